/*
 * Draws a link between the begin and end points held by LinkBase as a straight, right-angle,
 * double right-angle or quarter-arc shape, chosen by the "kg-type" sheet value. setShape turns
 * type, direction and cut ratio into corner1 and corner2, and it must run before paint or
 * containsImpl use them. paint sends each type to its own paint method, which draws one offset
 * stroke per non-null entry of colors, so the colors form a striped band. containsImpl hit-tests
 * along the same geometry. While corners are visible, two Corner objects exist and setShape moves
 * them; after deserialization they are rebuilt in addNotify.
 */
package fr.fenlevo.koala.graphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * An abstract class for basic link component.
 * <br>The sheet of a LinkShape has the following fields:
 * <ul>
 * <li>kg-type</li>
 * <li>kg-direction</li>
 * <li>kg-cutRatio</li>
 * <li>kg-cornersVisible</li>
 * </ul>
 */
public abstract class LinkShape extends LinkBase {

    /**
     * Values of "kg-type". paint and containsImpl treat any other value as DIRECT, and setShape
     * ignores it.
     */
    public static final int DIRECT = 1;
    public static final int SQUARE = 2;
    public static final int DOUBLE_SQUARE = 3;
    public static final int ARC = 4;

    /**
     * Values of "kg-direction". With SQUARE, HORIZONTAL routes along begin's row first (corner at
     * end.x, begin.y) and VERTICAL along begin's column first.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    static {
	// Defaults for every link sheet: straight, horizontal first, crossings halfway, corners
	// hidden.
	LinkBase.DEFAULTS.set("kg-type", DIRECT);
	LinkBase.DEFAULTS.set("kg-direction", HORIZONTAL);
	LinkBase.DEFAULTS.set("kg-cutRatio", 0.5);
	LinkBase.DEFAULTS.set("kg-cornersVisible", false);
    }

    /**
     * Rows are indexed by quadrant(begin, end). The columns are start angle, extent in degrees,
     * and the x and y multipliers of the half size used to shift the arc rectangle in paintArc.
     */
    static final int lookupArcH[][] =  {{-90, 90,-1,-1},
					{  90,-90,-1, 1},
					{-90,-90, 1,-1},
					{  90, 90, 1, 1}};
    static final int lookupArcV[][] =  {{ 90, 90, 1, 1},
					{-90,-90, 1,-1},
					{ 90,-90,-1, 1},
					{-90, 90,-1,-1}};

    /**
     * Constructs a basic link.
     */
    protected LinkShape(Component ob, int subj, int obj, Component comp, int tsub, int tobj, Color c[]) {
	super(ob, subj, obj, comp, tsub, tobj, c);
    }

    /**
     * The corners of the square and double square shapes.
     */
    protected Point corner1;
    /**
     * corner2 is used only by DOUBLE_SQUARE. Both corners share the coordinate space of begin and
     * end; paint methods subtract getLocation() to reach component coordinates.
     */
    protected Point corner2;

    /**
     * When true, the rainbow lines are drawn unscaled on a filtered graphics.
     */
    protected boolean unscaleRainbow = true;

    /**
     * For DIRECT and ARC, corner1 and corner2 keep whatever values they last had.
     */
    protected void setShape() {
	super.setShape();
	final int type = getType();
	final int direction = getDirection();
	final double cut = getCutRatio();
	switch (type) {
	case DIRECT:
	    break;
	case SQUARE:
	    if (direction == VERTICAL) {
		corner1 = new Point(begin.x, end.y);
	    } else {
		corner1 = new Point(end.x, begin.y);
	    }
	    // Corner objects exist only while cornerEnabled is true, so they are moved only then.
	    if (cornerEnabled) moveSingleCorner();
	    break;
	case DOUBLE_SQUARE:
	    if (direction == VERTICAL) {
		// Example: begin.y 10, end.y 110, cut 0.5 gives n1 = 60, so the crossing runs at y 60
		// between the two columns. The int cast truncates toward zero.
		final int n1 = begin.y + (int)((end.y - begin.y) * cut);
		corner1 = new Point(begin.x, n1);
		corner2 = new Point(end.x, n1);
	    } else {
		final int n1 = begin.x + (int)((end.x - begin.x) * cut);
		corner1 = new Point(n1, begin.y);
		corner2 = new Point(n1, end.y);
	    }
	    if (cornerEnabled) moveSingleCorner();
	    break;
	case ARC:
	    break;
	}
    }

