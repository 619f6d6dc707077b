package fr.fenlevo.koala.lyptus.widgets;

import java.awt.Component;
import java.awt.Image;
import java.util.Hashtable;

/**
 * Holds one offscreen image per thread. It is replaced only when narrower or shorter than
 * requested, never shrunk, and entries are never removed.
 */
class ImageCache {
  private static Hashtable images = new Hashtable();

  /**
   * Get the cached image for the current Thread. If it doesn't exist, then
   * it is created using the <code>createImage</code> method of the
   * <code>Component</code> <em>c</em>.
   */
  public static Image getImage(Component c, int w, int h) {
    Image image = (Image)images.get(Thread.currentThread());
    if (image != null) {
      if (image.getWidth(c) < w || image.getHeight(c) < h) {
        image = c.createImage(w, h);
        images.put(Thread.currentThread(), image);
      }
    }
    else {
      image = c.createImage(w, h);
      images.put(Thread.currentThread(), image);
    }
    return image;
  }
}
