package fr.fenlevo.koala.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

/**
 * A Lens Graphics object represents a drawing surface on which
 * graphics can be drawn so that all coordinates are scaled by a ratio.
 * This class is an extension of the Graphics class so that the
 * API is exactly the same as Graphics contexts. 
 *
 */

public class Lens extends FilterGraphics {
    /** The ratio by which coordinates are multiplied */
    float	ratio = 1.0f;

    /**
     * Constructs a Lens without a composed Graphics object.
     * @param ratio the scale of geometric elements
     * 
     */
    protected Lens(float ratio) {
	// Only the ratio is set here. The target Graphics is whatever the superclass's no-argument
	// constructor leaves in g, and every drawing method below calls through g.
	super();
	this.ratio = ratio;
    }

    /**
     * Constructs a Filter Graphics object.
     * @param g	the composed Graphics object.
     * 
     */
    public Lens(Graphics g) {
	// The ratio keeps its initial 1.0, so integer coordinates pass through unchanged.
	// getClipBounds and setClip still widen clip sizes by one pixel.
	super(g);
    }

    /**
     * Constructs a Filter Graphics object.
     * @param g	the composed Graphics object.
     * @param ratio the scale of geometric elements
     * 
     */
    public Lens(Graphics g, float ratio) {
	super(g);
	// The ratio is not checked. With 0 every coordinate rounds to 0, drawString draws no text, and
	// getClipBounds divides by zero in float arithmetic. A negative ratio mirrors coordinates
	// through the origin and also suppresses all text.
	this.ratio = ratio;
    }

    /**
     * Creates a new <code>Graphics</code> object that is 
     * a copy of this <code>Graphics</code> object.
     * @return     a new graphics context that is a copy of 
     *                  this graphics context.
     */
    public Graphics create() {
	// The copy keeps this lens's ratio, so drawing through it is scaled the same way. It wraps the
	// Graphics returned by the superclass's create.
	return new Lens(super.create(), ratio);
    }


    /**
     * Creates a new <code>Graphics</code> object based on this 
     * <code>Graphics</code> object, but with a new translation and clip area.
     * The new <code>Graphics</code> object has its origin translated to 
     * (<i>x</i>,&nbsp;<i>y</i>).

     * @param x the x coordinate.
     * @param y the y coordinate.
     * @param width the width of the clipping rectangle.
     * @param height the height of the clipping rectangle.
     * @return     a new graphics context.
     */
    public Graphics create(int x, int y, int width, int height) {
	// Widening to float sends both overloads through the same rounding, so int and float callers
	// get identical target rectangles.
	return create((float)x, (float)y, (float)width, (float)height);
    }

    /**
     * Creates a new <code>Graphics</code> object based on this 
     * <code>Graphics</code> object, but with a new translation and clip area.
     * The new <code>Graphics</code> object has its origin translated to 
     * (<i>x</i>,&nbsp;<i>y</i>).

     * @param x the x coordinate.
     * @param y the y coordinate.
     * @param width the width of the clipping rectangle.
     * @param height the height of the clipping rectangle.
     * @return     a new graphics context.
     */
    public Graphics create(float x, float y, float width, float height) {
	// Origin and size are rounded separately, and one pixel is added to each size so the clip
	// still covers a pixel cut into by rounding. With ratio 1.5 and (3, 3, 5, 5) the target gets
	// origin (5, 5), since Math.round(4.5) is 5. Its size is 9 by 9, from Math.round(7.5) plus
	// one. The returned lens keeps the ratio, so drawing at (0, 0) through it lands at the scaled
	// (x, y).
	return new Lens(g.create(Math.round(ratio * x), 
				    Math.round(ratio * y), 
				    Math.round(ratio * width) + 1, 
				    Math.round(ratio * height) + 1),
			   ratio);
    }

    /** Returns the String equivalent of the current LensGraphics 
     * @return the string representation of this object.
     */
    public String toString() {
	return "Lens[" + ratio + "]";
    }

    public void translate(int x, int y) {
	// Each call is rounded on its own, so successive translations do not add up exactly. At ratio
	// 0.5, two calls of translate(1, 0) move the target by 2 pixels, while one translate(2, 0)
	// moves it by 1.
	g.translate(Math.round(x * ratio), Math.round(y * ratio));
    }

    /**
     * Uses the same rounding as the drawing methods, so a point computed here matches the pixel
     * those methods would hit for the same input.
     */
    Point scalePoint(int x, int y) {
	return new Point(Math.round(ratio * x), 
			 Math.round(ratio * y));
    }

    public Rectangle getClipBounds() {
	// The superclass clip is treated as target pixels and divided back by the ratio. Each value is
	// truncated and each size gets one extra unit, so the result covers any partly visible unit.
	// With ratio 2, a clip of (5, 7, 11, 3) comes back as (2, 3, 6, 2). A null clip is passed on
	// as null.
	Rectangle r = super.getClipBounds();
	if (r == null) {
	    return null;
	} else {
	    return new Rectangle((int)(r.x/ratio), 
			     (int)(r.y/ratio),
			     (int)(r.width/ratio) + 1,
			     (int)(r.height/ratio) + 1);
	}
    }

    /** 
     * Sets the current clip to the specified rectangle,
     * scaled by the ratio.
     * @param x the <i>x</i> coordinate of the rectangle.
     * @param y the <i>y</i> coordinate of the rectangle.
     * @param width the width of the rectangle.
     * @param height the height of the rectangle.
     */
    public void setClip(int x, int y, int width, int height) {
	// Widening to float sends the int form through the same truncating code as the float form.
	setClip((float)x, (float)y, (float)width, (float)height);
    }