    public void paint(Graphics g) {
	g.setColor(getForeground());
	switch (getType()) {
	case DIRECT:
	default:
	    paintDirect(g, begin, end);
	    break;
	case SQUARE:
	    paintSquare(g, begin, corner1, end);
	    break;
	case DOUBLE_SQUARE:
	    paintDoubleSquare(g, begin, corner1, corner2, end);
	    break;
	case ARC:
	    paintArc(g, begin, end);
	    break;
	}
    }

    /**
     * With corners visible, changeCorners rebuilds them, since a new type may need a different
     * number of corners; cornerEnable calls setShape itself.
     */
    public void setType(int t) {
	sheet.set("kg-type", t);
	if (cornerEnabled)
	    changeCorners();
	else
	    setShape();
    }

    public int getType() {
	return sheet.getInt("kg-type");
    }

    public void setDirection(int d) {
	sheet.set("kg-direction", d);
	setShape();
    }

    public int getDirection() {
	return sheet.getInt("kg-direction");
    }

    public void setCutRatio(double r) {
	sheet.set("kg-cutRatio", r);
	// Does not move crossings.
    }

    public double getCutRatio() {
	return sheet.getDouble("kg-cutRatio");
    }

    //-----Implementation Component--------------------------------------

    protected boolean containsImpl(int x, int y) {
	// x and y are component coordinates; adding the location moves them into the space of begin,
	// end and the corners. ARC accepts every point the base test accepts.
	if (!super.containsImpl(x,y))
	    return false;
	final Point p = getLocation();
	final int rx = x + p.x;
	final int ry = y + p.y;
	switch (getType()) {
	case DIRECT:
	default:
	    return containsSlantSegment(rx, ry, begin, end);
	case SQUARE:
	    if (containsSegment(rx, ry, begin, corner1))
		return true;
	    if (containsSegment(rx, ry, corner1, end))
		return true;
	    return false;
	case DOUBLE_SQUARE:
	    if (containsSegment(rx, ry, begin, corner1))
		return true;
	    if (containsSegment(rx, ry, corner1, corner2))
		return true;
	    if (containsSegment(rx, ry, corner2, end))
		return true;
	    return false;
	case ARC:
	    return true;
	}
    }

    /**
     * Returns true if the point is on the non-horizontal non-vertical line.
     */
    private boolean containsSlantSegment(int rx, int ry, Point p1, Point p2) {
	// Tolerance is 5 pixels for fewer than 10 colors, otherwise half the band. A segment going
	// left is swapped so that p2.x >= p1.x, which always lands in one of the first two branches,
	// so the recursion stops after one call.
	Polygon p = new Polygon();
	final int epsilon = colors.length < 10 ? 5 : colors.length/2;
	if (p2.x >=p1.x && p2.y>=p1.y) {
	    p.addPoint(p1.x - epsilon, p1.y);
	    p.addPoint(p1.x, p1.y - epsilon);
	    p.addPoint(p2.x + epsilon, p2.y);
	    p.addPoint(p2.x, p2.y + epsilon);
	    return p.contains(rx, ry);
	} else if (p2.x >=p1.x && p2.y<=p1.y) {
	    p.addPoint(p1.x, p1.y + epsilon);
	    p.addPoint(p1.x - epsilon, p1.y);
	    p.addPoint(p2.x, p2.y - epsilon);
	    p.addPoint(p2.x + epsilon, p2.y);
	    return p.contains(rx, ry);
	} else {
	    return containsSlantSegment(rx, ry, p2, p1);
	}
    }

    /**
     * Returns true if the point is near a horizontal or vertical line.
     */
    private boolean containsSegment(int rx, int ry, Point p1, Point p2) {
	// For an axis-aligned segment this is a strip around it. Example: 6 colors grows it by 5
	// pixels on every side.
	Rectangle r2 = new Rectangle(p1);
	r2.add(p2);
	r2.grow(colors.length/2 + 2, colors.length/2 + 2);
	return r2.contains(rx, ry);
    }

