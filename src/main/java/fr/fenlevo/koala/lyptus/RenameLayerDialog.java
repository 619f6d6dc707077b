/*
 * Asks for a new name for a layer in a modal dialog whose text field starts with the layer's
 * current name. OK and Enter in the field share one listener that stores the text as the layer's
 * name through LayerContext and closes the dialog; Cancel closes it without a change.
 */
package fr.fenlevo.koala.lyptus;

import fr.fenlevo.koala.lyptus.commands.CommandContext;
import fr.fenlevo.koala.lyptus.commands.LayerContext;
import fr.fenlevo.koala.lyptus.commands.Util;
import fr.fenlevo.koala.lyptus.widgets.SPanel;
import fr.fenlevo.koala.util.WindowCloser;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks for the new name of a layer.
 */
class RenameLayerDialog extends Dialog {
    /**
     * Kept as a field so the OK listener reads the text at the moment it fires.
     */
    TextField field;

    /**
     * The constructor packs and places the dialog but does not show it; the caller must.
     */
    public RenameLayerDialog(Frame frame, final LayerNode node) {
	super(frame, CommandContext.getString("RenameLayerDialog.title"), true);
	setBackground(Color.lightGray);
	setFont(LookAndFeel.smallfont);
	add("North", new Label(CommandContext.getString("RenameLayerDialog.name")));
	field = new TextField(LayerContext.getLayerName(node.layer), 20);
	add("Center", field);
	// One listener object serves both the OK button and Enter in the text field.
	ActionListener ok = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // The text is stored as typed; an empty field gives the layer an empty name.
		    LayerContext.setLayerName(node.layer, field.getText());
		    dispose();
		}
	    };
	field.addActionListener(ok);
	Container box = new SPanel(new GridLayout(1, 2));
	Button b = new Button(CommandContext.getString("Button.ok"));
	b.addActionListener(ok);
	box.add(b);
	b = new Button(CommandContext.getString("Button.cancel"));
	b.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    dispose();
		}
	    });
	box.add(b);
	add("South", box);
	new WindowCloser(this);
	// Packed before it is placed, so the dialog has its size when the location is set.
	pack();
	Util.setDialogLocation(frame, this);
    }
}