    /**
     * Sets the current clip to the specified rectangle,
     * scaled by the ratio and enlarged by one pixel in each dimension.
     * @param x the <i>x</i> coordinate of the rectangle.
     * @param y the <i>y</i> coordinate of the rectangle.
     * @param width the width of the rectangle.
     * @param height the height of the rectangle.
     */
    public void setClip(float x, float y, float width, float height) {
	// Unlike clipRect, this truncates instead of rounding and then adds one pixel to each size. At
	// ratio 1.5 an x of 3 gives 4 here but 5 through clipRect.
	g.setClip((int)(ratio * x), 
		      (int)(ratio * y), 
		      (int)(ratio * width) + 1, 
		      (int)(ratio * height) + 1);
    }

    /**
     * Draws a line using the current color between the points 
     * <code>(x1,&nbsp;y1)</code>  and <code>(x2,&nbsp;y2)</code>.
     * @param x1 the first point's <i>x</i> coordinate.
     * @param y1 the first point's <i>y</i> coordinate.
     * @param x2 the second point's <i>x</i> coordinate.
     * @param y2 the second point's <i>y</i> coordinate.
     */
    public void drawLine(int x1, int y1, int x2, int y2) {
	// Every int entry point widens to float and delegates to a protected float method, so scaling
	// and rounding live in one place per primitive. Overriding a float method changes both forms.
	drawLine((float)x1, (float)y1, (float)x2, (float)y2);
    }

    /**
     * Clears the specified rectangle by filling it with the background
     * color of the current drawing surface. This operation does not
     * use the current paint mode.
     *
     * Beginning with Java&nbsp;1.1, the background color
     * of offscreen images may be system dependent. Applications should
     * use <code>setColor</code> followed by <code>fillRect</code> to
     * ensure that an offscreen image is cleared to a specific color.
     * @param x the <i>x</i> coordinate of the rectangle to clear.
     * @param y the <i>y</i> coordinate of the rectangle to clear.
     * @param width the width of the rectangle to clear.
     * @param height the height of the rectangle to clear.
     * @see            java.awt.Graphics#fillRect(int, int, int, int)
     * @see            java.awt.Graphics#drawRect
     * @see            java.awt.Graphics#setColor(java.awt.Color)
     * @see            java.awt.Graphics#setPaintMode
     * @see            java.awt.Graphics#setXORMode(java.awt.Color)
     */
    public void clearRect(int x, int y, int width, int height) {
	clearRect((float)x, (float)y, (float)width, (float)height);
    }

    /**
     * Intersects the current clip with the specified rectangle.
     * The resulting clipping area is the intersection of the current clipping
     * area and the specified rectangle.  If there is no current clipping
     * area, a new clipping area based on the specified
     * rectangle is created.  This method can only be used to make the
     * current clip smaller; the previous clip area (if there was one)
     * is not restored.  To set the current clip, regardless of any previous
     * clip, the <code>setClip</code> method can be used.
     * However, to respect the security of
     * Java programs, applets are typically not allowed to
     * set the clip beyond their default clip.
     * The default clip is the entire content pane.
     * <p>
     * This method is typically used in <code>paint</code>
     * or <code>update</code>.  You never need to call
     * this method unless you use <code>getClip</code> or <code>setClip</code>.
     * <code>clipRect(x,y,width,height)</code> is logically
     * equivalent to <code>setClip(getClip().intersection(new Rectangle(x,y,width, height)))</code>.
     * @param x the <i>x</i> coordinate
     * of the rectangle to intersect the clip with.
     * @param y the <i>y</i> coordinate of the
     * rectangle to intersect the clip with.
     * @param width the width of the rectangle to intersect the clip with.
     * @param height the height of the rectangle to intersect the clip with.
     * @see            java.awt.Graphics#setClip(java.awt.Shape)
     * @see            java.awt.Graphics#setClip(int, int, int, int)
     */
    public void clipRect(int x, int y, int width, int height) {
	clipRect((float)x, (float)y, (float)width, (float)height);
    }

