/*
 * Builds the editor's main window: a toolbox, a menu bar and a tiny holder for the scene. Each
 * menu item carries its resource key as action command, and actionPerformed maps that key to a
 * command. Plain commands go through run, which executes them on the manager and repaints the
 * scene, turning a RuntimeException into a message box. Commands that need user data go through
 * ask, which brackets the dialog with CmdSuspend and CmdResume. The manager's context ctx supplies
 * the selection, colours and snap that the handlers read. main parses the options and builds the
 * window and a first view on the event thread.
 */
package fr.fenlevo.koala.lyptus;

import fr.fenlevo.koala.graphics.Group;
import fr.fenlevo.koala.graphics.KGComponent;
import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.lyptus.commands.CmdCopy;
import fr.fenlevo.koala.lyptus.commands.CmdCut;
import fr.fenlevo.koala.lyptus.commands.CmdEdit;
import fr.fenlevo.koala.lyptus.commands.CmdGroup;
import fr.fenlevo.koala.lyptus.commands.CmdInit;
import fr.fenlevo.koala.lyptus.commands.CmdLoadAny;
import fr.fenlevo.koala.lyptus.commands.CmdLoadKOML;
import fr.fenlevo.koala.lyptus.commands.CmdMove;
import fr.fenlevo.koala.lyptus.commands.CmdNewScene;
import fr.fenlevo.koala.lyptus.commands.CmdNewView;
import fr.fenlevo.koala.lyptus.commands.CmdPaste;
import fr.fenlevo.koala.lyptus.commands.CmdRedo;
import fr.fenlevo.koala.lyptus.commands.CmdRemove;
import fr.fenlevo.koala.lyptus.commands.CmdReshape;
import fr.fenlevo.koala.lyptus.commands.CmdResume;
import fr.fenlevo.koala.lyptus.commands.CmdSaveGIF;
import fr.fenlevo.koala.lyptus.commands.CmdSaveJPEG;
import fr.fenlevo.koala.lyptus.commands.CmdSaveJava;
import fr.fenlevo.koala.lyptus.commands.CmdSaveKOML;
import fr.fenlevo.koala.lyptus.commands.CmdSavePPM;
import fr.fenlevo.koala.lyptus.commands.CmdSetBackground;
import fr.fenlevo.koala.lyptus.commands.CmdSetBackgroundColor;
import fr.fenlevo.koala.lyptus.commands.CmdSetFont;
import fr.fenlevo.koala.lyptus.commands.CmdSetForegroundColor;
import fr.fenlevo.koala.lyptus.commands.CmdSuspend;
import fr.fenlevo.koala.lyptus.commands.CmdSymbolise;
import fr.fenlevo.koala.lyptus.commands.CmdUndo;
import fr.fenlevo.koala.lyptus.commands.Command;
import fr.fenlevo.koala.lyptus.commands.CommandContext;
import fr.fenlevo.koala.lyptus.commands.CommandManager;
import fr.fenlevo.koala.lyptus.commands.InteractiveCommand;
import fr.fenlevo.koala.lyptus.commands.Util;
import fr.fenlevo.koala.lyptus.editors.ColorChooserDialog;
import fr.fenlevo.koala.lyptus.widgets.FontChooser;
import fr.fenlevo.koala.lyptus.widgets.SPanel;
import fr.fenlevo.koala.util.GetOpt;
import fr.fenlevo.koala.util.MalformedCommandLineException;
import fr.fenlevo.koala.util.Option;

import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

/**
 * The main window of the editor: its menus and its toolbox. The scene sits, showing, in a small
 * container of this window; the drawing happens in the views that CmdNewView opens.
 */
public class LyptusFrame extends Frame implements ActionListener {
    /**
     * Every command of this window is executed by this manager; ctx is its context, fetched once
     * in the constructor.
     */
    protected CommandManager manager;
    protected CommandContext ctx;

