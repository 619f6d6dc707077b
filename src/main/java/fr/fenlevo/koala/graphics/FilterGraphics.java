/*
 * Each drawing, state and clip call is forwarded with its arguments unchanged to the Graphics held
 * in g, so a plain wrapper draws exactly as the wrapped Graphics would. A subclass changes
 * behaviour by overriding only the forwarding methods it needs and, when coordinates must move,
 * scalePoint. Clip handling is routed so that rectangular clips reach the int form of setClip,
 * where such an override can act on them. No method checks g, so it must be set before any call.
 */
package fr.fenlevo.koala.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

/**
 * A Graphics that passes every call on to the Graphics it wraps, the way a FilterOutputStream
 * wraps a stream. Subclasses change the calls they need to, such as Lens that scales the
 * coordinates; the wrapped Graphics stays reachable in <code>g</code> to draw in its own space.
 */
public class FilterGraphics extends Graphics {
    /** The wrapped Graphics. */
    protected Graphics g;

    /**
     * Leaves g null; a subclass using this constructor has to assign g itself before any drawing,
     * or the first forwarded call throws NullPointerException.
     */
    protected FilterGraphics() {
    }

    public FilterGraphics(Graphics g) {
	this.g = g;
    }

    /**
     * Maps a point of this Graphics into the space of the wrapped one; the identity here.
     */
    Point scalePoint(int x, int y) {
	// The default maps (3, 4) to a new Point (3, 4). Being package-private, it can only be
	// overridden by classes of this package.
	return new Point(x, y);
    }

    public Graphics create() {
	// The copy comes from the wrapped Graphics, so it is a plain Graphics: overrides in a subclass
	// do not apply to what is drawn through it.
	return g.create();
    }

    public void translate(int x, int y) {
	// The shift is kept by the wrapped Graphics, so every later forwarded coordinate is moved by
	// it there.
	g.translate(x, y);
    }

    public Color getColor() {
	return g.getColor();
    }

    public void setColor(Color c) {
	g.setColor(c);
    }

    public void setPaintMode() {
	g.setPaintMode();
    }

    public void setXORMode(Color c) {
	g.setXORMode(c);
    }

    public Font getFont() {
	return g.getFont();
    }

    public void setFont(Font font) {
	g.setFont(font);
    }

    public FontMetrics getFontMetrics(Font f) {
	return g.getFontMetrics(f);
    }

    public Rectangle getClipBounds() {
	return g.getClipBounds();
    }

    public void clipRect(int x, int y, int width, int height) {
	g.clipRect(x, y, width, height);
    }

    public void setClip(int x, int y, int width, int height) {
	g.setClip(x, y, width, height);
    }

    /**
     * The clip is given in the space of this Graphics, as getClipBounds gives it.
     */
    public Shape getClip() {
	// Built from getClipBounds rather than g.getClip, so a subclass that overrides getClipBounds
	// gets the same result here; a non-rectangular clip is reported as its bounding rectangle.
	return getClipBounds();
    }

    public void setClip(Shape clip) {
	// Rectangles go through setClip(int, int, int, int) so that a subclass override of it sees
	// them. Any other shape, and null (which clears the clip), reaches g as given, in the wrapped
	// space.
	if (clip instanceof Rectangle) {
	    Rectangle r = (Rectangle) clip;
	    setClip(r.x, r.y, r.width, r.height);
	} else {
	    g.setClip(clip);
	}
    }

    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
	g.copyArea(x, y, width, height, dx, dy);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
	g.drawLine(x1, y1, x2, y2);
    }

    public void fillRect(int x, int y, int width, int height) {
	g.fillRect(x, y, width, height);
    }

    public void clearRect(int x, int y, int width, int height) {
	g.clearRect(x, y, width, height);
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
	g.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
	g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public void drawOval(int x, int y, int width, int height) {
	g.drawOval(x, y, width, height);
    }

    public void fillOval(int x, int y, int width, int height) {
	g.fillOval(x, y, width, height);
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
	g.drawArc(x, y, width, height, startAngle, arcAngle);
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
	g.fillArc(x, y, width, height, startAngle, arcAngle);
    }

    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
	g.drawPolyline(xPoints, yPoints, nPoints);
    }

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
	g.drawPolygon(xPoints, yPoints, nPoints);
    }

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
	g.fillPolygon(xPoints, yPoints, nPoints);
    }

    public void drawString(String str, int x, int y) {
	g.drawString(str, x, y);
    }

    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
	g.drawString(iterator, x, y);
    }

    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
	// The result is the wrapped Graphics' own, which is false while the image is not yet fully
	// loaded.
	return g.drawImage(img, x, y, observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
	return g.drawImage(img, x, y, width, height, observer);
    }

    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
	return g.drawImage(img, x, y, bgcolor, observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor,
	    ImageObserver observer) {
	return g.drawImage(img, x, y, width, height, bgcolor, observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
	    int sx2, int sy2, ImageObserver observer) {
	return g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
	    int sx2, int sy2, Color bgcolor, ImageObserver observer) {
	return g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
    }

    public void dispose() {
	// Disposing the wrapper disposes the wrapped Graphics too, so neither may be drawn with
	// afterwards.
	g.dispose();
    }
}