    /**
     * Copies an area of the component by a distance specified by
     * <code>dx</code> and <code>dy</code>. From the point specified
     * by <code>x</code> and <code>y</code>, this method
     * copies downwards and to the right.  To copy an area of the
     * component to the left or upwards, specify a negative value for
     * <code>dx</code> or <code>dy</code>.
     * If a portion of the source rectangle lies outside the bounds
     * of the component, or is obscured by another window or component,
     * <code>copyArea</code> will be unable to copy the associated
     * pixels. The area that is omitted can be refreshed by calling
     * the component's <code>paint</code> method.
     * @param       x the <i>x</i> coordinate of the source rectangle.
     * @param       y the <i>y</i> coordinate of the source rectangle.
     * @param       width the width of the source rectangle.
     * @param       height the height of the source rectangle.
     * @param       dx the horizontal distance to copy the pixels.
     * @param       dy the vertical distance to copy the pixels.
     */
    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
	copyArea((float)x, (float)y, (float)width, (float)height, 
		 (float)dx, (float)dy);
    }

    /**
     * Draws a 3-D highlighted outline of the specified rectangle.
     * @param x the <i>x</i> coordinate of the rectangle to be drawn.
     * @param y the <i>y</i> coordinate of the rectangle to be drawn.
     * @param width the width of the rectangle to be drawn.
     * @param height the height of the rectangle to be drawn.
     * @param raised whether the rectangle appears raised or sunk.
     * @see            java.awt.Graphics#fillRect(int, int, int, int)
     */
    public void draw3DRect(int x, int y, int width, int height, 
			   boolean raised) {
	draw3DRect((float)x, (float)y, (float)width, (float)height, raised);
    }

    /**
     * Draws the outline of a circular or elliptical arc
     * covering the specified rectangle.
     * <p>
     * The resulting arc begins at <code>startAngle</code> and extends
     * for <code>arcAngle</code> degrees, using the current color.
     * Angles are interpreted such that 0&nbsp;degrees
     * is at the 3&nbsp;o'clock position.
     * A positive value indicates a counter-clockwise rotation
     * while a negative value indicates a clockwise rotation.
     * <p>
     * The center of the arc is the center of the rectangle whose origin
     * is (<i>x</i>,&nbsp;<i>y</i>) and whose size is specified by the
     * <code>width</code> and <code>height</code> arguments.
     * <p>
     * The resulting arc covers an area
     * <code>width&nbsp;+&nbsp;1</code> pixels wide
     * by <code>height&nbsp;+&nbsp;1</code> pixels tall.
     * <p>
     * The angles are specified relative to the non-square extents of
     * the bounding rectangle such that 45 degrees always falls on the
     * line from the center of the ellipse to the upper right corner of
     * the bounding rectangle. As a result, if the bounding rectangle is
     * noticeably longer in one axis than the other, the angles to the
     * start and end of the arc segment will be skewed farther along the
     * longer axis of the bounds.
     * @param x the <i>x</i> coordinate
     * of the upper-left corner of the arc to be drawn.
     * @param y the <i>y</i> coordinate
     * of the upper-left corner of the arc to be drawn.
     * @param width the width of the arc to be drawn.
     * @param height the height of the arc to be drawn.
     * @param startAngle the beginning angle.
     * @param arcAngle the angular extent of the arc,
     *                  relative to the start angle.
     * @see            java.awt.Graphics#fillArc(int, int, int, int, int, int)
     */
    public void drawArc(int x, int y, int width, int height, 
			int startAngle, int arcAngle) {
	// Angles are passed on unscaled. The same ratio applies to both axes, so the bounding box
	// keeps its proportions and the angles keep their meaning.
	drawArc((float)x, (float)y, (float)width, (float)height, 
		startAngle, arcAngle);
    }

    /**
     * Draws the text given by the specified byte array, with its
     * baseline at the scaled position (<i>x</i>,&nbsp;<i>y</i>).
     * @param data the data to be drawn.
     * @param offset the start offset in the data.
     * @param length the number of bytes that are drawn.
     * @param x the <i>x</i> coordinate of the baseline of the text.
     * @param y the <i>y</i> coordinate of the baseline of the text.
     */
    public void drawBytes(byte data[], int offset, int length, int x, int y) {
	drawBytes(data, offset, length, (float)x, (float)y);
    }

    /**
     * Draws the text given by the specified character array, with its
     * baseline at the scaled position (<i>x</i>,&nbsp;<i>y</i>).
     * @param data the array of characters to be drawn.
     * @param offset the start offset in the data.
     * @param length the number of characters to be drawn.
     * @param x the <i>x</i> coordinate of the baseline of the text.
     * @param y the <i>y</i> coordinate of the baseline of the text.
     */
    public void drawChars(char data[], int offset, int length, int x, int y) {
	drawChars(data, offset, length, (float)x, (float)y);
    }
    
    /**
     * Draws as much of the specified image as is currently available.
     * The image is drawn with its top-left corner at
     * (<i>x</i>,&nbsp;<i>y</i>) in this graphics context's coordinate
     * space. Transparent pixels in the image do not affect whatever
     * pixels are already there.
     * <p>
     * This method returns immediately in all cases, even if the
     * complete image has not yet been loaded, and it has not been dithered
     * and converted for the current output device.
     * <p>
     * If the image has not yet been completely loaded, then
     * <code>drawImage</code> returns <code>false</code>. As more of
     * the image becomes available, the process that loads the image notifies
     * the specified image observer.
     * @param     img the specified image to be drawn.
     * @param     x   the <i>x</i> coordinate.
     * @param     y   the <i>y</i> coordinate.
     * @param     observer    object to be notified as more of
     *                   the image is scaled and converted.
     * @see         java.awt.Image
     * @see         java.awt.image.ImageObserver
     * @see         java.awt.image.ImageObserver#imageUpdate(java.awt.Image, int, int, int, int, int)
     */
    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
	// Delegates to the float form, which draws the image at ratio times its own size rather than
	// at its natural size.
	return drawImage(img, (float)x, (float)y, observer);
    }
    
    /**
     * Draws as much of the specified image as is currently available.
     * The image is drawn with its top-left corner at
     * (<i>x</i>,&nbsp;<i>y</i>) in this graphics context's coordinate
     * space. Transparent pixels are drawn in the specified
     * background color.
     * <p>
     * This operation is equivalent to filling a rectangle of the
     * width and height of the specified image with the given color and then
     * drawing the image on top of it, but possibly more efficient.
     * <p>
     * This method returns immediately in all cases, even if the
     * complete image has not yet been loaded, and it has not been dithered
     * and converted for the current output device.
     * <p>
     * If the image has not yet been completely loaded, then
     * <code>drawImage</code> returns <code>false</code>. As more of
     * the image becomes available, the process that loads the image notifies
     * the specified image observer.
     * @param     img the specified image to be drawn
     * @param     x   the <i>x</i> coordinate.
     * @param     y   the <i>y</i> coordinate.
     * @param     bgcolor the background color to paint under the
     *                  non-opaque portions of the image.
     * @param     observer    object to be notified as more of
     *                  the image is scaled and converted.
     * @see         java.awt.Image
     * @see         java.awt.image.ImageObserver
     * @see         java.awt.image.ImageObserver#imageUpdate(java.awt.Image, int, int, int, int, int)
     */
    public boolean drawImage(Image img, int x, int y, Color bgcolor, 
			     ImageObserver observer) {
	return drawImage(img, (float)x, (float)y, bgcolor, observer);
    }

    /**
     * Draws as much of the specified image as has already been scaled
     * to fit inside the specified rectangle.
     * <p>
     * The image is drawn inside the specified rectangle of this
     * graphics context's coordinate space, and is scaled if
     * necessary. Transparent pixels do not affect whatever pixels
     * are already there.
     * <p>
     * This method returns immediately in all cases, even if the
     * entire image has not yet been scaled, dithered, and converted
     * for the current output device.
     * If the current output representation is not yet complete, then
     * <code>drawImage</code> returns <code>false</code>. As more
     * of the image becomes available, the process that loads the image notifies
     * the image observer by calling its <code>imageUpdate</code> method.
     * <p>
     * A scaled version of an image will not necessarily be
     * available immediately just because an unscaled version of the
     * image has been constructed for this output device.  Each size of
     * the image may be cached separately and generated from the original
     * data in a separate image production sequence.
     * @param     img   the specified image to be drawn.
     * @param     x     the <i>x</i> coordinate.
     * @param     y     the <i>y</i> coordinate.
     * @param     width the width of the rectangle.
     * @param     height    the height of the rectangle.
     * @param     observer  object to be notified as more of
     *                  the image is scaled and converted.
     * @see         java.awt.Image
     * @see         java.awt.image.ImageObserver
     * @see         java.awt.image.ImageObserver#imageUpdate(java.awt.Image, int, int, int, int, int)
     */
    public boolean drawImage(Image img, int x, int y, int width, int height, 
			     ImageObserver observer) {
	return drawImage(img, (float)x, (float)y, (float)width, 
			 (float)height, observer);
    }

    /**
     * Draws as much of the specified image as has already been scaled
     * to fit inside the specified rectangle.
     * <p>
     * The image is drawn inside the specified rectangle of this
     * graphics context's coordinate space, and is scaled if
     * necessary. Transparent pixels are drawn in the specified
     * background color.
     * This operation is equivalent to filling a rectangle of the
     * width and height of the specified image with the given color and then
     * drawing the image on top of it, but possibly more efficient.
     * <p>
     * This method returns immediately in all cases, even if the
     * entire image has not yet been scaled, dithered, and converted
     * for the current output device.
     * If the current output representation is not yet complete then
     * <code>drawImage</code> returns <code>false</code>. As more
     * of the image becomes available, the process that loads the image notifies
     * the specified image observer.
     * <p>
     * A scaled version of an image will not necessarily be
     * available immediately just because an unscaled version of the
     * image has been constructed for this output device.  Each size of
     * the image may be cached separately and generated from the original
     * data in a separate image production sequence.
     * @param     img   the specified image to be drawn.
     * @param     x     the <i>x</i> coordinate.
     * @param     y     the <i>y</i> coordinate.
     * @param     width the width of the rectangle.
     * @param     height    the height of the rectangle.
     * @param     bgcolor   the background color to paint under the
     *                  non-opaque portions of the image.
     * @param     observer  object to be notified as more of
     *                  the image is scaled and converted.
     * @see         java.awt.Image
     * @see         java.awt.image.ImageObserver
     * @see         java.awt.image.ImageObserver#imageUpdate(java.awt.Image, int, int, int, int, int)
     */
    public boolean drawImage(Image img, int x, int y, 
			     int width, int height, Color bgcolor, 
			     ImageObserver observer) {
	return drawImage(img, (float)x, (float)y, (float)width, (float)height,
			 bgcolor, observer);
    }

    /**
     * Draws as much of the specified area of the image as is currently
     * available; the destination coordinates are scaled, the source
     * coordinates are not.
     * @param     img the specified image to be drawn.
     * @param     x   the first destination <i>x</i> coordinate.
     * @param     y   the first destination <i>y</i> coordinate.
     * @param     width  the second destination <i>x</i> coordinate.
     * @param     height the second destination <i>y</i> coordinate.
     * @param     sx1 the first source <i>x</i> coordinate.
     * @param     sy1 the first source <i>y</i> coordinate.
     * @param     sx2 the second source <i>x</i> coordinate.
     * @param     sy2 the second source <i>y</i> coordinate.
     * @param     observer    object to be notified as more of
     *                   the image is scaled and converted.
     * @see         java.awt.Image
     * @see         java.awt.image.ImageObserver
     * @see         java.awt.image.ImageObserver#imageUpdate(java.awt.Image, int, int, int, int, int)
     */
    public boolean drawImage(Image img, int x, int y, 
			     int width, int height,
			     int sx1, int sy1, int sx2, int sy2, 
			     ImageObserver observer) {
	// The four destination values reach the target as the two corners of the destination area.
	// Width and height therefore act as the second corner, not as an extent. The source corners
	// stay in image pixels.
	return drawImage(img, (float)x, (float)y, (float)width, 
			 (float)height, sx1, sy1, sx2, sy2, observer);
    }

    /**
     * Draws as much of the specified area of the image as is currently
     * available; the destination coordinates are scaled, the source
     * coordinates are not. Transparent pixels are drawn in the specified
     * background color.
     * @param     img the specified image to be drawn.
     * @param     x   the first destination <i>x</i> coordinate.
     * @param     y   the first destination <i>y</i> coordinate.
     * @param     width  the second destination <i>x</i> coordinate.
     * @param     height the second destination <i>y</i> coordinate.
     * @param     sx1 the first source <i>x</i> coordinate.
     * @param     sy1 the first source <i>y</i> coordinate.
     * @param     sx2 the second source <i>x</i> coordinate.
     * @param     sy2 the second source <i>y</i> coordinate.
     * @param     bgcolor the background color to paint under the
     *                  non-opaque portions of the image.
     * @param     observer    object to be notified as more of
     *                   the image is scaled and converted.
     * @see         java.awt.Image
     * @see         java.awt.image.ImageObserver
     * @see         java.awt.image.ImageObserver#imageUpdate(java.awt.Image, int, int, int, int, int)
     */
    public boolean drawImage(Image img, int x, int y, 
			     int width, int height,
			     int sx1, int sy1, int sx2, int sy2, 
			     Color bgcolor, 
			     ImageObserver observer) {
	return drawImage(img, (float)x, (float)y, (float)width, (float)height, 
			 sx1, sy1, sx2, sy2, bgcolor, observer);
    }

    /**
     * Draws the outline of an oval.
     * The result is a circle or ellipse that fits within the
     * rectangle specified by the <code>x</code>, <code>y</code>,
     * <code>width</code>, and <code>height</code> arguments.
     * <p>
     * The oval covers an area that is
     * <code>width&nbsp;+&nbsp;1</code> pixels wide
     * and <code>height&nbsp;+&nbsp;1</code> pixels tall.
     * @param x the <i>x</i> coordinate of the upper left
     *                                   corner of the oval to be drawn.
     * @param y the <i>y</i> coordinate of the upper left
     *                                   corner of the oval to be drawn.
     * @param width the width of the oval to be drawn.
     * @param height the height of the oval to be drawn.
     * @see           java.awt.Graphics#fillOval(int, int, int, int)
     */
    public void drawOval(int x, int y, int width, int height) {
	drawOval((float)x, (float)y, (float)width, (float)height);
    }

    /**
     * Draws the outline of a polygon defined by the specified
     * <code>x</code> and <code>y</code> coordinate arrays.
     * The figure is automatically closed by drawing a line
     * connecting the final point to the first point, if those
     * points are different.
     * @param xPoints	a an array of <code>x</code> coordinates.
     * @param yPoints	a an array of <code>y</code> coordinates.
     * @param nPoints   a the total number of points.
     * @see       java.awt.Graphics#fillPolygon(int[], int[], int)
     */
    public void drawPolygon(int xPoints[], int yPoints[], int nPoints) {
	// The arrays are sized by nPoints. An nPoints larger than either input array throws
	// ArrayIndexOutOfBoundsException, and a negative one throws NegativeArraySizeException. Zero
	// reaches the target as an empty polygon, and input entries beyond nPoints are ignored.
	float xPoints2[] = new float[nPoints];
	float yPoints2[] = new float[nPoints];

	for (int i = 0 ; i < nPoints ; i++) {
	    xPoints2[i] = xPoints[i];
	    yPoints2[i] = yPoints[i];
	}
	
	drawPolygon(xPoints2, yPoints2, nPoints);
    }

    /**
     * Draws a sequence of connected lines defined by
     * arrays of <i>x</i> and <i>y</i> coordinates.
     * Each pair of (<i>x</i>,&nbsp;<i>y</i>) coordinates defines a point.
     * @param xPoints	a an array of <code>x</code> coordinates.
     * @param yPoints	a an array of <code>y</code> coordinates.
     * @param nPoints  a the total number of points.
     * @see        java.awt.Graphics#drawLine
     */
    public void drawPolyline(int xPoints[], int yPoints[], int nPoints) {
	// Segments are drawn one by one through drawLine, not through the target's drawPolyline, and
	// fewer than two points draw nothing. A shared endpoint rounds the same way for both segments,
	// so consecutive segments still meet.
	for (int i = 1 ; i < nPoints ; i++)
	    drawLine((float)xPoints[i - 1], (float)yPoints[i - 1], 
			(float)xPoints[i], (float)yPoints[i]);
    }

    /**
     * Draws the outline of a polygon defined by the specified
     * <code>Polygon</code> object.
     * @param p  the polygon to draw
     * @see       java.awt.Graphics#fillPolygon(int[], int[], int)
     */
    public void drawPolygon(Polygon p) {
	// Only p.npoints vertices are used, since the Polygon arrays may hold more slots than that.
	drawPolygon(p.xpoints, p.ypoints, p.npoints);
    }

    /**
     * Draws the outline of the specified rectangle.
     * The left and right edges of the rectangle are at
     * <code>x</code> and <i>x</i>&nbsp;+&nbsp;<i>width</i>.
     * The top and bottom edges are at
     * <code>y</code> and <i>y</i>&nbsp;+&nbsp;<i>height</i>.
     * @param x the <i>x</i> coordinate of the rectangle to be drawn.
     * @param y the <i>y</i> coordinate of the rectangle to be drawn.
     * @param width the width of the rectangle to be drawn.
     * @param height the height of the rectangle to be drawn.
     * @see         java.awt.Graphics#fillRect(int, int, int, int)
     */
    public void drawRect(int x, int y, int width, int height) {
	drawRect((float)x, (float)y, (float)width, (float)height);
    }

    /**
     * Draws an outlined round-cornered rectangle using this graphics
     * context's current color. The left and right edges of the rectangle
     * are at <code>x</code> and <code>x + width</code>, respectively. The
     * top and bottom edges of the rectangle are at <code>y</code> and
     * <code>y + height</code>.
     * @param x the <i>x</i> coordinate of the rectangle to be drawn.
     * @param y the <i>y</i> coordinate of the rectangle to be drawn.
     * @param width the width of the rectangle to be drawn.
     * @param height the height of the rectangle to be drawn.
     * @param arcWidth the horizontal diameter of the arc
     *                   at the four corners.
     * @param arcHeight the vertical diameter of the arc
     *                   at the four corners.
     * @see         java.awt.Graphics#fillRoundRect(int, int, int, int, int, int)
     */
    public void drawRoundRect(int x, int y, int width, int height, 
 			      int arcWidth, int arcHeight) {
 	drawRoundRect((float)x, (float)y, (float)width, (float)height, 
		      (float)arcWidth, (float)arcHeight);
    }

    /**
     * Draws the text given by the specified string, using this
     * graphics context's current font and color. The baseline of the
     * leftmost character is at position (<i>x</i>,&nbsp;<i>y</i>) in this
     * graphics context's coordinate system.
     * @param str the string to be drawn.
     * @param x the <i>x</i> coordinate.
     * @param y the <i>y</i> coordinate.
     * @see       java.awt.Graphics#drawBytes
     * @see       java.awt.Graphics#drawChars
     */
    public void drawString(String str, int x, int y) { 
	// Delegates to the float form, which also scales the font size and skips text that would
	// become too small.
	drawString(str, (float)x, (float)y);
    }

    /**
     * Paints a 3-D highlighted rectangle filled with the current color.
     * The edges of the rectangle will be highlighted so that it looks
     * as if the edges were beveled and lit from the upper left corner.  
     * The colors used for the highlighting effect are determined based
     * on the current color.
     * @param x the <i>x</i> coordinate of the rectangle to be filled.
     * @param y the <i>y</i> coordinate of the rectangle to be filled.
     * @param width the width of the rectangle to be filled.
     * @param height the height of the rectangle to be filled.
     * @param raised a boolean that determines whether the rectangle
     *          appears to be raised above the surface or sunk into the 
     *          surface.
     * @see         java.awt.Graphics#draw3DRect
     */
    public void fill3DRect(int x, int y, int width, int height, 
			   boolean raised) {
	fill3DRect((float)x, (float)y, (float)width, (float)height, raised);
    }

    /**
     * Fills a circular or elliptical arc covering the specified rectangle.
     * The resulting arc begins at <code>startAngle</code> and extends
     * for <code>arcAngle</code> degrees.
     * Angles are interpreted such that 0&nbsp;degrees
     * is at the 3&nbsp;o'clock position.
     * A positive value indicates a counter-clockwise rotation
     * while a negative value indicates a clockwise rotation.
     * <p>
     * The center of the arc is the center of the rectangle whose origin
     * is (<i>x</i>,&nbsp;<i>y</i>) and whose size is specified by the
     * <code>width</code> and <code>height</code> arguments.
     * <p>
     * The resulting arc covers an area
     * <code>width&nbsp;+&nbsp;1</code> pixels wide
     * by <code>height&nbsp;+&nbsp;1</code> pixels tall.
     * <p>
     * The angles are specified relative to the non-square extents of
     * the bounding rectangle such that 45 degrees always falls on the
     * line from the center of the ellipse to the upper right corner of
     * the bounding rectangle. As a result, if the bounding rectangle is
     * noticeably longer in one axis than the other, the angles to the
     * start and end of the arc segment will be skewed farther along the
     * longer axis of the bounds.
     * @param x the <i>x</i> coordinate
     * of the upper-left corner of the arc to be filled.
     * @param y the <i>y</i> coordinate
     * of the upper-left corner of the arc to be filled.
     * @param width the width of the arc to be filled.
     * @param height the height of the arc to be filled.
     * @param startAngle the beginning angle.
     * @param arcAngle the angular extent of the arc,
     *                  relative to the start angle.
     * @see            java.awt.Graphics#drawArc(int, int, int, int, int, int)
     */
    public void fillArc(int x, int y, int width, int height, 
			int startAngle, int arcAngle) {
	fillArc((float)x, (float)y, (float)width, (float)height, 
		startAngle, arcAngle);
    }

    /**
     * Fills an oval bounded by the specified rectangle with the
     * current color.
     * @param x the <i>x</i> coordinate of the upper left corner
     *                  of the oval to be filled.
     * @param y the <i>y</i> coordinate of the upper left corner
     *                  of the oval to be filled.
     * @param width the width of the oval to be filled.
     * @param height the height of the oval to be filled.
     * @see         java.awt.Graphics#drawOval(int, int, int, int)
     */
    public void fillOval(int x, int y, int width, int height) {
	fillOval((float)x, (float)y, (float)width, (float)height);
    }

    /**
     * Fills a polygon with the current color. 
     * This method will automatically close the polygon.
	 * @param xPoints	a an array of <code>x</code> coordinates.
	 * @param yPoints	a an array of <code>y</code> coordinates.
	 * @param nPoints  a the total number of points.
     * @see       java.awt.Graphics#drawPolygon(int[], int[], int)
     */
    public void fillPolygon(int xPoints[], int yPoints[], int nPoints) {
	// Same conversion as drawPolygon: the array sizes follow nPoints, and the float form does the
	// scaling.
	float xPoints2[] = new float[nPoints];
	float yPoints2[] = new float[nPoints];

	for (int i = 0 ; i < nPoints ; i++) {
	    xPoints2[i] = xPoints[i];
	    yPoints2[i] = yPoints[i];
	}
	fillPolygon(xPoints2, yPoints2, nPoints);
    }

    /**
     * Fills the polygon defined by the specified Polygon object with
     * the graphics context's current color.
     * @param p the polygon to fill
     * @see       java.awt.Graphics#fillPolygon(int[], int[], int)
     * @see     java.awt.Graphics#drawPolygon(int[], int[], int)
     */
    public void fillPolygon(Polygon p) {
	fillPolygon(p.xpoints, p.ypoints, p.npoints);
    }

    /**
     * Fills the specified rectangle.
     * The left and right edges of the rectangle
     * are at <code>x</code> and <i>x</i>&nbsp;+&nbsp;<i>width</i>. The
     * top and bottom edges are at <code>y</code> and 
     * <i>y</i>&nbsp;+&nbsp;<i>height</i>.
     * @param x     the <i>x</i> coordinate
     *                   of the rectangle to be filled.
     * @param y     the <i>y</i> coordinate
     *                   of the rectangle to be filled.
     * @param width the width of the rectangle to be filled.
     * @param height the height of the rectangle to be filled.
     * @see          java.awt.Graphics#clearRect(int, int, int, int)
     * @see          java.awt.Graphics#drawRect(int, int, int, int)
     */
    public void fillRect(int x, int y, int width, int height) {
	fillRect((float)x, (float)y, (float)width, (float)height);
    }

    /**
     * Fills the specified rounded corner rectangle with the current color.
     * The left and right edges of the rectangle
     * are at <code>x</code> and <code>x&nbsp;+&nbsp;width</code>.
     * The top and bottom edges are at <code>y</code> and
     * <code>y&nbsp;+&nbsp;height</code>.
     * @param x the <i>x</i> coordinate of the rectangle to be filled.
     * @param y the <i>y</i> coordinate of the rectangle to be filled.
     * @param width the width of the rectangle to be filled.
     * @param height the height of the rectangle to be filled.
     * @param arcWidth the horizontal diameter
     *                     of the arc at the four corners.
     * @param arcHeight the vertical diameter
     *                     of the arc at the four corners.
     * @see            java.awt.Graphics#drawRoundRect(int, int, int, int, int, int)
     */
    public void fillRoundRect(int x, int y, int width, int height, 
			      int arcWidth, int arcHeight) {
 	fillRoundRect((float)x, (float)y, (float)width, (float)height, 
		      (float)arcWidth, (float)arcHeight);
    }



    protected void drawLine(float x1, float y1, float x2, float y2) {
	// Math.round on a float rounds half up and clamps to the int range. At ratio 0.5 an x of 3
	// maps to 2, and an x of -3 maps to -1, because -1.5 also rounds up.
	g.drawLine(Math.round(ratio * x1), Math.round(ratio * y1),
		      Math.round(ratio * x2), Math.round(ratio * y2));
    }

    protected void clearRect(float x, float y, float width, float height) {
	// Position and size are rounded separately, so the far edge can move by one pixel, as worked
	// out at fillRect.
	g.clearRect(Math.round(ratio * x), Math.round(ratio * y),
		       Math.round(ratio * width), Math.round(ratio * height));
    }

    protected void clipRect(float x, float y, float width, float height) {
	// Rounds without adding a pixel, unlike setClip(float). At ratio 1.5 a width of 2 gives 3 here
	// but 4 through setClip.
	g.clipRect(Math.round(ratio * x), Math.round(ratio * y),
		       Math.round(ratio * width), Math.round(ratio * height));
    }

    protected void copyArea(float x, float y, float width, float height,
			 float dx, float dy) {
	// The shift is scaled as well, so at ratio 2 a dx of 3 moves pixels by 6 in the target. The
	// shift is rounded independently of the source rectangle.
	g.copyArea(Math.round(ratio * x), Math.round(ratio * y),
		      Math.round(ratio * width), Math.round(ratio * height),
		      Math.round(ratio * dx), Math.round(ratio * dy));
    }

    protected void draw3DRect(float x, float y, float width, float height,
			      boolean raised) {
	g.draw3DRect(Math.round(ratio * x), Math.round(ratio * y),
			Math.round(ratio * width), Math.round(ratio * height), 
			raised);
    }

    protected void drawArc(float x, float y, float width, float height,
			   int startAngle, int arcAngle) {
	g.drawArc(Math.round(ratio * x), 
		     Math.round(ratio * y),
		     Math.round(ratio * width), 
		     Math.round(ratio * height),
		     startAngle, arcAngle);
    }

    protected void drawBytes(byte data[], int offset, int length,
			     float x, float y) {
	// Only the baseline position is scaled. The text keeps the target's current font size, unlike
	// drawString, which resizes the font.
	g.drawBytes(data, offset, length, Math.round(ratio * x), 
		       Math.round(ratio * y));
    }

    protected void drawChars(char data[], int offset, int length,
			     float x, float y) {
	g.drawChars(data, offset, length, Math.round(ratio * x), 
		       Math.round(ratio * y));
    }

    protected boolean drawImage(Image img, float x, float y, Color bgcolor, 
				ImageObserver observer) {
	// The drawn size is ratio times the image's own size. getWidth and getHeight return -1 while
	// that size is not yet known, which scales to a negative size such as -2 at ratio 2. What
	// happens then is up to the target.
	return g.drawImage(img, Math.round(ratio * x), 
			      Math.round(ratio * y), 
			      Math.round(ratio * img.getWidth(observer)), 
			      Math.round(ratio * img.getHeight(observer)), 
			      bgcolor, observer);
    }

    protected boolean drawImage(Image img, float x, float y, 
				ImageObserver observer) {
	return g.drawImage(img, Math.round(ratio * x), 
			      Math.round(ratio * y), 
			      Math.round(ratio * img.getWidth(observer)), 
			      Math.round(ratio * img.getHeight(observer)), 
			      observer);
    }

    protected boolean drawImage(Image img, float x, float y, 
				float width, float height, Color bgcolor, 
				ImageObserver observer) {
	// Here the given destination size is scaled, not the image's own size, so the image is
	// stretched to ratio times width by ratio times height.
	return g.drawImage(img, Math.round(ratio * x), 
			      Math.round(ratio * y), 
			      Math.round(ratio * width), 
			      Math.round(ratio * height), 
			      bgcolor, observer);
    }

    protected boolean drawImage(Image img, float x, float y, 
				float width, float height, 
				ImageObserver observer) {
	return g.drawImage(img, Math.round(ratio * x), 
			      Math.round(ratio * y), 
			      Math.round(ratio * width), 
			      Math.round(ratio * height), observer);
    }

    protected boolean drawImage(Image img, float x, float y, 
				float width, float height, 
				int sx1, int sy1, int sx2, int sy2, 
				Color bgcolor, ImageObserver observer) {
	// Same corner convention as the int form: x, y and width, height are the two destination
	// corners, each scaled on its own. sx1 to sy2 stay in image pixels.
	return g.drawImage(img, Math.round(ratio * x), 
			      Math.round(ratio * y), 
			      Math.round(ratio * width), 
			      Math.round(ratio * height), 
			      sx1, sy1, sx2, sy2, bgcolor, observer);
    }

    protected boolean drawImage(Image img, float x, float y, 
				float width, float height, 
				int sx1, int sy1, int sx2, int sy2, 
				ImageObserver observer) {
	return g.drawImage(img, Math.round(ratio * x), 
			      Math.round(ratio * y), 
			      Math.round(ratio * width), 
			      Math.round(ratio * height), 
			      sx1, sy1, sx2, sy2, observer);
    }
    
    protected void drawOval(float x, float y, float width, float height) {
	g.drawOval(Math.round(ratio * x), 
		      Math.round(ratio * y), 
		      Math.round(ratio * width),
		      Math.round(ratio * height));
    }

    protected void drawPolygon(float xPoints[], float yPoints[], int nPoints) {
	// Each vertex is rounded on its own. Closing the outline is left to the target's drawPolygon.
	int xPoints2[] = new int[nPoints];
	int yPoints2[] = new int[nPoints];

	for (int i = 0 ; i < nPoints ; i++) {
	    xPoints2[i] = Math.round(ratio * xPoints[i]);
	    yPoints2[i] = Math.round(ratio * yPoints[i]);
	}
	g.drawPolygon(xPoints2, yPoints2, nPoints);
    }

    protected void drawRect(float x, float y, float width, float height) {
	g.drawRect(Math.round(ratio * x), Math.round(ratio * y), 
		      Math.round(ratio * width), 
		      Math.round(ratio * height));
    }

    protected void drawRoundRect(float x, float y, float width, float height,
 				 float arcWidth, float arcHeight) {
	// The corner arc diameters are scaled too, so rounded corners keep their shape relative to the
	// rectangle.
	g.drawRoundRect(Math.round(ratio * x), 
			   Math.round(ratio * y),
			   Math.round(ratio * width), 
			   Math.round(ratio * height),
			   Math.round(ratio * arcWidth), 
			   Math.round(ratio * arcHeight));
    }

    protected void drawString(String str, float x, float y) {
	// The font size is scaled by truncation, not rounding. At ratio 0.45 a 10-point font becomes 4
	// (4.5 truncated) and is drawn, while an 8-point font becomes 3 and the text is skipped.
	Font f = g.getFont();
	Font f2 = f;
	int fontSize = f.getSize();
	int fontSize2 = (int)(ratio * fontSize);

	// Text scaled below 4 points is not drawn
	if (fontSize2 < 4) {
	    return;
	} else if (fontSize2 != fontSize) {
	    // The new Font carries only the family, the style and the new size. It is set only when
	    // the size changes, so at ratio 1 the current font is used as is.
	    f2 = new Font(f.getFamily(), f.getStyle(), fontSize2);
	    g.setFont(f2);
	}
	g.drawString(str, Math.round(ratio * x), Math.round(ratio * y));
	// Restoring the font keeps each drawString scaling from the unscaled size. Without it, at
	// ratio 0.5 a 12-point font would become 6, the next call would start from 6, reach 3, and
	// skip its text.
	if (fontSize2 != fontSize) 
	    g.setFont(f);
    }

    protected void fill3DRect(float x, float y, float width, float height, 
			      boolean raised) {
	g.fill3DRect(Math.round(ratio * x), Math.round(ratio * y), 
			Math.round(ratio * width), 
			Math.round(ratio * height), raised);
    }

    protected void fillArc(float x, float y, float width, float height, 
			   int startAngle, int arcAngle) {
	g.fillArc(Math.round(ratio * x), Math.round(ratio * y), 
		     Math.round(ratio * width), 
		     Math.round(ratio * height),
		     startAngle, arcAngle);
    }

    protected void fillOval(float x, float y, float width, float height) {
	g.fillOval(Math.round(ratio * x), Math.round(ratio * y),
		      Math.round(ratio * width), 
		      Math.round(ratio * height));
    }


    protected void fillPolygon(float xPoints[], float yPoints[], int nPoints) {
	int xPoints2[] = new int[nPoints];
	int yPoints2[] = new int[nPoints];

	for (int i = 0 ; i < nPoints ; i++) {
	    xPoints2[i] = Math.round(ratio * xPoints[i]);
	    yPoints2[i] = Math.round(ratio * yPoints[i]);
	}
	g.fillPolygon(xPoints2, yPoints2, nPoints);
    }

    protected void fillRect(float x, float y, float width, float height) {
	// x and width are rounded separately, so the right edge is not always the scaled edge. At
	// ratio 0.5, x 1 and width 1 give an edge at Math.round(0.5) + Math.round(0.5) = 2, while the
	// scaled edge x + width = 2 maps to 1. Adjacent rectangles can thus overlap or leave a
	// one-pixel gap.
	g.fillRect(Math.round(ratio * x), Math.round(ratio * y),
		      Math.round(ratio * width), 
		      Math.round(ratio * height));
    }

    protected void fillRoundRect(float x, float y, float width, float height, 
 				 float arcWidth, float arcHeight) {
 	// The arc diameters are scaled with the rectangle, as in drawRoundRect.
 	g.fillRoundRect(Math.round(ratio * x),
 			   Math.round(ratio * y), 
 			   Math.round(ratio * width), 
 			   Math.round(ratio * height),
 			   Math.round(ratio * arcWidth), 
 			   Math.round(ratio * arcHeight));
    }
}
