/*
 * Builds a two-column palette of toggle icons, one per drawing or editing tool, with a color
 * manager below them, and keeps at most one tool's command started through the shared
 * CommandManager. Each icon's position in construction order is its tool index, which matches both
 * the RCMD_ constants and the rcmds array. A press on an icon goes through its listener to
 * setRunnable, which sends CmdStop to the old tool and CmdStart to the new one. Picking a variant
 * on an icon changes that tool's paint mode or link shape. The toolbox also listens to the manager
 * so that after a CmdWait it falls back to the default tool unless Ctrl was held when the tool was
 * chosen.
 */
package fr.fenlevo.koala.lyptus;

import fr.fenlevo.koala.graphics.KGComponent;
import fr.fenlevo.koala.graphics.Link;
import fr.fenlevo.koala.lyptus.commands.CmdStart;
import fr.fenlevo.koala.lyptus.commands.CmdStop;
import fr.fenlevo.koala.lyptus.commands.CmdWait;
import fr.fenlevo.koala.lyptus.commands.Command;
import fr.fenlevo.koala.lyptus.commands.CommandContext;
import fr.fenlevo.koala.lyptus.commands.CommandManager;
import fr.fenlevo.koala.lyptus.commands.CommandManagerListener;
import fr.fenlevo.koala.lyptus.commands.RCmdAddArc;
import fr.fenlevo.koala.lyptus.commands.RCmdAddArea;
import fr.fenlevo.koala.lyptus.commands.RCmdAddGeometric;
import fr.fenlevo.koala.lyptus.commands.RCmdAddIcon;
import fr.fenlevo.koala.lyptus.commands.RCmdAddLine;
import fr.fenlevo.koala.lyptus.commands.RCmdAddLink;
import fr.fenlevo.koala.lyptus.commands.RCmdAddOval;
import fr.fenlevo.koala.lyptus.commands.RCmdAddPolyline;
import fr.fenlevo.koala.lyptus.commands.RCmdAddRect;
import fr.fenlevo.koala.lyptus.commands.RCmdAddRoundRect;
import fr.fenlevo.koala.lyptus.commands.RCmdAddText;
import fr.fenlevo.koala.lyptus.commands.RCmdAddThreeDRect;
import fr.fenlevo.koala.lyptus.commands.RCmdDestroy;
import fr.fenlevo.koala.lyptus.commands.RCmdMove;
import fr.fenlevo.koala.lyptus.commands.RCmdPickColor;
import fr.fenlevo.koala.lyptus.commands.RCmdSelect;
import fr.fenlevo.koala.lyptus.commands.RCmdSelectByClass;
import fr.fenlevo.koala.lyptus.commands.RCmdZoom;
import fr.fenlevo.koala.lyptus.commands.RunnableCommand;
import fr.fenlevo.koala.lyptus.editors.ColorManager;
import fr.fenlevo.koala.lyptus.widgets.BubbleHelp;
import fr.fenlevo.koala.lyptus.widgets.ChoiceToggleIcon;
import fr.fenlevo.koala.lyptus.widgets.ChoiceToggleListener;
import fr.fenlevo.koala.lyptus.widgets.Panel3D;
import fr.fenlevo.koala.lyptus.widgets.ToggleGroup;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.net.URL;

//-----------------------------------------------------------------------------//
//                                                                             //
//                           L y p t u s T o o l B o x                         //
//                                                                             //
//-----------------------------------------------------------------------------//

public class LyptusToolBox extends Panel3D implements CommandManagerListener
{
    /**
     * Tool used after a CmdWait when the tool is not sticky.
     */
    private static final int DEFAULT_RCMD       = LyptusToolBox.RCMD_SELECT_BY_CLASS;

