package fr.fenlevo.koala.beans;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

/**
 * Loads one image, waiting until it is complete, and paints it on request. A missing or broken
 * image gives sizes of 0 and paints nothing.
 */
public class ImageManager {
    private static final Canvas tracked = new Canvas();

    protected Image image;

    public ImageManager(URL url) {
	this(url == null ? null : Toolkit.getDefaultToolkit().getImage(url));
    }

    /**
     * @param path the name of an image file
     */
    public ImageManager(String path) {
	this(path == null ? null : Toolkit.getDefaultToolkit().getImage(path));
    }

    public ImageManager(Image image) {
	this.image = load(image);
    }

    /**
     * Returns the loaded image, or null when it cannot be loaded.
     */
    static Image load(Image image) {
	if (image == null) {
	    return null;
	}
	MediaTracker mt = new MediaTracker(tracked);
	mt.addImage(image, 0);
	try {
	    mt.waitForID(0);
	} catch (InterruptedException e) {
	    Thread.currentThread().interrupt();
	    return null;
	}
	return mt.isErrorID(0) ? null : image;
    }

    /**
     * Returns true when the URL names an image that loads.
     */
    public static boolean isValidImage(URL url) {
	return url != null && new ImageManager(url).image != null;
    }

    public Image getImage() {
	return image;
    }

    public int getIconWidth() {
	return (image == null) ? 0 : Math.max(0, image.getWidth(null));
    }

    public int getIconHeight() {
	return (image == null) ? 0 : Math.max(0, image.getHeight(null));
    }

    /**
     * Paints the image at its own size.
     */
    public void paintIcon(Graphics g, int x, int y) {
	if (image != null) {
	    g.drawImage(image, x, y, null);
	}
    }

    /**
     * Fills the box of w by h with bg, then paints the image in it at its own size: what
     * passes the box is cut.
     */
    public void paintIcon(Graphics g, int x, int y, int w, int h, Color bg) {
	if (bg != null) {
	    g.setColor(bg);
	    g.fillRect(x, y, w, h);
	}
	if (image != null) {
	    Graphics g2 = g.create(x, y, w, h);
	    try {
		g2.drawImage(image, 0, 0, null);
	    } finally {
		g2.dispose();
	    }
	}
    }
}
