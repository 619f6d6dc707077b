package fr.fenlevo.koala.lyptus.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A panel with a bevel around it, raised or sunk, or without one.
 */
public class Panel3D extends Panel {
    protected boolean raised;
    protected boolean framed;
    protected Insets insets = new Insets(2, 2, 2, 2);

    public Panel3D() {
	this(true, true);
    }

    /**
     * @param raised true for a raised bevel, false for a sunk one
     * @param framed false draws no bevel
     */
    public Panel3D(boolean raised, boolean framed) {
	super(new BorderLayout());
	this.raised = raised;
	this.framed = framed;
    }

    public void setInsets(Insets insets) {
	this.insets = insets;
    }

    public Insets getInsets() {
	return insets;
    }

    public void paint(Graphics g) {
	if (framed) {
	    Dimension d = getSize();
	    g.setColor(getBackground() != null ? getBackground() : Color.lightGray);
	    g.draw3DRect(0, 0, d.width - 1, d.height - 1, raised);
	}
	super.paint(g);
    }
}
