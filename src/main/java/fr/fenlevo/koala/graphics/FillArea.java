package fr.fenlevo.koala.graphics;

import java.awt.Polygon;

/**
 * An Area which is always filled
 */
public class FillArea extends Area {
  /** 
   * Creates a new FillArea   
   */
  public FillArea() {
    // Delegates so the fill mode is set in one place.
    this(0, 0, DEFAULTS_AREA);
  }

  public FillArea(int x, int y, Polygon polygon) {
    super(x, y, polygon);
    // Adjust default values
    sheet.set("kg-paint-mode", 1);
  }

  public FillArea(int x, int y, int[] coordinates) {
    super(x, y, coordinates);
    // Adjust default values
    sheet.set("kg-paint-mode", 1);
  }
}