    //-----Paint--------------------------------------------------------

    protected void drawSolidSegment(Graphics g, int x1, int y1, int x2, int y2, Point offset) {
	drawSolidSegment(g, x1, y1, x2, y2, offset, new Point());
    }
    /**
     * On a FilterGraphics, only the endpoints are scaled. offset and spread are added afterward on
     * the wrapped g2.g, so stripe spacing stays in device pixels. spread moves the start forward
     * and the end back by the same amount.
     */
    protected void drawSolidSegment(Graphics g, int x1, int y1, int x2, int y2, Point offset, Point spread) {
	if (unscaleRainbow && g instanceof FilterGraphics) {
	    FilterGraphics g2 = (FilterGraphics)g;
	    Point p1 = g2.scalePoint(x1, y1);
	    Point p2 = g2.scalePoint(x2, y2);
	    g2.g.drawLine(p1.x + offset.x + spread.x, p1.y + offset.y + spread.y,
			  p2.x + offset.x - spread.x, p2.y + offset.y - spread.y);
	} else {
	    g.drawLine(x1 + offset.x + spread.x, y1 + offset.y + spread.y,
		       x2 + offset.x - spread.x, y2 + offset.y - spread.y);
	}
    }

    /**
     * Width and height are also passed through scalePoint, as if they were a point.
     */
    protected void drawSolidArc(Graphics g, int x, int y, int w, int h, int beginAngle, int angle, Point offset) {
	if (unscaleRainbow && g instanceof FilterGraphics) {
	    FilterGraphics g2 = (FilterGraphics)g;
	    Point p1 = g2.scalePoint(x, y);
	    Point p2 = g2.scalePoint(w, h);
	    g2.g.drawArc(p1.x + offset.x, p1.y + offset.y, p2.x, p2.y, beginAngle, angle);
	} else {
	    g.drawArc(x + offset.x, y + offset.y, w, h, beginAngle, angle);
	}
    }

    /**
     * Stripes are stacked across the dominant axis. Example: 5 colors give halfSize 2, stripe
     * offsets -2 to 2, and each stripe is shortened by 2 at both ends. A null color leaves a gap
     * in the band.
     */
    protected void paintDirect(Graphics g, Point c1, Point c2) {
	final Point p = getLocation();
	final int halfSize = colors.length / 2;
	if (Math.abs(c2.x-c1.x) > Math.abs(c2.y-c1.y)) {
	    final int epsilon = c2.x > c1.x ? halfSize : -halfSize;
	    for (int i=0; i<colors.length; i++) {
		if (colors[i] != null) {
		    g.setColor(colors[i]);
		    drawSolidSegment(g, c1.x-p.x, c1.y-p.y, c2.x-p.x, c2.y-p.y,
				     new Point(0, i-halfSize), new Point(epsilon, 0));
		}
	    }
	} else {
	    final int epsilon = c2.y > c1.y ? halfSize : -halfSize;
	    for (int i=0; i<colors.length; i++) {
		if (colors[i] != null) {
		    g.setColor(colors[i]);
		    drawSolidSegment(g, c1.x-p.x, c1.y-p.y, c2.x-p.x, c2.y-p.y,
				     new Point(i-halfSize, 0), new Point(0, epsilon));
		}
	    }
	}
    }

    /**
     * The same offset on x and y shifts each stripe diagonally, so its horizontal and vertical
     * legs still meet, giving nested L shapes.
     */
    protected void paintSquare(Graphics g, Point c1, Point c2, Point c3) {
	final Point p = getLocation();
	final int halfSize = colors.length / 2;
	for (int i=0; i< colors.length; i++) {
	    if (colors[i] != null) {
		g.setColor(colors[i]);
		drawSolidSegment(g, c1.x-p.x, c1.y-p.y, c2.x-p.x, c2.y-p.y,
				 new Point(i-halfSize, i-halfSize));
		drawSolidSegment(g, c2.x-p.x, c2.y-p.y, c3.x-p.x, c3.y-p.y,
				 new Point(i-halfSize, i-halfSize));
	    }
	}
    }

