package fr.fenlevo.koala.graphics;

/**
 * A Rect which is always filled
 */
public class FillRect extends Rect {
  /** 
   * Creates a new FillRect   
   */
  public FillRect(int x, int y, int width, int height) {
    super(x, y, width,height);
    // Adjust default values
    sheet.set("kg-paint-mode", 1);
  }  

  public FillRect() {
    // Default is 100x100 at the origin, filled.
    this(0, 0, 100,100);
  }
}
