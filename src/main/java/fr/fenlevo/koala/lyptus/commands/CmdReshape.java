package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.lyptus.LookAndFeel;
import fr.fenlevo.koala.lyptus.widgets.SPanel;
import fr.fenlevo.koala.util.WindowCloser;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Cette commande permet de remodeler un composant donné. L'utilisateur spécifie la nouvelle
 * position et les nouvelles dimensions du composant au travers d'une invite de dialogue. Le
 * remodelage est <i>undoable</i> et <i>redoable</i>.
 *
 * @see fr.fenlevo.koala.lyptus.commands.CmdSelect
 */
public class CmdReshape implements InteractiveCommand {
	/**
	 * Le composant affecté par la commande de remodelage.
	 */
	protected Component comp;
	/**
	 * L'ancienne position et les anciennes dimensions du composant à remodeler.
	 */
	protected Rectangle oldBounds;
	/**
	 * La nouvelle position et les nouvelles dimensions du composant à remodeler.
	 */
	protected Rectangle newBounds;
	
	/**
	 * Dialog for editing x, y, width and height. Pressing Enter in any field previews the bounds
	 * on the component at once.
	 */
	private static class CmdReshapeEditor extends Dialog implements ActionListener {
		private CmdReshape owner;
		TextField x, y, width, height;
		