    /**
     * Tool indices: each value is a position in rcmds and in choices, so the order of these
     * constants, of the rcmds entries and of the buttons built in the constructor must stay the
     * same.
     */
    public static final int RCMD_SELECT		= 0;
    public static final int RCMD_SELECT_BY_CLASS= 1;
    public static final int RCMD_MOVE		= 2;
    public static final int RCMD_ZOOM		= 3;
    public static final int RCMD_PICK_COLOR	= 4;
    public static final int RCMD_DESTROY	= 5;
    public static final int RCMD_ADD_RECT	= 6;
    public static final int RCMD_ADD_OVAL	= 7;
    public static final int RCMD_ADD_ROUND_RECT	= 8;
    public static final int RCMD_ADD_3D_RECT	= 9;
    public static final int RCMD_ADD_AREA	= 10;
    public static final int RCMD_ADD_ARC	= 11;
    public static final int RCMD_ADD_LINE	= 12;
    public static final int RCMD_ADD_POLYLINE	= 13;
    public static final int RCMD_ADD_ICON	= 14;
    public static final int RCMD_ADD_TEXT	= 15;
    public static final int RCMD_ADD_LINK	= 16;

    /**
     * One command instance per tool, created with the toolbox and reused each time that tool is
     * started or stopped, so paint-mode and link settings made through the icons stay on these
     * instances.
     */
    RunnableCommand rcmds[] = {
        new RCmdSelect(),
        new RCmdSelectByClass(),
        new RCmdMove(),
        new RCmdZoom(),
        new RCmdPickColor(),
        new RCmdDestroy(),
        new RCmdAddRect(),
        new RCmdAddOval(),
        new RCmdAddRoundRect(),
        new RCmdAddThreeDRect(),
        new RCmdAddArea(),
        new RCmdAddArc(),
        new RCmdAddLine(),
        new RCmdAddPolyline(),
        new RCmdAddIcon(),
        new RCmdAddText(),
        new RCmdAddLink(),
    };

    // Paint mode for each choice of a geometric toggle icon
    int paintModes[] = {KGComponent.TRANSPARENT, KGComponent.OPAQUE, 1};
    
    /**
     * Toggle icons indexed like rcmds, filled by the two-argument constructor; setRunnable
     * switches their states on and off.
     */
    ChoiceToggleIcon[] choices;

    LyptusFrame lframe;
    /**
     * True when Ctrl was held on the press that chose the current tool; in that case a CmdWait
     * does not send the toolbox back to DEFAULT_RCMD.
     */
    boolean isSticky = false;
    CommandManager manager;

