/*
 * Text tool: while started, it listens for presses on the context's event layer. Each press
 * creates an empty multi-line label in edit mode at the press point, styled from the tool's font
 * settings and the context colours. It then runs one sequenced command that unselects the current
 * selection, adds the label to the active layer and selects it. The settings fields are written by
 * the AddTextEditor window when its close button is pressed, and are overwritten by a newly set
 * context font. start must run before any press or stop, because both use the context it stores.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.MultiLineLabel;
import fr.fenlevo.koala.lyptus.LookAndFeel;
import fr.fenlevo.koala.lyptus.widgets.SPanel;
import fr.fenlevo.koala.util.WindowCloser;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Add a text label to the current scene.
 */	
public class RCmdAddText extends MouseAdapter implements RunnableCommand {
	/**
	 * Set by start; until then they are null, and a press or stop would fail.
	 */
	protected CommandManager manager;
	protected CommandContext ctx;
	/**
	 * Created on the first edit call and kept, so later calls reopen the same window with the
	 * values the user left in it.
	 */
	protected Frame editor;

	public void start(CommandManager manager) {
		this.manager = manager;
		ctx = manager.getCommandContext();
		ctx.getEventLayer().addMouseListener(this);
	}

	public void stop() {
		// Removes the same listener instance that start registered.
		ctx.getEventLayer().removeMouseListener(this);
	}

	public void edit() {
		if (editor == null) {
			editor = new AddTextEditor(this);
		}
		editor.show();
	}

	public String getDescription() {
		return CommandContext.getString("RCmdAddText.description");
	}

	public String getShortDescription() {
		return CommandContext.getString("RCmdAddText.shortDescription");
	}

	public void mousePressed(MouseEvent e) {
		manager.exec(new CmdWait(this), null);
		MultiLineLabel c = 
			new MultiLineLabel("", e.getX(), e.getY());
		c.setAlignment(alignment);
		c.setForeground(ctx.getForegroundColor());
		c.setBackground(ctx.getBackgroundColor());
		// A font set in the context since the last label replaces the tool's own settings.
		if (ctx.getFont() != null && ctx.getFont() != contextFont) {
			contextFont = ctx.getFont();
			family = contextFont.getName();
			style = contextFont.getStyle();
			size = contextFont.getSize();
		}
		// Defaults give a plain 12-point sans-serif font with zero extra line spacing until the
		// editor or the context changes them.
		Font theFont = new Font(family, style, size);
		c.setFont(theFont);
		c.setLineSpacing(space);
		c.setEditMode(true);
		// The three steps run in order as one sequenced command, so the old selection is cleared
		// before the new label is added and then selected.
		Command[] commands = new Command[3];
		commands[0] =
			new CmdUnselect(ctx.getSelectedComponents());
		commands[1] =
			new CmdAdd(c, ctx.getActiveLayer());
		commands[2] =
			new CmdSelectByClass(c);
		CmdSequencer cs = new CmdSequencer(commands);
		manager.exec(cs, null);
		// Repainting after the commands run makes the new label visible.
		ctx.getScene().repaint();
	}

	/**
	 * Current label settings read by mousePressed; the editor's close button writes them, and so
	 * does a newly set context font.
	 */
	int alignment = MultiLineLabel.LEFT;
	String family = "sans-serif";
	int style = Font.PLAIN;
	int size = 12;
	int space = 0;
	/**
	 * The context font that the settings were last taken from. It starts as the start-up font that
	 * the main window gives CmdInit, so only a font set later, with CmdSetFont, replaces them.
	 */
	Font contextFont = LookAndFeel.font;
	/**
	 * Indexed by the position in the style Choice: plain, bold, italic, then Font.BOLD +
	 * Font.ITALIC, which is 1 + 2 = 3, the combined style.
	 */
	static int[] styles = {
		Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD + Font.ITALIC
	};
	/**
	 * Indexed by the position in the alignment Choice, in the same order as its items: left,
	 * center, right.
	 */
	static int[] alignments = {
		MultiLineLabel.LEFT, MultiLineLabel.CENTER, MultiLineLabel.RIGHT
	};

	/**
	 * Settings window for the tool. It reads nothing from the owner while it is built, so its
	 * controls start at their own defaults (first family, first style, 12, 0, first alignment) and
	 * not at the owner's current values.
	 */
	private static class AddTextEditor extends Frame {
		private RCmdAddText owner;

