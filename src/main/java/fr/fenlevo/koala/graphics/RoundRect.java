package fr.fenlevo.koala.graphics;

import fr.fenlevo.koala.customization.PropertyReport;
import fr.fenlevo.koala.customization.PropertySheet;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

/**
 * This interactive graphic can draw a rounded rectangle.
 */
public class RoundRect extends Geometric {

 
  /**
   * -1 matches no arc, so the constructors always write the arcs they are given to the sheet, 0
   * included.
   */
  protected int arcWidth = -1;
  protected int arcHeight = -1;

  /** Creates a new RoundRect. */
  public RoundRect() {
    // The default is a 100*100 rectangle at the origin with 10*10 arcs.
    this(0, 0, 100, 100, 10, 10);
  }

  /**
   * Creates a new RoundRect whose rectangle measures
   * <code>width</code>*<code>height</code> pixels, 10*10 pixels arcs
   * and top-left corner located at (<code>x</code>,<code>y</code>).
   */
  public RoundRect(int x, int y, int width, int height) {
    this(x, y, width, height, 10, 10);
  }

  /**
   * Creates a new RoundRect whose rectangle measures
   * <code>width</code>*<code>height</code> pixels with
   * <code>arcWidth</code>*<code>arcHeight</code> pixels arcs
   * and top-left corner located at (<code>x</code>,<code>y</code>).
   */
  public RoundRect(int x, int y,
		   int width, int height,
		   int arcWidth, int arcHeight) {
    super(x, y, width, height);
    setArcWidth(arcWidth);
    setArcHeight(arcHeight);
  }

  /**
   * Creates a new RoundRect whose rectangle measures
   * <code>width</code>*<code>height</code> pixels, 10*10 pixels arcs,
   * top-left corner located at (<code>x</code>,<code>y</code>) and
   * paint mode set to <code>paintMode</code>.
   */
  public RoundRect(int x, int y, int width, int height, int paintMode) {
    this(x, y, width, height, 10, 10);
    // The paint mode can only be set once the delegating constructor has finished, because that
    // call must come first.
    sheet.set("kg-paint-mode", paintMode);
  }

  /**
   * Creates a new RoundRect whose rectangle measures
   * <code>width</code>*<code>height</code> pixels with
   * <code>arcWidth</code>*<code>arcHeight</code> pixels arcs
   * top-left corner located at (<code>x</code>,<code>y</code>) and
   * paint mode set to <code>paintMode</code>.
   */
  public RoundRect(int x, int y,
		   int width, int height,
		   int arcWidth, int arcHeight, int paintMode) {
    super(x, y, width, height);
    setArcWidth(arcWidth);
    setArcHeight(arcHeight);
    sheet.set("kg-paint-mode", paintMode);
  }

  /**
   * A guaranteed square is mapped into the new geometric such
   * that specified edges are joined in the new shape.
   * This new geometric lies inside the square.<p>
   * Only the sides are drawn.
   * @param g the according <code>Graphics</code>.
   * @param x the x-coordinate of the top-left corner.
   * @param y the y-coordinate of the top-left corner.
   * @param w the new width of the rectangle.
   * @param h the new height of the rectangle.
   */
  protected void drawCommand(Graphics g, int x, int y, int w, int h) {
    // The arc sizes are full diameters of the corner ellipses. For example, 10*10 arcs give
    // corners of radius 5 on each axis.
    g.drawRoundRect(x, y, w, h, arcWidth, arcHeight);
  }

  /**
   * A guaranteed square is mapped into the new geometric such
   * that specified edges are joined in the new shape.
   * This new geometric lies inside the square.<p>
   * Draws the interior of the shape with respect to the current
   * painting mode.
   * @param g the according <code>Graphics</code>.
   * @param x the x-coordinate of the top-left corner.
   * @param y the y-coordinate of the top-left corner.
   * @param w the new width of the rectangle.
   * @param h the new height of the rectangle.
   */
  protected void fillCommand(Graphics g, int x, int y, int w, int h) {
    g.fillRoundRect(x, y, w, h, arcWidth, arcHeight);
  }

  /**
   * Sets arc width.
   * This will modify the property sheet.
   * @see #getPropertySheet
   */
  public void setArcWidth(int arcWidth) {
    // The equality check ends the loop between this setter and propertySheetValueChanged: writing
    // the sheet fires an event that calls back here, and the second call finds the value
    // unchanged.
    if (arcWidth != this.arcWidth) {
      this.arcWidth = arcWidth;
      getPropertySheet().set("kg-round-rect-arc-width", arcWidth);
    }
  }

  /**
   * Sets arc height.
   * This will modify the property sheet.
   * @see #getPropertySheet
   */
  public void setArcHeight(int arcHeight) {
    if (arcHeight != this.arcHeight) {
      this.arcHeight = arcHeight;
      getPropertySheet().set("kg-round-rect-arc-height", arcHeight);
    }
  }

  /**
   * Returns the current arc height.
   */
  public int getArcHeight() {
    return arcHeight;
  }

  /**
   * Returns the current arc width.
   */
  public int getArcWidth() {
    return arcWidth;
  }

  /********************PROPERTY SHEET********************/
  static final PropertySheet DEFAULTS = new PropertySheet(Geometric.DEFAULTS);

  static {
    // The default of 10 matches the 10*10 arcs used by the constructors that take no arc sizes.
    DEFAULTS.set("kg-round-rect-arc-width", 10);
    PropertyReport report0 = new PropertyReport("kg-round-rect-arc-width",
      Scene.getString("arcWidth"));
    report0.description = Scene.getString("arcWidthD");
    DEFAULTS.addPropertyReport(report0);

    DEFAULTS.set("kg-round-rect-arc-height", 10);
    PropertyReport report1 = new PropertyReport("kg-round-rect-arc-height",
      Scene.getString("arcHeight"));
    report1.description = Scene.getString("arcHeightD");
    DEFAULTS.addPropertyReport(report1);
  }

  /**
   * Each instance gets its own sheet built on DEFAULTS, which is built on Geometric.DEFAULTS.
   */
  protected PropertySheet createInstancePropertySheet() {
    return new PropertySheet(DEFAULTS);
  }

  /**
   * Only the two arc keys are handled here; every other property goes to Geometric. The new value
   * is cast to Integer, so these keys must hold int values.
   */
  protected void propertySheetValueChanged(PropertyChangeEvent e) {
    if (e.getPropertyName().equals("kg-round-rect-arc-width")) {
      setArcWidth(((Integer)e.getNewValue()).intValue());
      // Repaint only after the field is updated, so the next draw uses the new arc.
      repaint();
    }
    else if (e.getPropertyName().equals("kg-round-rect-arc-height")) {
      setArcHeight(((Integer)e.getNewValue()).intValue());
      repaint();
    }
    else {
      super.propertySheetValueChanged(e);
    }
  }
}
