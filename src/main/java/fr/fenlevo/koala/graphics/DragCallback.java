/*
 * Receives the rectangle swept by a finished drag, plus the active view.
 */
package fr.fenlevo.koala.graphics;

import java.awt.Rectangle;

public interface DragCallback {
  public void dragged(Rectangle r, View v);
}