    /**
     * Index of the running tool, or -1 when none; during the two-argument constructor it is also
     * the counter that numbers the buttons, starting from the field's default of 0.
     */
    int current;
    /**
     * Builds the toolbox and starts the given tool at once. The parameter current shadows the
     * field, which the other constructor has just left at -1, so current 2, for example, starts
     * RCmdMove, records 2 and switches on the move icon.
     */
    public LyptusToolBox(LyptusFrame lframe, CommandManager manager, int current)
    {
	this(lframe, manager);
	// No CmdStop is sent here, unlike in setRunnable, because no tool has been started yet.
	manager.exec(new CmdStart(rcmds[current]), null);
	this.current = current;
	choices[current].setState(true);
    }
    /**
     * Builds one icon per tool in rcmds order, each with tooltip text from CommandContext and a
     * listener that holds its index, lays them out on a GridBagLayout and then adds the
     * ColorManager; no tool is started here.
     */
    public LyptusToolBox(LyptusFrame lframe, CommandManager manager)
    {
	super(true, true);

	this.lframe = lframe;
	this.manager = manager;
	// Registered so that commandExecuted sees each command the manager runs, CmdWait included.
	manager.addCommandManagerListener(this);
	
	setLayout(new GridBagLayout());
	// One constraints object is changed before each add; the NORTHWEST anchor with no fill and no
	// weight packs icons at their own size toward the top left.
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.anchor = GridBagConstraints.NORTHWEST;
	constraints.weightx = 0;
	constraints.weighty = 0;
	constraints.fill = GridBagConstraints.NONE;

	ToggleGroup group = new ToggleGroup();
	choices = new ChoiceToggleIcon[rcmds.length];

	URL[] urls = {
	    LyptusToolBox.class.getResource("icons/kselect.gif")
	};
	// Each icon gets its image URLs, the shared ToggleGroup and an initial choice of 0; plain
	// tools pass one URL, tools with variants pass several.
	ChoiceToggleIcon choice = new ChoiceToggleIcon(urls, false, group, 0);
	choices[current] = choice;
        new BubbleHelp(choice, CommandContext.getString("TBoxSelect.tips"));
	// current++ hands this button's index to its listener and advances the counter; because the
	// field starts at 0, this first icon gets RCMD_SELECT.
	new ChoiceListener(this, choice, current ++);
	// The insets follow a pattern: the left column gets a left inset of 8, the right column a
	// right inset of 4, and the first row of each group (rows 0 and 3) a top inset of 10 to set
	// the groups apart.
	constraints.insets = new Insets(10,8,0,0);
	setConstraintsCoords(constraints, 0, 0, 1, 1);
	add(choice, constraints);

	urls[0] = LyptusToolBox.class.getResource("icons/ktselect.gif");
	choice = new ChoiceToggleIcon(urls, false, group, 0);
	choices[current] = choice;
        new BubbleHelp(choice, CommandContext.getString("TBoxSelectByClass.tips"));
	new ChoiceListener(this, choice, current ++);
	constraints.insets = new Insets(10,0,0,4);
	setConstraintsCoords(constraints, 1, 0, 1, 1);
	add(choice, constraints);

	urls[0] = LyptusToolBox.class.getResource("icons/kmove.gif");
	choice = new ChoiceToggleIcon(urls, false, group, 0);
	choices[current] = choice;
        new BubbleHelp(choice, CommandContext.getString("TBoxMove.tips"));
	new ChoiceListener(this, choice, current ++);
	constraints.insets = new Insets(0,8,0,0);
	setConstraintsCoords(constraints, 0, 1, 1, 1);
	add(choice, constraints);

	urls[0] = LyptusToolBox.class.getResource("icons/kzoom.gif");
	choice = new ChoiceToggleIcon(urls, false, group, 0);
	choices[current] = choice;
        new BubbleHelp(choice, CommandContext.getString("TBoxZoom.tips"));
	new ChoiceListener(this, choice, current ++);
	constraints.insets = new Insets(0,0,0,4);
	setConstraintsCoords(constraints, 1, 1, 1, 1);
	add(choice, constraints);

	urls[0] = LyptusToolBox.class.getResource("icons/kpick.gif");
	choice = new ChoiceToggleIcon(urls, false, group, 0);
	choices[current] = choice;
        new BubbleHelp(choice, CommandContext.getString("TBoxPickColor.tips"));
	new ChoiceListener(this, choice, current ++);
	constraints.insets = new Insets(0,8,0,0);
	setConstraintsCoords(constraints, 0, 2, 1, 1);
	add(choice, constraints);

	urls[0] = LyptusToolBox.class.getResource("icons/kerase.gif");
	choice = new ChoiceToggleIcon(urls, false, group, 0);
	choices[current] = choice;
        new BubbleHelp(choice, CommandContext.getString("TBoxDestroy.tips"));
	new ChoiceListener(this, choice, current ++);
	constraints.insets = new Insets(0,0,0,4);
	setConstraintsCoords(constraints, 1, 2, 1, 1);
	add(choice, constraints);

	// Shape tools get three images whose positions line up with paintModes: choice 0 selects
	// TRANSPARENT, choice 1 OPAQUE and choice 2 the third entry.
	urls = new URL[]{
	    LyptusToolBox.class.getResource("icons/krect.gif"),
	    LyptusToolBox.class.getResource("icons/korect.gif"),
	    LyptusToolBox.class.getResource("icons/kfillrect.gif")
	};
	choice = new ChoiceToggleIcon(urls, false, group, 0);
	choices[current] = choice;
        new BubbleHelp(choice, CommandContext.getString("TBoxAddRect.tips"));
	new ChoiceListener(this, choice, current ++);
	constraints.insets = new Insets(10,8,0,0);
	setConstraintsCoords(constraints, 0, 3, 1, 1);
	add(choice, constraints);

	urls[0] = LyptusToolBox.class.getResource("icons/koval.gif");
	urls[1] = LyptusToolBox.class.getResource("icons/kooval.gif");
	urls[2] = LyptusToolBox.class.getResource("icons/kfilloval.gif");
	choice = new ChoiceToggleIcon(urls, false, group, 0);
	choices[current] = choice;
        new BubbleHelp(choice, CommandContext.getString("TBoxAddOval.tips"));
	new ChoiceListener(this, choice, current ++);
	constraints.insets = new Insets(10,0,0,4);
	setConstraintsCoords(constraints, 1, 3, 1, 1);
	add(choice, constraints);

	urls[0] = LyptusToolBox.class.getResource("icons/kroundrect.gif");
	urls[1] = LyptusToolBox.class.getResource("icons/koroundrect.gif");
	urls[2] = LyptusToolBox.class.getResource("icons/kfillroundrect.gif");
	choice = new ChoiceToggleIcon(urls, false, group, 0);
	choices[current] = choice;
        new BubbleHelp(choice, CommandContext.getString("TBoxAddRoundRect.tips"));
	new ChoiceListener(this, choice, current ++);
	constraints.insets = new Insets(0,8,0,0);
	setConstraintsCoords(constraints, 0, 4, 1, 1);
	add(choice, constraints);

	urls[0] = LyptusToolBox.class.getResource("icons/krect3d.gif");
	urls[1] = LyptusToolBox.class.getResource("icons/korect3d.gif");
	urls[2] = LyptusToolBox.class.getResource("icons/kfillrect3d.gif");
	choice = new ChoiceToggleIcon(urls, false, group, 0);
	choices[current] = choice;
        new BubbleHelp(choice, CommandContext.getString("TBoxAddThreeDRect.tips"));
	new ChoiceListener(this, choice, current ++);
	constraints.insets = new Insets(0,0,0,4);
	setConstraintsCoords(constraints, 1, 4, 1, 1);
	add(choice, constraints);

	urls[0] = LyptusToolBox.class.getResource("icons/karea.gif");
	urls[1] = LyptusToolBox.class.getResource("icons/koarea.gif");
	urls[2] = LyptusToolBox.class.getResource("icons/kfillarea.gif");
	choice = new ChoiceToggleIcon(urls, false, group, 0);
	choices[current] = choice;
        new BubbleHelp(choice, CommandContext.getString("TBoxAddArea.tips"));
	new ChoiceListener(this, choice, current ++);
	constraints.insets = new Insets(0,8,0,0);
	setConstraintsCoords(constraints, 0, 5, 1, 1);
	add(choice, constraints);

	urls[0] = LyptusToolBox.class.getResource("icons/karc.gif");
	urls[1] = LyptusToolBox.class.getResource("icons/koarc.gif");
	urls[2] = LyptusToolBox.class.getResource("icons/kfillarc.gif");
	choice = new ChoiceToggleIcon(urls, false, group, 0);
	choices[current] = choice;
        new BubbleHelp(choice, CommandContext.getString("TBoxAddArc.tips"));
	new ChoiceListener(this, choice, current ++);
	constraints.insets = new Insets(0,0,0,4);
	setConstraintsCoords(constraints, 1, 5, 1, 1);
	add(choice, constraints);

	// Line and polyline go back to a single image each.
	urls = new URL[]{
	    LyptusToolBox.class.getResource("icons/kline.gif")
	};
	choice = new ChoiceToggleIcon(urls, false, group, 0);
	choices[current] = choice;
        new BubbleHelp(choice, CommandContext.getString("TBoxAddLine.tips"));
	new ChoiceListener(this, choice, current ++);
	constraints.insets = new Insets(0,8,0,0);
	setConstraintsCoords(constraints, 0, 6, 1, 1);
	add(choice, constraints);

	urls[0] = LyptusToolBox.class.getResource("icons/kpolyline.gif");
	choice = new ChoiceToggleIcon(urls, false, group, 0);
	choices[current] = choice;
        new BubbleHelp(choice, CommandContext.getString("TBoxAddPolyline.tips"));
	new ChoiceListener(this, choice, current ++);
	constraints.insets = new Insets(0,0,0,4);
	setConstraintsCoords(constraints, 1, 6, 1, 1);
	add(choice, constraints);

	urls = new URL[]{
	    LyptusToolBox.class.getResource("icons/kicon.gif"),
	};
	choice = new ChoiceToggleIcon(urls, false, group, 0);
	choices[current] = choice;
        new BubbleHelp(choice, CommandContext.getString("TBoxAddIcon.tips"));
	new ChoiceListener(this, choice, current ++);
	constraints.insets = new Insets(0,8,0,0);
	setConstraintsCoords(constraints, 0, 7, 1, 1);
	add(choice, constraints);

	urls[0] = LyptusToolBox.class.getResource("icons/ktext.gif");
	choice = new ChoiceToggleIcon(urls, false, group, 0);
	choices[current] = choice;
        new BubbleHelp(choice, CommandContext.getString("TBoxAddText.tips"));
	new ChoiceListener(this, choice, current ++);
	constraints.insets = new Insets(0,0,0,4);
	setConstraintsCoords(constraints, 1, 7, 1, 1);
	add(choice, constraints);
     
	// Six link images, whose positions 0 to 5 are the choice values handled by
	// LinkChoiceListener.choiceToggleValueChanged.
	urls = new URL[]{
	    LyptusToolBox.class.getResource("icons/klink.gif"),
	    LyptusToolBox.class.getResource("icons/ksquarelink.gif"),
	    LyptusToolBox.class.getResource("icons/khsquarelink.gif"),
	    LyptusToolBox.class.getResource("icons/kdsquarelink.gif"),
	    LyptusToolBox.class.getResource("icons/khdsquarelink.gif"),
	    LyptusToolBox.class.getResource("icons/karclink.gif"),
	};
	choice = new ChoiceToggleIcon(urls, false, group, 0);
	choices[current] = choice;
        new BubbleHelp(choice, CommandContext.getString("TBoxAddLink.tips"));
	// Only the link icon uses LinkChoiceListener, which casts its command to RCmdAddLink; at this
	// point current is 16, which is RCMD_ADD_LINK.
	new LinkChoiceListener(this, choice, current ++);
	constraints.insets = new Insets(0,8,0,0);
	setConstraintsCoords(constraints, 0, 8, 1, 1);
	add(choice, constraints);

        // All 17 buttons are built; -1 records that no tool is running, so the next setRunnable
        // does not try to stop one.
        current = -1;

	// ColorManager
	constraints.insets = new Insets(10,6,0,6);
	constraints.weightx = 0;
	// A weighty of 1 gives the ColorManager row all spare vertical space, which keeps the icon
	// rows packed at the top; a gridwidth of 2 spans both columns.
	constraints.weighty = 1;
	setConstraintsCoords(constraints, 0, 9, 2, 1);
	add(new ColorManager(manager), constraints);
    }
    private void manageMousePressEvent(MouseEvent evt, int index) {
	if (index == current) return;
	isSticky = ((evt.getModifiers() & MouseEvent.CTRL_MASK) != 0);
	if (evt.getClickCount() == 2) {
	    rcmds[current].edit();
	    return;
	}
	if (current > 0)
	    manager.exec(new CmdStop(rcmds[current]), null);
	manager.exec(new CmdStart(rcmds[index]), null);
	current = index;
    }