		public AddTextEditor(final RCmdAddText owner) {
			super(CommandContext.getString("AddTextEditor.title"));
			this.owner = owner;
			setBackground(Color.lightGray);
			Container c = new Panel(new GridBagLayout());
			GridBagConstraints g = new GridBagConstraints();
			// One constraints object serves every cell: insets, anchor, weights and fill stay
			// fixed, and setConstraintsCoords only moves the cell before each add, which works
			// because GridBagLayout copies the constraints on each add.
			g.insets = new Insets(5, 5, 0, 5);
			g.anchor = GridBagConstraints.NORTH;
			g.weightx = 0;
			g.weighty = 0;
			g.fill = GridBagConstraints.BOTH;
			Component aComponent = null;
			aComponent = new Label(CommandContext.getString("AddTextEditor.font"));
			aComponent.setFont(LookAndFeel.smallfont);
			setConstraintsCoords(g, 0, 0, 1, 1);
			c.add(aComponent, g);
			fontNames = new Choice();
			fontNames.setFont(LookAndFeel.smallfont); 
			// The items are padded with spaces, and the close handler trims them before they are
			// used as the family, so " serif " becomes "serif".
			fontNames.add(" sans-serif ");
			fontNames.add(" serif ");
			fontNames.add(" dialog ");
			setConstraintsCoords(g, 1, 0, 1, 1);
			c.add(fontNames, g);
	
			aComponent = new Label(CommandContext.getString("AddTextEditor.style"));
			aComponent.setFont(LookAndFeel.smallfont);
			setConstraintsCoords(g, 0, 1, 1, 1);
			c.add(aComponent, g);
			fontStyles = new Choice();
			// The item order must match the styles array, which is indexed by the selected
			// position.
			fontStyles.add(CommandContext.getString("AddTextEditor.plain"));
			fontStyles.add(CommandContext.getString("AddTextEditor.bold"));
			fontStyles.add(CommandContext.getString("AddTextEditor.italic"));
			fontStyles.add(CommandContext.getString("AddTextEditor.italicBold"));
			fontStyles.setFont(LookAndFeel.smallfont);
			setConstraintsCoords(g, 1, 1, 1, 1);
			c.add(fontStyles, g);

			aComponent = new Label(CommandContext.getString("AddTextEditor.size"));
			aComponent.setFont(LookAndFeel.smallfont);
			setConstraintsCoords(g, 0, 2, 1, 1);
			c.add(aComponent, g);
			// Starts at 12 and 0, the owner's default size and spacing.
			fontSize = new TextField("12");
			fontSize.setFont(LookAndFeel.smallfont);
			setConstraintsCoords(g, 1, 2, 1, 1);
			c.add(fontSize, g);

			aComponent = new Label("line spacing");
			aComponent.setFont(LookAndFeel.smallfont);
			setConstraintsCoords(g, 0, 3, 1, 1);
			c.add(aComponent, g);
			lspace = new TextField("0");
			lspace.setFont(LookAndFeel.smallfont);
			setConstraintsCoords(g, 1, 3, 1, 1);
			c.add(lspace, g);

			aComponent = new Label(CommandContext.getString("AddTextEditor.align"));
			aComponent.setFont(LookAndFeel.smallfont);
			setConstraintsCoords(g, 0, 4, 1, 1);
			c.add(aComponent, g);
			fontAlignment = new Choice();
			fontAlignment.setFont(LookAndFeel.smallfont);
			// The item order must match the alignments array.
			fontAlignment.add(CommandContext.getString("AddTextEditor.left"));
			fontAlignment.add(CommandContext.getString("AddTextEditor.center"));
			fontAlignment.add(CommandContext.getString("AddTextEditor.right"));
			setConstraintsCoords(g, 1, 4, 1, 1);
			c.add(fontAlignment, g);
			add("Center", c);
			// Buttons
			Container cb = new SPanel(new GridLayout(1, 1));
			Button b;
			cb.add(b = new Button(CommandContext.getString("Button.close")));
			b.setFont(LookAndFeel.smallfont);
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// The settings are copied only on close. If size or spacing is not an integer,
					// parseInt throws before dispose, so the window stays open, and the family
					// assigned just before has already changed.
					owner.family = fontNames.getSelectedItem().trim();
					owner.size = Integer.parseInt(fontSize.getText());
					owner.space = Integer.parseInt(lspace.getText());
					owner.style = 
						styles[fontStyles.getSelectedIndex()];
					owner.alignment = 
						alignments[fontAlignment.getSelectedIndex()];
					dispose();
				}
			});
			add("South", cb);
			// Dialog closer
			new WindowCloser(this);
			setSize(200, 210);
		}

		TextField fontSize;
		TextField lspace;
		Choice fontStyles;
		Choice fontNames;
		Choice fontAlignment;

		/**
		 * Sets only the cell position and span, and leaves the shared insets, anchor, weights and
		 * fill as they are.
		 */
		private void setConstraintsCoords(GridBagConstraints g, 
		int gridx, int gridy, 
		int gridwidth, int gridheight) {
			g.gridx = gridx;
			g.gridy = gridy;
			g.gridwidth = gridwidth;
			g.gridheight = gridheight;
		}
	}

}
