/*
 * Builds a window with a LayerList for the command manager in the centre, a vertical scrollbar at
 * its right and a close button below that only disposes this window.
 */
package fr.fenlevo.koala.lyptus;

import fr.fenlevo.koala.lyptus.commands.CommandContext;
import fr.fenlevo.koala.lyptus.commands.CommandManager;
import fr.fenlevo.koala.lyptus.widgets.SPanel;
import fr.fenlevo.koala.util.WindowCloser;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The window of the layers of the scene; its icons lie beside it.
 */
public class LayerFrame extends Frame {
    public LayerFrame(CommandManager manager) {
	super(CommandContext.getString("LayerFrame.title"));
	setBackground(Color.lightGray);
	// One scrollbar instance is handed to the LayerList and also laid out in the East slot, so the
	// list and the window share it.
	Scrollbar vscroll = new Scrollbar(Scrollbar.VERTICAL);
	add("Center", new LayerList(manager, vscroll));
	add("East", vscroll);
	Container p = new SPanel(new GridLayout(1, 1));
	Button close = new Button(CommandContext.getString("Button.close"));
	close.setFont(LookAndFeel.smallfont);
	// Closing here ends only this window, unlike the main frame, whose closing exits the process.
	close.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    dispose();
		}
	    });
	p.add(close);
	add("South", p);
	setSize(200, 300);
	new WindowCloser(this);
    }
}