    /**
     * Called by the manager after each command. After a CmdWait, a tool chosen without Ctrl gives
     * way to DEFAULT_RCMD; other commands are ignored. If DEFAULT_RCMD is already current,
     * setRunnable stops and restarts it.
     */
    public void commandExecuted(Command command, boolean revertable) {
	if (command instanceof CmdWait) {
	    if (!isSticky)
		setRunnable(DEFAULT_RCMD);
	}
    }
    /**
     * A canceled command leaves the selected tool as it is.
     */
    public void commandCanceled(Command command) {
    }

    /**
     * Stops the running tool before starting the new one and moves the selected state between
     * icons. Example: with current 6 and index 1, it execs CmdStop on RCmdAddRect, clears icon 6,
     * sets current to 1, execs CmdStart on RCmdSelectByClass and sets icon 1.
     */
    private void setRunnable(int index) {
	if (current >= 0) {
	    // Previous receives a Stop command
	    manager.exec(new CmdStop(rcmds[current]), null);
	    choices[current].setState(false);
	    choices[current].repaint();
	}
	current = index;
	manager.exec(new CmdStart(rcmds[current]), null);
	choices[current].setState(true);
	choices[current].repaint();
    }

    /**
     * Sets only the grid cell and span; insets, weights and anchor stay as last set on the shared
     * constraints.
     */
    private void setConstraintsCoords(GridBagConstraints constraints, int x, int y, int w, int h) {
	constraints.gridx = x;
	constraints.gridy = y;
	constraints.gridwidth = w;
        constraints.gridheight = h;
    }
    /**
     * Links one tool icon to the toolbox: a press selects that tool, and a change of the icon's
     * variant updates the tool's paint mode. It registers itself on the icon in its constructor,
     * so creating it is enough and no reference needs to be kept.
     */
    private static class ChoiceListener extends java.awt.event.MouseAdapter
					implements ChoiceToggleListener {
	private LyptusToolBox toolBox;
	int index;
        public ChoiceListener(LyptusToolBox toolBox, ChoiceToggleIcon icon,
			      int index) {
	    this.toolBox = toolBox;
            icon.addMouseListener(this);
            icon.addChoiceToggleListener(this);
	    this.index = index;
        }
        public void mousePressed(MouseEvent evt) {
	    // A double click opens the editor of the running tool, not of this icon's tool; the first
	    // press of the double click has usually made this icon's tool current already, so the two
	    // normally match.
	    if (evt.getClickCount() == 2) {
		toolBox.rcmds[toolBox.current].edit();
		return;
	    }
	    // A press on the running tool's icon changes nothing, isSticky included; otherwise the
	    // Ctrl state of this press decides whether the new tool stays after a CmdWait.
	    if (index != toolBox.current) {
		toolBox.isSticky = ((evt.getModifiers() & MouseEvent.CTRL_MASK) != 0);
		toolBox.setRunnable(index);
	    }
        }
	/**
	 * choice is the index of the image picked on the icon and indexes paintModes directly, so
	 * choice 1 sets OPAQUE; a tool whose command is none of the three checked types ignores it.
	 */
	public void choiceToggleValueChanged(int choice) {
	    if (toolBox.rcmds[index] instanceof RCmdAddGeometric)
		((RCmdAddGeometric)toolBox.rcmds[index])
		    .setPaintMode(toolBox.paintModes[choice]);
	    else if (toolBox.rcmds[index] instanceof RCmdAddArea)
		((RCmdAddArea)toolBox.rcmds[index])
		    .setPaintMode(toolBox.paintModes[choice]);
	    else if (toolBox.rcmds[index] instanceof RCmdAddArc)
		((RCmdAddArc)toolBox.rcmds[index])
		    .setPaintMode(toolBox.paintModes[choice]);
	    return;
	}
    }
    /**
     * Handles presses the same way as ChoiceListener, but its variants set link type and direction
     * on RCmdAddLink.
     */
    private static class LinkChoiceListener extends java.awt.event.MouseAdapter
					implements ChoiceToggleListener {
	private LyptusToolBox toolBox;
	int index;
        public LinkChoiceListener(LyptusToolBox toolBox, ChoiceToggleIcon icon,
			      int index) {
	    this.toolBox = toolBox;
            icon.addMouseListener(this);
            icon.addChoiceToggleListener(this);
	    this.index = index;
        }
        public void mousePressed(MouseEvent evt) {
	    if (evt.getClickCount() == 2) {
		toolBox.rcmds[toolBox.current].edit();
		return;
	    }
	    if (index != toolBox.current) {
		toolBox.isSticky = ((evt.getModifiers() & MouseEvent.CTRL_MASK) != 0);
		toolBox.setRunnable(index);
	    }
        }
        public void choiceToggleValueChanged(int choice) {
	    // The cast holds because this listener is attached only to the icon at RCMD_ADD_LINK.
	    RCmdAddLink rcmd = (RCmdAddLink)toolBox.rcmds[index];
	    // Choices 1 to 4 come in pairs: same type, horizontal then vertical. Choices 0 and 5 set
	    // only the type and keep whatever direction was last set. Any other choice value changes
	    // nothing.
	    switch (choice) {
	    default:
		break;
	    case 0:
		rcmd.setType(Link.DIRECT);
		break;
	    case 1:
		rcmd.setDirection(Link.HORIZONTAL);
		rcmd.setType(Link.SQUARE);
		break;
	    case 2:
		rcmd.setDirection(Link.VERTICAL);
		rcmd.setType(Link.SQUARE);
		break;
	    case 3:
		rcmd.setDirection(Link.HORIZONTAL);
		rcmd.setType(Link.DOUBLE_SQUARE);
		break;
	    case 4:
		rcmd.setDirection(Link.VERTICAL);
		rcmd.setType(Link.DOUBLE_SQUARE);
		break;
	    case 5:
		rcmd.setType(Link.ARC);
		break;
	    }
	    return;
	}
    }
}
