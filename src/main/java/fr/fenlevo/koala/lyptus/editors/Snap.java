/*
 * Layer that draws a grid of one-pixel dots, one every 20x20 pixels by default, over the clip
 * area, and only while it is enabled and a view is active.
 */
package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.graphics.Layer;
import fr.fenlevo.koala.graphics.View;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

public class Snap extends Layer {

  Dimension sdim = new Dimension(20, 20);

  public Snap() {
  }

  public void paint(Graphics g) {

    if (!isEnabled()) {
      return;
    }

    View currentView = View.getActiveView();
    if (currentView == null) {
      return;
    }

    Rectangle b = g.getClipBounds();

    int h = sdim.height;
    int w = sdim.width;

    // Rounds the clip origin down to a cell boundary and adds one cell, and the loops then start
    // one cell back. For example, clip x=45 with w=20 gives x=60, so the first column is at 40 and
    // its dot is drawn at 39.
    int y = b.y / h * h + h;
    int x = b.x / w * w + w;

    g.setColor(getForeground());
    for (int j = y - h; j < y + b.height; j += h) {
      for (int i = x - w; i < x + b.width; i += w) {
        g.drawLine(i - 1, j - 1, i - 1, j - 1);
      }
    }
  }

  public void setSnapDimension(Dimension d) {
    sdim = d;
  }

  public Dimension getSnapDimension() {
    return sdim;
  }

}
