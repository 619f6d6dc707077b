package fr.fenlevo.koala.graphics;

/**
 * A RoundRect which is always filled
 */
public class FillRoundRect extends RoundRect {
  /** 
   * Creates a new FillRoundRect   
   */
  public FillRoundRect() {
    // The paint mode is set after the superclass constructor, so it replaces the default chosen
    // there.
    super();
    // Adjust default values
    sheet.set("kg-paint-mode", 1);
  }  

  public FillRoundRect(int x, int y, int w, int h) {
    super(x, y, w, h);
    // Adjust default values
    sheet.set("kg-paint-mode", 1);
  }

  public FillRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight) {
    super(x, y, w, h, arcWidth, arcHeight);
    // Adjust default values
    sheet.set("kg-paint-mode", 1);
  }
}
