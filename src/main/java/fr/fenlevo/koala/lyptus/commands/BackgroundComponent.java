/*
 * A canvas that fills itself with white and then, if an image is set, draws it from the top-left
 * corner. Setting an image from an Image, a path or a URL replaces the current ImageManager, and
 * clear removes it so that only white is painted.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.beans.ImageManager;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

class BackgroundComponent extends Canvas {

    ImageManager imgm;
    URL url;

    public BackgroundComponent() {
    }

    public void paint(Graphics g) {
        Dimension d = getSize();
        g.setColor(Color.white);
        g.fillRect(0, 0, d.width - 1, d.height - 1);
        if (imgm != null) {
            // The size passed to paintIcon is the smaller of canvas and image in each dimension;
            // for example, a 300x100 image on a 200x200 canvas gives 200x100.
            int w = Math.min(d.width, imgm.getIconWidth());
            int h = Math.min(d.height, imgm.getIconHeight());
            imgm.paintIcon(g, 0, 0, w, h, Color.white);
        }
    }

    public void clear() {
        imgm = null;
    }

    public void setImage(Image image) {
        imgm = new ImageManager(image);
    }

    public void setImagePath(String s) {
        imgm = new ImageManager(s);
    }

    public void setImageURL(URL url) {
        // Only the URL setter records its source; the other setters leave url as it was.
        this.url = url;
        imgm = new ImageManager(url);
    }
}