		public CmdReshapeEditor(CmdReshape owner, Frame frame) {
			// Modal, so show() blocks until dispose(); askUserData relies on this to read ok
			// afterwards.
			super(frame, CommandContext.getString("CmdReshapeEditor.title"), true);
			this.owner = owner;
			
			setBackground(Color.lightGray);
			
			/*
			 * On réprésente les attributs autorisés à la
			 * modification soient les coordonnées de remplissage.
			 */
			Panel panel = new Panel(new GridBagLayout());
			
			GridBagConstraints c = new GridBagConstraints();
			
			c.insets = new Insets(0,4,0,0);
			c.anchor = GridBagConstraints.NORTHEAST;
			c.weightx = 0.0;
			c.weighty = 0.0;
			c.fill = GridBagConstraints.NONE;
			
			setConstraintsCoords(c, 0, 0, 1, 1);
			Label labX = new Label(CommandContext.getString("CmdReshapeEditor.x"));
			labX.setFont(LookAndFeel.smallfont);
			panel.add(labX, c);
			
			setConstraintsCoords(c, 0, 1, 1, 1);
			Label labWidth = new Label(CommandContext.getString("CmdReshapeEditor.width"));
			labWidth.setFont(LookAndFeel.smallfont);
			panel.add(labWidth, c);
			
			setConstraintsCoords(c, 2, 0, 1, 1);
			Label labY = new Label(CommandContext.getString("CmdReshapeEditor.y"));
			labY.setFont(LookAndFeel.smallfont);
			panel.add(labY, c);
			
			setConstraintsCoords(c, 2, 1, 1, 1);
			Label labHeight = new Label(CommandContext.getString("CmdReshapeEditor.height"));
			labHeight.setFont(LookAndFeel.smallfont);
			panel.add(labHeight, c);
			
			c.insets = new Insets(0,0,0,4);
			c.weightx = 1.0;
			c.weighty = 0.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			
			setConstraintsCoords(c, 1, 0, 1, 1);
			// The fields start from oldBounds, captured when the command was constructed.
			x = new TextField(String.valueOf(owner.oldBounds.x));
			x.addActionListener(this);
			x.setFont(LookAndFeel.smallfont);
			panel.add(x, c);
			
			setConstraintsCoords(c, 1, 1, 1, 1);
			width = new TextField(String.valueOf(owner.oldBounds.width));
			width.addActionListener(this);
			width.setFont(LookAndFeel.smallfont);
			panel.add(width, c);
			
			setConstraintsCoords(c, 3, 0, 1, 1);
			y = new TextField(String.valueOf(owner.oldBounds.y));
			y.addActionListener(this);
			y.setFont(LookAndFeel.smallfont);
			panel.add(y, c);
			
			setConstraintsCoords(c, 3, 1, 1, 1);
			height = new TextField(String.valueOf(owner.oldBounds.height));
			height.addActionListener(this);
			height.setFont(LookAndFeel.smallfont);
			panel.add(height, c);
			
			add("Center", panel);
			
			// bouton valider & annuler
			Container buttons = new SPanel(new GridLayout(1, 2));
			
			Button ok = new Button(CommandContext.getString("Button.ok"));
			ok.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					CmdReshapeEditor.this.owner.ok = true;
					CmdReshapeEditor.this.owner.newBounds = getNewBounds();
					dispose();
				}
			});
			ok.setFont(LookAndFeel.smallfont);
			buttons.add(ok);
			
			Button cancel = new Button(CommandContext.getString("Button.cancel"));
			cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					CmdReshapeEditor.this.owner.ok = false;
					// Cancel restores oldBounds because an Enter preview may already have resized
					// the component.
					CmdReshapeEditor.this.owner.comp.setBounds(CmdReshapeEditor.this.owner.oldBounds);
					dispose();
				}
			});
			cancel.setFont(LookAndFeel.smallfont);
			buttons.add(cancel);
			
			add("South", buttons);
			// Closing the window cancels, as the Cancel button does.
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent ev) {
					cancel.dispatchEvent(new ActionEvent(cancel, ActionEvent.ACTION_PERFORMED, cancel.getLabel()));
				}
			});
			new WindowCloser(this);
			setSize(200, 140);
			
			Util.setDialogLocation(frame, this);
		}
		
		/**
		 * A preview sets the bounds directly, outside any command; only exec and undo go through
		 * the command.
		 */
		public void actionPerformed(ActionEvent e) {
			owner.comp.setBounds(getNewBounds());
			owner.comp.repaint();
		}
		
		/**
		 * Integer.parseInt throws NumberFormatException for empty or non-numeric field text.
		 */
		private Rectangle getNewBounds() {
			return new Rectangle(
				Integer.parseInt(x.getText()),
				Integer.parseInt(y.getText()),
				Integer.parseInt(width.getText()),
				Integer.parseInt(height.getText())
			);
		}
		
		private void setConstraintsCoords(GridBagConstraints c, int x, int y, int width, int height) {
			c.gridx = x; c.gridy = y; c.gridwidth = width; c.gridheight = height;
		}
	}
	
	/**
	 * Set by the OK and Cancel buttons and returned by askUserData.
	 */
	boolean ok = false;
	/**
	 * Static, so it is shared by every instance. While one dialog is open, another call opens none
	 * and returns its own current ok.
	 */
	static boolean inUse;
	
	/**
	 * Constructeur par défaut.
	 */
	public CmdReshape() {
		super();
	}
	
	/**
	 * Crée une nouvelle commande de remodelage d'un composant donné.
	 *
	 * @param comp le composant affecté.
	 */
	public CmdReshape(Component comp) {
		this(comp, null);
	}

	/**
	 * Crée une nouvelle commande de remodelage d'un composant donné.
	 *
	 * @param comp le composant affecté.
	 * @param newBounds ses nouvelles dimensions.
	 * @see #exec(CommandContext context, Object args)
	 * @see #undo(CommandContext context)
	 */
	public CmdReshape(Component comp, Rectangle newBounds) {
		this.comp = comp;
		this.newBounds = newBounds;
		// The old bounds are captured at construction, not at exec, so undo returns to the bounds
		// the component had when the command was built.
		this.oldBounds = comp.getBounds();
	}
	
	public Object exec(CommandContext context, Object args) {
		// With the one-argument constructor, newBounds stays null until OK sets it. Exec therefore
		// needs askUserData to have returned true first.
		comp.setBounds(newBounds);
		return newBounds;
	}
	
	public Object undo(CommandContext context) {
		comp.setBounds(oldBounds);
		return oldBounds;
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdReshape.shortDescription");
	}
	
	public String getDescription() {
		return CommandContext.getString("CmdReshape.description");
	}
	
	public boolean isUndoable() { return true; }

	/**
	 * Returns true only if OK was pressed; Cancel restores the old bounds and returns false.
	 */
	public boolean askUserData(Frame frame, CommandContext context) {
		if (!inUse) {
			inUse = true;
			new CmdReshapeEditor(this, frame).show();
			inUse = false;
		}
		return ok;
	}
}