    protected void paintDoubleSquare(Graphics g, Point c1, Point c2, Point c3, Point c4) {
	final Point p = getLocation();
	final int halfSize = colors.length / 2;
	for (int i=0; i< colors.length; i++) {
	    if (colors[i] != null) {
		g.setColor(colors[i]);
		drawSolidSegment(g, c1.x-p.x, c1.y-p.y, c2.x-p.x, c2.y-p.y,
				 new Point(i-halfSize, i-halfSize));
		drawSolidSegment(g, c2.x-p.x, c2.y-p.y, c3.x-p.x, c3.y-p.y,
				 new Point(i-halfSize, i-halfSize));
		drawSolidSegment(g, c3.x-p.x, c3.y-p.y, c4.x-p.x, c4.y-p.y,
				 new Point(i-halfSize, i-halfSize));
	    }
	}
    }

    /**
     * Only the quadrant depends on the points; the ellipse comes from the component size. Example:
     * HORIZONTAL, quadrant 0. The size W by H grows to (-W/2, -H/2, 2W, 2H), and the shift moves
     * it to (-W, -H). The ellipse is then centered on the top-left corner, and -90 with extent 90
     * runs from the bottom-left to the top-right corner.
     */
    protected void paintArc(Graphics g, Point c1, Point c4) {
	Rectangle r = new Rectangle(getSize());
	final int w = r.width/2;
	final int h = r.height/2;
	r.grow(w,h);
	final int quad = quadrant(c1, c4);
	int beginAngle, angle, xCoef, yCoef;
	if (getDirection() == HORIZONTAL) {
	    r.translate(w * lookupArcH[quad][2], h * lookupArcH[quad][3]);
	    beginAngle = lookupArcH[quad][0];
	    angle = lookupArcH[quad][1];
	    xCoef = quad == 0 || quad == 3 ? 1 : -1;
	    yCoef = 1;
	} else {
	    r.translate(w * lookupArcV[quad][2], h * lookupArcV[quad][3]);
	    beginAngle = lookupArcV[quad][0];
	    angle = lookupArcV[quad][1];
	    xCoef = 1;
	    yCoef = quad == 0 || quad == 3 ? 1 : -1;
	}
	final int halfSize = colors.length / 2;
	for (int i = 0; i < colors.length; i++) {
	    if (colors[i] != null) {
		g.setColor(colors[i]);
		drawSolidArc(g, r.x, r.y, r.width, r.height, beginAngle, angle,
			     new Point(xCoef * (i - halfSize), yCoef * (i - halfSize)));
	    }
	}
    }

    /**
     * 0 means end is right of start and not below, 1 right and below, 2 not right and not below, 3
     * not right and below. Equal x counts as not right.
     */
    private int quadrant(Point a, Point b) {
	return (b.x>a.x?0:2) + (b.y>a.y?1:0);
    }

    /**
     * For SQUARE, returns the corner in component coordinates. The node argument is not used, and
     * other types pass null to the base method.
     */
    public Point getAnchor(Component node) {
	if (getType() == SQUARE) {
	    Point p = getLocation();
	    Point a = new Point(corner1);
	    a.translate(-p.x, -p.y);
	    return a;
	} else {
	    return super.getAnchor(null);
	}
    }

    //-----Implementation Awt.Link--------------------------------------------
    /**
     * The corners of this link.
     */
    protected Corner corners[] = {null, null};
    /**
     * The in-memory flag. Each enable or disable copies it into "kg-cornersVisible".
     */
    protected boolean cornerEnabled = false;
    static final String LINK_CORNER_LAYER_NAME = "link-corner-plane";
    protected File cornerDir;

    /**
     * Affects only corners created by a later cornerEnable.
     */
    public void cornerSetImages(File dir) {
	this.cornerDir = dir;
    }

