package fr.fenlevo.koala.lyptus.editors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A handle of an editor: a small rectangle that the user drags. Its state is 0 when idle, 1
 * while it is pressed; any other state is shown as an error.
 */
class RAnchor extends Rectangle {
    int state;

    public void paint(Graphics g) {
	if (state == 1) {
	    g.setColor(Color.green);
	} else if (state == 0) {
	    g.setColor(Color.orange);
	} else {
	    g.setColor(Color.red);
	}
	g.fillRect(x, y, width, height);
	g.setColor(Color.black);
	g.drawRect(x, y, width, height);
    }
}
