/*
 * Builds a small frame that shows a read-only message above one close button; the button and the
 * window's close box both dispose it, so a caller may keep the frame and show it again.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.lyptus.LookAndFeel;
import fr.fenlevo.koala.lyptus.widgets.SPanel;
import fr.fenlevo.koala.util.WindowCloser;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The window of a tool that has no options: it tells what the tool does.
 */
class DefaultEditor extends Frame {
    public DefaultEditor(String title, String message) {
	super(title);
	setBackground(Color.lightGray);
	new WindowCloser(this);
	TextArea text = new TextArea(message, 4, 30, TextArea.SCROLLBARS_NONE);
	text.setEditable(false);
	text.setFont(LookAndFeel.smallfont);
	add("Center", text);
	Container cb = new SPanel(new GridLayout(1, 1));
	Button b = new Button(CommandContext.getString("Button.close"));
	b.setFont(LookAndFeel.smallfont);
	// Disposing, rather than hiding, frees the window's resources while the object stays usable
	// for a later show.
	b.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
		    dispose();
		}
	    });
	cb.add(b);
	add("South", cb);
	// A fixed size is set rather than pack, so a long message does not make the frame grow.
	setSize(240, 140);
    }
}
