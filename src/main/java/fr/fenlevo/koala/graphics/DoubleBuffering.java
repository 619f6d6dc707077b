/*
 * Paints components through one static offscreen image shared by every caller, reallocated only
 * when too small or when its creator is no longer displayable. With the DBdebug system property
 * set to true and no security manager, it paints straight onto the screen instead, alternating
 * light and dark gray backgrounds so each repaint is visible.
 */
package fr.fenlevo.koala.graphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class DoubleBuffering {
  static transient Image image = null;
  static transient Component root = null;
  static int width;
  static int height;
  public static boolean debug = false;
  static boolean toggle = true;

  static {
    if (System.getSecurityManager() == null &&
        System.getProperty("DBdebug", "false").equals("true"))
      debug = true;
  }

  static void resetImage() {
    root = null;
    width = 0;
    height = 0;
    image = null;
  }

  /**
   * A cache miss replaces both stored sizes, so the cache can shrink: cached 200x100 and a request
   * for 150x120 give a new 150x120 image.
   */
  static Image getImage(Component root, int width, int height) {
    if (DoubleBuffering.width < width ||
        DoubleBuffering.height < height ||
        DoubleBuffering.root == null || !DoubleBuffering.root.isDisplayable()) {
      image = root.createImage(width, height);
      DoubleBuffering.width = width;
      DoubleBuffering.height = height;
      DoubleBuffering.root = root;
    }
    return image;
  }

  public static void update(Component c, Graphics g) {
    if (!debug) {
      Dimension d = c.getSize();
      Rectangle r = null;
      // graphic context, based on the current clip
      Rectangle clip = g.getClipBounds();
      Image img = getImage(c, d.width, d.height);
      Graphics cloneg = img.getGraphics();
      // Copying the clip limits offscreen painting to the damaged area, though the whole image is
      // still drawn back.
      if (clip != null) {
        // clone the clip
        cloneg.clipRect(clip.x, clip.y, clip.width, clip.height);
      }
      // clear the background
      cloneg.setColor(c.getBackground());
      cloneg.fillRect(0, 0, d.width, d.height);
      // set foreground color
      cloneg.setColor(c.getForeground());
      // paint
      c.paint(cloneg);
      cloneg.dispose();
      // draw on receiver
      g.drawImage(img, 0, 0, c);
    }
    else {
      Dimension d = c.getSize();
      g.setColor(toggle ? Color.lightGray : Color.gray);
      toggle = !toggle;
      g.fillRect(0, 0, d.width, d.height);
      g.setColor(c.getForeground());
      c.paint(g);
    }
  }
}
