package fr.fenlevo.koala.graphics;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/** A layer models an infinite component surface where instances of 
 * <CODE>KGComponent</CODE> class can be inserted.
 */

public class Layer extends Group implements InfiniteSurface {

  // Constructor //////////////////////////////////////////////////////////////

  /** Creates a new Layer. */

  public Layer() {
    // Starts at the origin, with Short.MAX_VALUE (32767) in each direction as its practical
    // "infinite" extent.
    super(0,0,Short.MAX_VALUE,Short.MAX_VALUE);
  }

  // Implementation //////////////////////////////////////////////////////////
  
  /** Returns the minimum size of this layer. 
   * @return a maximum dimension. */

  public Dimension getMinimumSize() {
    // This returns a shared static Dimension. Callers must not modify it, or the size of every
    // layer changes.
    return maxDimension;
  }

  /** Returns the bounds of this layer. 
   * @return a maximum rectangle. */

  public Rectangle getBounds() {
    // A new Rectangle is built on each call. It keeps the current location, with a fixed size of
    // 32767 x 32767.
    return new Rectangle(getLocation(),maxDimension);
  }

  /**
   *  Returns the preferred size of this layer. 
   * @return a maximum dimension. */

  public Dimension getPreferredSize() {
    return maxDimension;
  }
  
  /** Sets the symbol component that acts as icon in palettes. 
   * @param c a component */

  public void setSymbolComponent(Component c) { }
  
  /** Implementation. */

  protected Component createSymbolComponent() {
    // Layers have no palette symbol, which is why setSymbolComponent ignores its argument.
    return null;
  }
  
  // Implementation ///////////////////////////////////////////////////////////

  /** Desactivates the layer itself from clip computation. */

  protected boolean containsImpl(int px, int py) {
    // Every point counts as inside, whatever the bounds are.
    return true;
  }

  /** Returns a string representation for debug purpose. */

  public String toString() {
    return "Layer[#"+ID+"]";
  }
  
  /** Translates the layer without deforming it. 
   * @param shift the translation to apply
   */

  public void simulateTranslation(Point shift) {
    // The layer's own location never changes; only its children move. Nested infinite surfaces
    // pass the shift on instead of being moved themselves.
    Component[] children = getComponents();
    for (int i=0; i<children.length; i++) {
      if (!(children[i] instanceof InfiniteSurface)) { 
        Point childLocation  = children[i].getLocation();
        // getLocation returns a copy, so the new position takes effect only through setLocation.
        // For example, a child at (10,5) shifted by (3,-2) ends up at (13,3).
        childLocation.translate(shift.x,shift.y);
        children[i].setLocation(childLocation);
      } else ((InfiniteSurface ) children[i]).simulateTranslation(shift);
    }
  }
  
  // Constantes //////////////////////////////////////////////////////////////
  
  protected static Dimension maxDimension 
    = new Dimension(Short.MAX_VALUE,Short.MAX_VALUE);
}