    /**
     * Returns copies, with one point when corner2 is null and null when corner1 is unset.
     */
    public Point[] getCornersLocation() {
	if (corner1 == null)
	    return null;
	Point p[];
	if (corner2 == null) {
	    p = new Point[1];
	    p[0] = new Point(corner1);
	    return p;
	} else {
	    p = new Point[2];
	    p[0] = new Point(corner1);
	    p[1] = new Point(corner2);
	    return p;
	}
    }

    public void setCornersVisible(boolean flag) {
	if (flag == cornerEnabled)
	    return;
	if (flag)
	    cornerEnable();
	else
	    cornerDisable();
    }

    public void cornerEnable(Container node) {
	cornerEnable();
    }
    /**
     * Both Corner objects are always created, but only those the type uses are added.
     * cornerEnabled is set before setShape so that moveSingleCorner places the corners before add.
     */
    public void cornerEnable() {
	synchronized(getTreeLock()) {
	    if (cornerEnabled)
		return;
	    if (cornerDir == null) {
		corners[0] = new Corner(this);
		corners[1] = new Corner(this);
	    } else {
		corners[0] = new Corner(this, cornerDir);
		corners[1] = new Corner(this, cornerDir);
	    }
	    cornerEnabled = true;
	    int type = getType();
	    setShape();
	    switch (type) {
	    case DIRECT:
		break;
	    case SQUARE:
		corners[0].add(true);
		break;
	    case DOUBLE_SQUARE:
		corners[0].add(true);
		corners[1].add(true);
		break;
	    case ARC:
		break;
	    }
	    sheet.set("kg-cornersVisible", cornerEnabled);
	}
    }

    /**
     * Both corners are disposed, relying on cornerEnable always creating both.
     */
    public void cornerDisable() {
	synchronized(getTreeLock()) {
	    if (! cornerEnabled)
		return;
	    corners[0].dispose();
	    corners[0] = null;
	    corners[1].dispose();
	    corners[1] = null;
	    cornerEnabled = false;
	    sheet.set("kg-cornersVisible", cornerEnabled);
	}
    }

    public boolean hasCorners() {
	return isCornersVisible();
    }

    public boolean isCornersVisible() {
	return cornerEnabled;
    }

    private void changeCorners() {
	if (cornerEnabled) {
	    cornerDisable();
	    cornerEnable();
	}
    }

    /**
     * Each corner gets its own point followed by the two points it joins.
     */
    private void moveSingleCorner() {
	switch(getType()) {
	case SQUARE:
	    corners[0].setDirection(corner1, begin, end);
	    break;
	case DOUBLE_SQUARE:
	    corners[0].setDirection(corner1, begin, corner2);
	    corners[1].setDirection(corner2, end, corner1);
	    break;
	}
    }

    private boolean onScreen() {
	if (isVisible() && getParent() != null)
	    return true;
	return false;
    }

    /**
     * Returns null for an index other than 0 or 1, while corners are hidden, or when the type
     * lacks that corner.
     */
    public Corner getCorner(int i) {
	int type = getType();
	switch (i) {
	case 0:
	    if (cornerEnabled && (type == SQUARE || type == DOUBLE_SQUARE))
		return corners[0];
	    else
		return null;
	case 1:
	    if (cornerEnabled && (type == DOUBLE_SQUARE))
		return corners[1];
	    else
		return null;
	}
	return null;
    }

    /**
     * Set when deserialized with visible corners; the corners are
     * recreated in addNotify.
     */
    private boolean needFixCornerSerialisation = false;

    /**
     * isCornersVisible reads the deserialized cornerEnabled field. The flag makes addNotify toggle
     * visibility off and on, which disposes the restored corners and creates fresh ones.
     */
    private void readObject(ObjectInputStream in) 
	throws ClassNotFoundException, IOException {
	// Visible corners are recreated later, in addNotify.
	in.defaultReadObject();
	if (isCornersVisible())
	    needFixCornerSerialisation = true;
    }

    public void addNotify() {
	super.addNotify();
	// Reset after one rebuild, so later addNotify calls keep the existing corners.
	if (needFixCornerSerialisation) {
	    setCornersVisible(false);
	    setCornersVisible(true);
	    needFixCornerSerialisation = false;
	}
    }

}
