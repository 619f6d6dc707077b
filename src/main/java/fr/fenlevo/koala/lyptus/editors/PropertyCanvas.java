/*
 * Draws a property's value through its PropertyEditor inside a black border, and opens a
 * PropertyDialog on that editor when clicked.
 */
package fr.fenlevo.koala.lyptus.editors;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyEditor;

/**
 * Shows the value of a property whose editor paints it; a click opens the editor's own dialog.
 */
class PropertyCanvas extends Canvas {
    PropertyEditor editor;
    Frame parent;

    public PropertyCanvas(Frame parent, PropertyEditor editor) {
	this.parent = parent;
	this.editor = editor;
	addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
		    new PropertyDialog(PropertyCanvas.this.parent, PropertyCanvas.this.editor).show();
		    repaint();
		}
	    });
    }

    public Dimension getPreferredSize() {
	return new Dimension(80, 20);
    }

    public void paint(Graphics g) {
	Dimension d = getSize();
	g.setColor(Color.black);
	// The border uses the size minus one because drawRect covers width+1 pixels; the value is
	// painted in the area 2 pixels inside it.
	g.drawRect(0, 0, d.width - 1, d.height - 1);
	editor.paintValue(g, new Rectangle(2, 2, d.width - 4, d.height - 4));
    }
}
