/*
 * Draws a striped black and yellow frame around a rectangle by tiling two strip images, one
 * horizontal and one vertical, along its four edges. The strips are static, so all painters share
 * them; they are built on the first paint from whichever component is passed in, and reused after
 * that.
 */
package fr.fenlevo.koala.lyptus.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Polygon;

/**
 * This is a small object which draws the black and yellow hashed
 * rectangle around the selection.
 */

public class DashesPainter {

    private static Image vDashes;
    private static Image hDashes;

    public Insets getInsets() {
        return borders;
    }

    public void paintDashes(Graphics g, Component component) {
        Dimension size = component.getSize();
        paintDashes(g, component, 0, 0, size.width, size.height);
    }

    /**
     * Strips are laid every 104 pixels while each image is 124 long, so neighbours overlap; 104 is
     * 13 stripe periods of 8, so the stripes stay in phase from tile to tile. The bottom and right
     * rows are shifted back by their edge offset modulo 8: with h = 30, (30 - 4) % 8 = 2, so the
     * bottom row starts at -2.
     */
    public void paintDashes(Graphics g, Component component, int x, int y, int w, int h) {
        prepareDashes(component);

        int width = hashBarWidth * 2;
        // The derived context is offset to x, y, so every strip position below is relative to the
        // frame's corner.
        Graphics dashes = g.create(x, y, w + width, h + width);
        int off = - ((h - hashBarWidth) % width);
        for (int i=0; i<w; i+=hashBarLength) {
            dashes.drawImage(hDashes, i, 0, null);
            dashes.drawImage(hDashes, i + off, h - hashBarWidth, null);
        }

        off = - ((w - hashBarWidth) % width);
        for (int i=0; i<h; i+=hashBarLength) {
            dashes.drawImage(vDashes, 0, i    , null);
            dashes.drawImage(vDashes, w - hashBarWidth, i + off, null);
        }
        dashes.dispose();
    }

    /**
     * Declared before hashBarLength and borders, which read it during static initialisation, so
     * this order must be kept.
     */
    private static int hashBarWidth = 4;
    private static int hashBarLength = 8 * hashBarWidth + 72;
    private static Insets borders =
            new Insets(hashBarWidth, hashBarWidth,
                    hashBarWidth, hashBarWidth);

    static synchronized void prepareDashes(Component component) {
        if (vDashes!=null) {
            return;
        }
        // Each image runs 20 pixels past the tile step, and the loops paint up to hashBarWidth +
        // length so that the slanted bands also cover the image ends.
        int length = hashBarLength + 20;
        hDashes = component.createImage(length, hashBarWidth);
        vDashes = component.createImage(hashBarWidth, length);
        Polygon zigzag = new Polygon();
        Graphics g = hDashes.getGraphics();
        for (int i=0; i<4; i++) {
            zigzag.addPoint(0, 0);
        }
        // Points 2 and 3 lie on the far edge, so each polygon is a slanted band 4 pixels wide;
        // colours alternate with the band index.
        zigzag.ypoints[2] = hashBarWidth;
        zigzag.ypoints[3] = hashBarWidth;
        for (int i=0; i<hashBarWidth+length; i+=hashBarWidth) {
            // paint zigzag
            if (i/hashBarWidth % 2 == 0) {
                g.setColor(Color.black);
            } else {
                g.setColor(Color.yellow);
            }
            zigzag.xpoints[0] = i;
            zigzag.xpoints[1] = i + hashBarWidth;
            zigzag.xpoints[2] = i;
            zigzag.xpoints[3] = i - hashBarWidth;
            g.fillPolygon(zigzag);
        }
        g = vDashes.getGraphics();
        zigzag.xpoints[0] = 0;
        zigzag.xpoints[1] = hashBarWidth;
        zigzag.xpoints[2] = hashBarWidth;
        zigzag.xpoints[3] = 0;
        for (int i=0; i<hashBarWidth+length; i+=hashBarWidth) {
            // paint zigzag
            if (i/hashBarWidth % 2 == 0) {
                g.setColor(Color.black);
            } else {
                g.setColor(Color.yellow);
            }
            zigzag.ypoints[0] = i;
            zigzag.ypoints[1] = i - hashBarWidth;
            zigzag.ypoints[2] = i;
            zigzag.ypoints[3] = i + hashBarWidth;
            g.fillPolygon(zigzag);
        }
    }


}
