/*
 * Base shape that leaves the outline and the fill to subclasses through drawCommand and
 * fillCommand, and adds an offset shadow plus paint-mode handling. paint reads the mode from the
 * property sheet. It paints the shadow first, shifted by the depth, then the shape over it. Shadow
 * depth and colour live both in fields and in the sheet. Sheet changes come back through
 * propertySheetValueChanged, which calls the setters. DEFAULTS extends the KGComponent defaults
 * with the two shadow entries, and each instance gets a sheet backed by them.
 */
package fr.fenlevo.koala.graphics;

import fr.fenlevo.koala.customization.PropertyReport;
import fr.fenlevo.koala.customization.PropertySheet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

/**
 * Abstract geometric base class.
 * 
 */
public abstract class Geometric extends KGComponent{

	public Geometric(int x, int y, int width, int height) {
		setBounds(x, y, width, height);
	}

	public Geometric() {
		this(0, 0, 100, 100);
	}

	public Geometric(int x, int y) {
		this(x, y, 100, 100);
	}

	int depth;

	/**
	 * Sets the shadow depth of geometric figure. Negative values are ignored.
	 * Default is 0, no Shadows.
	 * 
	 * @see #setShadowColor
	 * @see #getShadow
	 * @param depth
	 *            the shadow depth.
	 */
	public void setShadowDepth(int depth) {
		// Equal values return before touching the sheet, so a depth already stored, such as the
		// one propertySheetValueChanged passes back, is not written again.
		if (depth == this.depth) {
			return;
		}
		// A negative depth leaves both the field and the sheet unchanged.
		if (depth >= 0) {
			this.depth = depth;
			sheet.set("kg-shadow-depth", this.depth);
		}
	}

	/**
	 * Returns the shadow depth of geometric figure.
	 * 
	 * @see #setShadowDepth
	 * @return the shadow depth.
	 */
	public int getShadow() {
		return depth;
	}

	/**
	 * Returns the shadow depth of geometric figure.
	 * 
	 * @see #setShadowDepth
	 * @return the shadow depth.
	 */
	public int getShadowDepth() {
		return depth;
	}

	Color shadowColor = Color.darkGray;

	/**
	 * Sets the shadow color.
	 * 
	 * @see #setShadowDepth
	 * @param c
	 *            the shadow color.
	 */
	public void setShadowColor(Color c) {
		// This compares references, so an equal but distinct Color object is still stored and
		// written to the sheet.
		if (c == shadowColor) {
			return;
		}
		shadowColor = c;
		sheet.set("kg-shadow-color", shadowColor);
	}

	/**
	 * Gets the shadow color.
	 * 
	 * @see #setShadowDepth
	 */
	public Color getShadowColor() {
		return shadowColor;
	}

	public void paint(Graphics g) {
		// Shadow and shape share one box shrunk by the depth. At 100x100 with depth 5, the shadow
		// gets (5,5,94,94) and the shape (0,0,94,94). The -1 keeps the far edge inside the
		// component.
		Dimension d = getSize();
		switch (sheet.getInt("kg-paint-mode")) {
		case TRANSPARENT:
			drawShadowCommand(g, depth, depth, d.width - 1 - depth, d.height - 1
					- depth);
			g.setColor(getForeground());
			drawCommand(g, 0, 0, d.width - 1 - depth, d.height - 1
					- depth);
			return;
		// This mode fills the shadow and the shape in the foreground colour and draws no outline.
		case 1:
			fillShadowCommand(g, depth, depth, d.width - 1 - depth, d.height - 1
					- depth);
			g.setColor(getForeground());
			fillCommand(g, 0, 0, d.width - 1 - depth, d.height - 1
					- depth);
			return;
		// Fill in the background, then outline in the foreground. Any mode not listed paints
		// nothing here.
		case OPAQUE:
			fillShadowCommand(g, depth, depth, d.width - 1 - depth, d.height - 1
					- depth);
			g.setColor(getBackground());
			fillCommand(g, 0, 0, d.width - 1 - depth, d.height - 1
					- depth);
			g.setColor(getForeground());
			drawCommand(g, 0, 0, d.width - 1 - depth, d.height - 1
					- depth);
		}
	}

	protected void drawShadowCommand(Graphics g, int x, int y, int width,
			int height) {
		// At depth 0 the shadow would sit exactly under the shape, so it is skipped.
		if (depth == 0) {
			return;
		}
		g.setColor(shadowColor);
		drawCommand(g, x, y, width, height);
	}

	protected void fillShadowCommand(Graphics g, int x, int y, int width,
			int height) {
		if (depth == 0) {
			return;
		}
		g.setColor(shadowColor);
		fillCommand(g, x, y, width, height);
	}

	protected abstract void drawCommand(Graphics g, int x, int y, int width,
			int height);

	protected abstract void fillCommand(Graphics g, int x, int y, int width,
			int height);
	
	public Dimension getPreferredSize() {
		return getSize();
	}

	public void addNotify() {
		super.addNotify();
		// Only the colour is reloaded from the sheet here; the depth field is not.
		shadowColor = (Color) sheet.get("kg-shadow-color");
		repaint();
	}

	static final PropertySheet DEFAULTS;
	static {
		DEFAULTS = new PropertySheet(KGComponent.DEFAULTS);
		DEFAULTS.set("kg-shadow-color", Color.darkGray);
		DEFAULTS.set("kg-shadow-depth", new Integer(0));
		PropertyReport report;
		report = new PropertyReport("kg-shadow-color", Scene
				.getString("shadowColor"));
		report.description = Scene.getString("shadowColorD");
		DEFAULTS.addPropertyReport(report);
		report = new PropertyReport("kg-shadow-depth", Scene
				.getString("shadowDepth"));
		report.description = Scene.getString("shadowDepthD");
		DEFAULTS.addPropertyReport(report);
	}

	protected PropertySheet createInstancePropertySheet() {
		return new PropertySheet(DEFAULTS);
	}

	/**
	 * Each shadow branch sets the new value and then repaints. Other properties go to the
	 * superclass.
	 */
	protected void propertySheetValueChanged(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("kg-shadow-color")) {
			setShadowColor((Color) evt.getNewValue());
			repaint();
		} else
			if (evt.getPropertyName().equals("kg-shadow-depth")) {
				setShadowDepth(((Integer) evt.getNewValue()).intValue());
				repaint();
			} else {
				super.propertySheetValueChanged(evt);
			}
	}
}
