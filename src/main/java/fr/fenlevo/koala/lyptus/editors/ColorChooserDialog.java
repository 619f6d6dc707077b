/*
 * Modal color dialog with a chooser in the center and OK and Cancel buttons below. Cancel only
 * disposes the dialog. OK is sent to the subclass's actionPerformed, which decides what to do with
 * the chosen color.
 */
package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.lyptus.LookAndFeel;
import fr.fenlevo.koala.lyptus.commands.CommandContext;
import fr.fenlevo.koala.lyptus.widgets.ColorChooser;
import fr.fenlevo.koala.lyptus.widgets.SPanel;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class ColorChooserDialog extends Dialog
	implements ActionListener {

    /**
     * Color handed to the chooser as its previous color when the dialog is shown.
     */
    Color		previous;

    protected ColorChooser chooser;

    public ColorChooserDialog(Frame frame, String title, Color previous) {
	// The third argument makes the dialog modal, so show blocks its caller until the dialog is
	// closed.
	super(frame, title, true);
	this.previous = previous;

	setBackground(Color.lightGray);
	chooser = ColorChooser.create();
        chooser.setFont(LookAndFeel.smallfont);
	add("Center", chooser);
	
	Container box = new SPanel(new GridLayout(1, 2));
	Button b = new Button(CommandContext.getString("Button.ok"));
	box.add(b);
	b.setFont(LookAndFeel.smallfont);
	b.addActionListener(this);
	b = new Button(CommandContext.getString("Button.cancel"));
	box.add(b);
	b.setFont(LookAndFeel.smallfont);
	b.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		dispose();
	    }
	});
	add("South", box);

	setSize(470, 340);
    }

    public void setPreviousColor(Color c) {
	previous = c;
    }

    public void show() {
 	chooser.setPreviousColor(previous);
	add("Center", chooser = ColorChooser.create());
	super.show();
    }

    abstract public void actionPerformed(ActionEvent e);

}
