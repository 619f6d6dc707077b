package fr.fenlevo.koala.graphics;

/**
 * An oval which is always filled
 */
public class FillOval extends Oval {
  /** 
   * Creates a new FillOval   
   */
  public FillOval(int x, int y, int width, int height) {
    super(x, y, width,height);
    // Adjust default values
    sheet.set("kg-paint-mode", 1);
  }  

  public FillOval() {
    // Default is 100x100 at the origin, filled.
    this(0, 0, 100,100);
  }
}
