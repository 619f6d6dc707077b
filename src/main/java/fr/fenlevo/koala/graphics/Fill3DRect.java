package fr.fenlevo.koala.graphics;

import java.awt.Graphics;

/**
 * A 3DRect which is always filled
 */
public class Fill3DRect extends ThreeDRect {
  /** 
   * Creates a new Fill3DRect
   */
  public Fill3DRect() {
    // Mode 1 is set after the superclass constructor, so it overrides that default.
    super();
    // Adjust default values
    sheet.set("kg-paint-mode", 1);
  }
  
  /** 
   * Creates a new Fill3DRect with given parameters
   *
   */
  public Fill3DRect(int x, int y, int width, int height) {
    super(x, y, width, height);
    // Adjust default values
    sheet.set("kg-paint-mode", 1);
  }
  
  /** 
   * Creates a new Fill3DRect with parameters
   *
   */
  public Fill3DRect(int x, int y, int width, int height, boolean raised) {
    super(x, y, width, height, raised);
    // Adjust default values
    sheet.set("kg-paint-mode", 1);
  }
  
  /**
   * Fills the rectangle: flat in paint mode 2, in 3D otherwise.
   */
  protected void fillCommand(Graphics g, int x, int y, int w, int h) {
    // Only mode 2 draws a flat fill; every other mode uses the 3D bevel given by raised.
    if (sheet.getInt("kg-paint-mode") == OPAQUE) {
      g.fillRect(x, y, w, h);
    } else {
      g.fill3DRect(x, y, w, h, raised);
    } 
  }
}
