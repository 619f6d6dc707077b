package fr.fenlevo.koala.graphics;

import java.awt.Graphics;

/**
 *
 *  A graphic component, the shape of which is a circle (i.e. an oval), by default
 *  its size is 0.
 *
 */

public class Oval extends Geometric {

/**
 * Contructs an Oval instance.
 * @param x int horizontal coord.
 * @param y int vertical coord.
 * @param w int width.
 * @param h int height.
 */
  public Oval(int x,int y,int w,int h) {
	super(x,y,w,h);
  }

/**
 * Contructs an Oval instance.
 * @param x int horizontal coord.
 * @param y int vertical coord.
 * @param w int width.
 * @param h int height.
 * @param paintMode int paint mode: AREA (default), LINE... . It can be modified by the keys
 */
  public Oval(int x,int y,int w,int h,int paintMode) {
	super(x,y,w,h);
	// The paint mode is stored in the property sheet, so it can be changed later like any other
	// property.
	sheet.set("kg-paint-mode",paintMode);
  }

  public Oval() {
  }

/**
 *
 *   Draws the oval outline with the current color.
 *   @param g Graphics  drawing destination.
 *   @param x int left coord.
 *   @param y int top coord.
 *   @param w int width.
 *   @param h int height.
 *
 */
protected void drawCommand(Graphics g,int x,int y,int w,int h) {
	// drawOval's outline covers w+1 by h+1 pixels; fillOval below covers w by h.
	g.drawOval(x,y,w,h);
}

/**
 *
 *   Fills the oval with the current color.
 *   @param g Graphics  drawing destination.
 *   @param x int left coord.
 *   @param y int top coord.
 *   @param w int width.
 *   @param h int height.
 *
 */
protected void fillCommand(Graphics g,int x,int y,int w,int h) {
	g.fillOval(x,y,w,h);
}

}
