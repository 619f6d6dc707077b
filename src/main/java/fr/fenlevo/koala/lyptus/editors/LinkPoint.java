package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.graphics.Geometric;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Wire's anchor.
 *
 *
 * @see Geometric
 */
class LinkPoint extends Geometric {
    /**
     * The current anchor color, valid or invalid.
     */
    Color valid = Color.red;

    /**
     * Creates a new LinkPoint.
     */
    public LinkPoint() {
        // Starts SIZE by SIZE just outside the visible area until the editor places it.
        super(-LinkEditor.SIZE, -LinkEditor.SIZE, LinkEditor.SIZE, LinkEditor.SIZE);
    }

    /**
     * Draws the anchor with color depending on the overlapping status.
     *
     * @param g the graphical context to draw on
     * @param x the parent horizontal origin
     * @param y the parent vertical origin
     * @param w the parent width
     * @param h the parent height
     */
    protected void drawCommand(Graphics g, int x, int y, int w, int h) {
        // Filled with the state colour set by the editors: red for no end, green for connected,
        // orange for offset from the connection point.
        g.setColor(valid);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.black);
        // A w by h outline covers w+1 pixels, so its right and bottom edges can fall outside the
        // bounds.
        g.drawRect(0, 0, w, h);
    }

    /**
     * Fills the anchor.
     *
     * @param g the graphical context to draw on
     * @param x the parent horizontal origin
     * @param y the parent vertical origin
     * @param w the parent width
     * @param h the parent height
     */
    protected void fillCommand(Graphics g, int x, int y, int w, int h) {
        // Do nothing.
    }
}