    public LyptusFrame(CommandManager manager, Scene scene, String beanPath, String iconPath,
		       String pluginPath) {
	super("Lyptus v.0.3");
	this.manager = manager;
	ctx = manager.getCommandContext();
	setBackground(Color.lightGray);
	setFont(LookAndFeel.smallfont);
	// New scene, load and save take the scene out of this container and put it back.
	Panel sceneHolder = new Panel(null);
	// A preferred size of 1 by 1 keeps the holder from taking room when the window is packed.
	sceneHolder.setPreferredSize(new Dimension(1, 1));
	sceneHolder.add(scene);
	add("South", sceneHolder);
	// Called on the manager directly rather than through run, so a RuntimeException here is not
	// shown as a message but leaves the constructor. It runs before the toolbox and menu bar are
	// built.
	manager.exec(new CmdInit(scene, beanPath, iconPath, pluginPath, Color.black, Color.white,
				 LookAndFeel.font), null);
	add("Center", new LyptusToolBox(this, manager, LyptusToolBox.RCMD_SELECT_BY_CLASS));
	setMenuBar(createMenus());
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    // Closing the main window ends the whole process, with any other windows still open.
		    System.exit(0);
		}
	    });
	// Packed first, then widened only if needed: a packed width of 250 becomes 380, while 500
	// stays 500.
	pack();
	// Wide enough for the menu bar.
	setSize(Math.max(getWidth(), 380), getHeight());
    }

    /**
     * Runs the command and shows its result; a command that cannot run tells the user why.
     */
    public void run(Command cmd) {
	// Only RuntimeException is caught; the scene is repainted only when exec returns normally.
	try {
	    manager.exec(cmd, null);
	    ctx.getScene().repaint();
	} catch (RuntimeException e) {
	    e.printStackTrace();
	    // A null message falls back to toString, so the dialog never shows an empty label for lack
	    // of text.
	    message(e.getMessage() != null ? e.getMessage() : e.toString());
	}
    }

    /**
     * Asks the user for what the command needs, then runs it unless he cancelled.
     */
    public void ask(InteractiveCommand cmd) {
	// Suspend and resume both run whether the user confirms or cancels; when askUserData returns
	// false, the command itself is never executed.
	run(new CmdSuspend());
	boolean ok = cmd.askUserData(this, ctx);
	run(new CmdResume());
	if (ok) {
	    run(cmd);
	}
    }

    void message(String text) {
	// Modal, so show below blocks until OK disposes the dialog.
	final Dialog d = new Dialog(this, getTitle(), true);
	d.add("Center", new Label(text));
	Button ok = new Button(CommandContext.getString("Button.ok"));
	ok.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    d.dispose();
		}
	    });
	Container p = new SPanel(new FlowLayout());
	p.add(ok);
	d.add("South", p);
	d.pack();
	Util.setDialogLocation(this, d);
	d.show();
    }

    /** The selected components of the active layer. */
    Component[] selection() {
	return ctx.getSelectedComponents();
    }

    private void item(Menu menu, String key) {
	MenuItem item = new MenuItem(CommandContext.getString(key));
	// The key, not the translated text, is the action command, so the switch in actionPerformed
	// matches in any language.
	item.setActionCommand(key);
	item.addActionListener(this);
	menu.add(item);
    }

    private Menu menu(MenuBar bar, String key, String[] items) {
	Menu menu = new Menu(CommandContext.getString(key));
	for (int i = 0; i < items.length; i++) {
	    // A null entry in the array becomes a separator.
	    if (items[i] == null) {
		menu.addSeparator();
	    } else {
		item(menu, items[i]);
	    }
	}
	bar.add(menu);
	// Returned so the caller can add items that are not plain actions, as createMenus does with
	// the snap checkbox.
	return menu;
    }

    protected MenuBar createMenus() {
	MenuBar bar = new MenuBar();
	menu(bar, "Menu.file", new String[] {
	    "Menu.new", "Menu.open", "Menu.openAny", "Menu.save", "Menu.saveJava", null,
	    "Menu.exportGIF", "Menu.exportJPEG", "Menu.exportPPM", null, "Menu.quit" });
	menu(bar, "Menu.edit", new String[] {
	    "Menu.undo", "Menu.redo", null, "Menu.cut", "Menu.copy", "Menu.paste", "Menu.delete",
	    null, "Menu.properties", "Menu.reshape" });
	menu(bar, "Menu.arrange", new String[] {
	    "Menu.group", "Menu.symbolise", null,
	    "Menu.alignLeft", "Menu.alignRight", "Menu.alignTop", "Menu.alignBottom" });
	Menu format = menu(bar, "Menu.format", new String[] {
	    "Menu.foreground", "Menu.background", "Menu.font", "Menu.backgroundPicture" });
	final CheckboxMenuItem snap = new CheckboxMenuItem(CommandContext.getString("Menu.snap"));
	snap.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
		    // Changes the snap directly, without going through a command or the manager.
		    ctx.getSnap().setEnabled(snap.getState());
		    ctx.getScene().repaint();
		}
	    });
	format.add(snap);
	menu(bar, "Menu.window", new String[] { "Menu.newView", "Menu.layers", "Menu.viewManager" });
	return bar;
    }

    /**
     * Runs the command of a menu item. The commands that act on the selection do nothing
     * without one.
     */
    public void actionPerformed(ActionEvent e) {
	// The selection is read once for every menu action, even for those that ignore it.
	Component[] s = selection();
	boolean one = s.length == 1;
	switch (e.getActionCommand()) {
	case "Menu.new": run(new CmdNewScene()); break;
	case "Menu.open": ask(new CmdLoadKOML()); break;
	case "Menu.openAny": ask(new CmdLoadAny()); break;
	case "Menu.save": ask(new CmdSaveKOML()); break;
	case "Menu.saveJava": ask(new CmdSaveJava()); break;
	case "Menu.exportGIF": ask(new CmdSaveGIF()); break;
	case "Menu.exportJPEG": ask(new CmdSaveJPEG()); break;
	case "Menu.exportPPM": ask(new CmdSavePPM()); break;
	case "Menu.quit": System.exit(0); break;
	case "Menu.undo": run(new CmdUndo()); break;
	case "Menu.redo": run(new CmdRedo()); break;
	// Cut, copy and delete need at least one selected component; with none the case does nothing.
	case "Menu.cut": if (s.length > 0) run(new CmdCut(s)); break;
	case "Menu.copy": if (s.length > 0) run(new CmdCopy(s)); break;
	case "Menu.paste": run(new CmdPaste(ctx.getActiveLayer())); break;
	case "Menu.delete": if (s.length > 0) run(new CmdRemove(s)); break;
	// Properties needs exactly one selected component, and it must be a KGComponent; reshape below
	// needs exactly one of any kind.
	case "Menu.properties": if (one && s[0] instanceof KGComponent) ask(new CmdEdit(s[0])); break;
	case "Menu.reshape": if (one) ask(new CmdReshape(s[0])); break;
	// Grouping needs at least two selected components.
	case "Menu.group": if (s.length > 1) run(new CmdGroup(s)); break;
	case "Menu.symbolise":
	    if (one && s[0] instanceof Group) {
		// Passes the opposite of the group's current state, so the same item toggles symbolisation
		// on and off.
		run(new CmdSymbolise((Group) s[0], !((Group) s[0]).isSymbolised()));
	    }
	    break;
	// Codes 0 to 3 pick the left, right, top and bottom cases of align.
	case "Menu.alignLeft": align(0); break;
	case "Menu.alignRight": align(1); break;
	case "Menu.alignTop": align(2); break;
	case "Menu.alignBottom": align(3); break;
	case "Menu.foreground": chooseColor(true); break;
	case "Menu.background": chooseColor(false); break;
	case "Menu.font": chooseFont(); break;
	case "Menu.backgroundPicture": ask(new CmdSetBackground()); break;
	case "Menu.newView": run(new CmdNewView()); break;
	// Each choice opens a new window; an open one is not reused.
	case "Menu.layers": new LayerFrame(manager).show(); break;
	case "Menu.viewManager": new ViewManagerFrame(manager).show(); break;
	}
    }

    /**
     * Moves the selection against the left, right, top or bottom edge of its outermost member.
     */
    void align(int side) {
	// Fewer than two selected components leave nothing to align against, so nothing happens.
	Component[] s = selection();
	if (s.length < 2) {
	    return;
	}
	// All four outermost members are looked up on every call, though only one is used for the
	// chosen side.
	Rectangle left = Util.getLeftComponent(s).getBounds();
	Rectangle right = Util.getRightComponent(s).getBounds();
	Rectangle top = Util.getTopComponent(s).getBounds();
	Rectangle bottom = Util.getBottomComponent(s).getBounds();
	// New top-left corners, by the same index as s, moved together by one CmdMove.
	Point[] points = new Point[s.length];
	for (int i = 0; i < s.length; i++) {
	    Rectangle r = s[i].getBounds();
	    switch (side) {
	    case 0: points[i] = new Point(left.x, r.y); break;
	    // Right edges meet: if the rightmost member has x 100 and width 50, a member 30 wide moves
	    // to x 120, so it also ends at 150.
	    case 1: points[i] = new Point(right.x + right.width - r.width, r.y); break;
	    case 2: points[i] = new Point(r.x, top.y); break;
	    // Side 3 and any other value align to the bottom edge.
	    default: points[i] = new Point(r.x, bottom.y + bottom.height - r.height); break;
	    }
	}
	run(new CmdMove(s, points));
    }

    void chooseColor(final boolean foreground) {
	String title = CommandContext.getString(foreground ? "Menu.foreground" : "Menu.background");
	Color c = foreground ? ctx.getForegroundColor() : ctx.getBackgroundColor();
	// The anonymous subclass overrides the dialog's own actionPerformed and reads the chooser
	// field it inherits.
	new ColorChooserDialog(this, title, c) {
	    public void actionPerformed(ActionEvent e) {
		Color chosen = chooser.getColor();
		// The dialog is disposed before the command runs; a null colour runs no command.
		dispose();
		if (chosen != null) {
		    // The cast gives the conditional expression the single type Command that run takes.
		    run(foreground ? (Command) new CmdSetForegroundColor(chosen)
			: new CmdSetBackgroundColor(chosen));
		}
	    }
	}.show();
    }

    void chooseFont() {
	// Modal font dialog: OK disposes it and sets the font only if one was selected, and Cancel
	// only disposes it.
	final Dialog d = new Dialog(this, CommandContext.getString("Menu.font"), true);
	final FontChooser chooser = new FontChooser();
	d.add("Center", chooser);
	Container p = new SPanel(new GridLayout(1, 2));
	Button ok = new Button(CommandContext.getString("Button.ok"));
	ok.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    d.dispose();
		    if (chooser.getSelectedFont() != null) {
			run(new CmdSetFont(chooser.getSelectedFont()));
		    }
		}
	    });
	p.add(ok);
	Button cancel = new Button(CommandContext.getString("Button.cancel"));
	cancel.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    d.dispose();
		}
	    });
	p.add(cancel);
	d.add("South", p);
	d.pack();
	Util.setDialogLocation(this, d);
	d.show();
    }

    /**
     * Options with 1 in the third argument are those whose value main reads; -h has 0 and takes
     * none.
     */
    static final Option[] OPTIONS = {
	new Option("-h", "--help", 0, "prints these options"),
	new Option("-i", "--icons", 1, "folder of the pictures of the icon tool"),
	new Option("-b", "--beans", 1, "folder of the beans"),
	new Option("-p", "--plugins", 1, "folder of the plug-ins"),
	new Option("-f", "--file", 1, "drawing to open at start"),
    };

    /**
     * Starts the editor: its main window and a first drawing window.
     */
    public static void main(String[] args) {
	GetOpt getopt = new GetOpt(OPTIONS);
	Option[] options = null;
	try {
	    // A malformed command line prints the error and the help, then exits with status 1.
	    options = getopt.getOpt(args);
	} catch (MalformedCommandLineException e) {
	    System.err.println(e.getMessage());
	    getopt.showHelp();
	    System.exit(1);
	}
	// Defaults: icons from the working directory, empty bean and plug-in paths, and no file to
	// open.
	String icons = System.getProperty("user.dir");
	String beans = "";
	String plugins = "";
	String file = null;
	for (int i = 0; i < options.length; i++) {
	    switch (options[i].name) {
	    case "-h":
		// Help exits at once with status 0, so options after it are never read; the break is never
		// reached.
		getopt.showHelp();
		System.exit(0);
		break;
	    case "-i": icons = options[i].value; break;
	    case "-b": beans = options[i].value; break;
	    case "-p": plugins = options[i].value; break;
	    // Every name not matched above, -f included, sets the file to open.
	    default: file = options[i].value; break;
	    }
	}
	// Final copies, because the lambda can capture only effectively final variables and the loop
	// reassigns the originals.
	final String beanPath = beans, iconPath = icons, pluginPath = plugins, fileName = file;
	// The windows are built on the event thread, so no event reaches the drawing window, from the
	// loaded drawing for one, before it has been laid out.
	EventQueue.invokeLater(() -> {
	    LyptusFrame frame = new LyptusFrame(new CommandManager(), new Scene(), beanPath, iconPath,
						pluginPath);
	    frame.show();
	    if (fileName != null) {
		// The drawing is loaded before the first view opens; as run catches a RuntimeException, a
		// failed load shows a message and the view still opens.
		frame.run(new CmdLoadAny(new File(fileName), true));
	    }
	    frame.run(new CmdNewView());
	});
    }
}
