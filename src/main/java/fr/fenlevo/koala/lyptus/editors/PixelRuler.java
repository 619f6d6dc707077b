/*
 * Draws a pixel ruler along one edge of a View, with a short tick every 10 pixels and a long,
 * labelled tick every 100 pixels. Each label divides the pixel distance by the view's zoom. The
 * constructor registers the ruler as a window listener of its view. Only translation events are
 * acted on: they store the view's translation as the point where the ruler's zero lies. The
 * thickness comes from font metrics measured in addNotify; before that, length is 0 and the
 * preferred thickness is only 12.
 */
package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.graphics.View;
import fr.fenlevo.koala.graphics.event.ViewWindowEvent;
import fr.fenlevo.koala.graphics.event.ViewWindowListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

public class PixelRuler extends Component implements ViewWindowListener {

  public final static int HORIZONTAL = 0;
  public final static int VERTICAL = 1;
  private final static int STEP = 10;
  int orientation;
  View view;
  /**
   * Text height for a horizontal ruler, or the width of one glyph plus 2 for a vertical one.
   */
  int length;
  FontMetrics fm;
  Point viewOffset;

  public PixelRuler(View v, int orientation) {
    viewOffset = new Point(0, 0);
    this.orientation = orientation;
    view = v;
    v.addViewWindowListener(this);
  }

  public int getOrientation() {
    return orientation;
  }

  /**
   * Keeps the current extent along the ruler and asks only for a thickness: the text size plus 12
   * pixels of room for the ticks.
   */
  public Dimension getPreferredSize() {
    Dimension dim = getSize();
    if (orientation == HORIZONTAL) {
      return new Dimension(dim.width, length + 12);
    } else {
      return new Dimension(length + 12, dim.height);
    }
  }

  public void addNotify() {
    super.addNotify();

    fm = getToolkit().getFontMetrics(getFont());

    if (orientation == HORIZONTAL) {
      length = fm.getAscent() + fm.getDescent();
    } else {
      length = fm.stringWidth("X") + 2;
    }
  }

  public void paint(Graphics g) {

    Dimension dim = getSize();

    g.setColor(Color.lightGray);
    g.fill3DRect(0, 0, dim.width - 1, dim.height - 1, true);

    g.setColor(Color.black);

    float zoom = view.getZoom();

    if (orientation == HORIZONTAL) {
      int start = 0;
      // With a positive offset nothing is drawn before zero; with a negative one the ruler starts
      // at its edge, where the distance is already -offset.
      if (viewOffset.x > 0) {
        start = viewOffset.x;
      }
      g.drawLine(start, length + 8, dim.width - 1, length + 8);
      for (int x = start; x < dim.width - 1; x++) {
        // The distance from the view's zero. For example, with offset 30 at zoom 2, x=130 gives
        // i=100, which is a long tick labelled 50.
        int i = x - viewOffset.x;
        if ((i % 100) == 0) {
          g.drawLine(x, length + 1, x, length + 8);
          String s = String.valueOf((int) (i / zoom));
          int width = fm.stringWidth(s);
          // Centres the label on its tick, with the baseline at the ascent so the text fills the
          // top length rows.
          g.drawString(s, x - width / 2, fm.getAscent());
        } else if ((i % STEP) == 0) {
          g.drawLine(x, length + 4, x, length + 8);
        }
      }
    } else {
      int h = fm.getAscent();
      int start = 0;
      if (viewOffset.y > 0) {
        start = viewOffset.y;
      }
      g.drawLine(length + 8, start, length + 8, dim.height - 1);
      for (int y = start; y < dim.height - 1; y++) {
        int i = y - viewOffset.y;
        if ((i % 100) == 0) {
          g.drawLine(length + 1, y, length + 8, y);
          String s = String.valueOf((int) (i / zoom));
          // digits are stacked one per line
          for (int k = 0; k < s.length(); k++) {
            // The first digit's baseline sits on the tick, and each following digit is one ascent
            // lower.
            g.drawString(String.valueOf(s.charAt(k)), 1, y + (k * h));
          }
        } else if ((i % STEP) == 0) {
          g.drawLine(length + 4, y, length + 8, y);
        }
      }
    }
  }

  public void viewClipChanged(ViewWindowEvent ev) {
  }

  public void viewZoomed(ViewWindowEvent ev) {
  }

  public void viewTranslated(ViewWindowEvent ev) {
    // Events from other views are ignored.
    if (view != ev.getView()) {
      return;
    }

    viewOffset = view.getTranslation();
    repaint();
  }

  public void viewResized(ViewWindowEvent ev) {
  }
}
