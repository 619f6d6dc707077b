package fr.fenlevo.koala.graphics;

import java.awt.Graphics;

/**
 * A graphic component, the shape of which is a rectangle, by default its size
 * is 0.
 *
 */
public class Rect extends Geometric {
/**
 * Constructs a Rectangle instance.
 * @param x int horizontal coord.
 * @param y int vertical coord.
 * @param w int width.
 * @param h int height.
 */
  public Rect(int x,int y,int w,int h) {
	super(x,y,w,h);
  }

/**
 * Constructs a Rectangle instance.
 * @param x int horizontal coord.
 * @param y int vertical coord.
 * @param w int width.
 * @param h int height.
 * @param paintMode int paint mode: AREA (default), LINE... . It can be modified by the keys
 */
  public Rect(int x,int y,int w,int h,int paintMode) {
	super(x,y,w,h);
	// The paint mode is stored in the property sheet, so it can be changed later like any other
	// property.
	sheet.set("kg-paint-mode",paintMode);
  }

  public Rect() {
  }

/**
 * Draws the rectangle outline with the current color.
 * @param g Graphics the drawing destination.
 * @param x int left coord.
 * @param y int top coord.
 * @param w int width.
 * @param h int height.
 */
protected void drawCommand(Graphics g,int x,int y,int w,int h) {
	// drawRect covers w+1 by h+1 pixels; fillRect below covers w by h.
	g.drawRect(x,y,w,h);
}

/**
 * Fills the rectangle with the current color.
 * @param g Graphics the drawing destination.
 * @param x int left coord.
 * @param y int top coord.
 * @param w int width.
 * @param h int height.
 */
protected void fillCommand(Graphics g,int x,int y,int w,int h) {
	g.fillRect(x,y,w,h);
}
}
