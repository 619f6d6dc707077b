package fr.fenlevo.koala.graphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A polyline link.
 */
public abstract class LinkPoly extends LinkMulti {

    /**
     * Constructs a new polyline link.
     */
    protected LinkPoly(Component ob, int subj, int obj, Component comp, int tsub, int tobj, Color c[]) {
	super(ob, subj, obj, comp, tsub, tobj, c);
    }

    /**
     * The list of the LinkWaypoint of this polyline.
     */
    private Point nodes[] = new Point[0];

    /**
     * The number of LinkWaypoint in this polyline.
     */
    private int nbNodes;

    /**
     * Gets the minimum dimension of this component.
     * The minimum size of this polyline link is at least
     * the minimum size of the nodes of this polyline link.
     * @return the minimum size for this component
     */
    public Dimension getMinimumSize() {
	// Without waypoints inset is null, so only the component's own size applies.
	if (nbNodes == 0) return getSize();
	Dimension s = getSize();
	Rectangle r = new Rectangle(inset);
	// Grows the waypoint box by half the stripe count on every side so the outer stripes fit; with
	// 6 colors the box gets 6 pixels wider and taller.
	r.grow(colors.length / 2, colors.length / 2);
	r.width = Math.max(r.width, s.width);
	r.height = Math.max(r.height, s.height);
	return new Dimension(r.width, r.height);
    }

    /**
     * Recomputes the bounding rectangle of the waypoints.
     */
    private void checkInset() {
	if (nbNodes == 0) {
	    inset = null;
	    return;
	}
	// Keeps inset as the bounding box of the waypoints, or null when there are none; every change
	// to the waypoint list must end here.
	inset = new Rectangle(nodes[0]);
	for (int i = 1; i < nbNodes; i++)
	    inset.add(nodes[i]);
    }

    /**
     * Inserts a LinkWaypoint in this polyline link.
     * @param node the LinkWaypoint
     * @param index the position of the LinkWaypoint; an out-of-range
     *        index appends it at the end
     */
    public void addWaypoint(Point node, int index) {
	Point tmp[] = new Point[nbNodes + 1];
	// An out-of-range index appends: with 3 waypoints, index 7 or -1 becomes 3.
	if (index < 0 || index > nbNodes) index = nbNodes;
	System.arraycopy(nodes, 0, tmp, 0, index);
	// Stores its own Point, so later changes to the caller's point do not move the waypoint.
	tmp[index] = new Point(node);
	System.arraycopy(nodes, index, tmp, index + 1, nbNodes - index);
	nbNodes++;
	nodes = tmp;
	checkInset();
    }

    /**
     * Replaces a LinkWaypoint in this polyline link.
     * @param node the LinkWaypoint
     * @param index the index of the LinkWaypoint in the list
     */
    public void replaceWaypoint(Point node, int index) {
	// Out-of-range indexes are ignored, unlike add and remove.
	if (index < 0 || index>= nbNodes) return;
	nodes[index] = new Point(node);
	checkInset();
    }

    /**
     * Removes a LinkWaypoint in this polyline link.
     * @param index the index of the LinkWaypoint in the list
     */
    public void removeWaypoint(int index) {
	Point tmp[] = new Point[nbNodes - 1];
	// An out-of-range index removes the last waypoint; the new array is sized before this, so the
	// list must not be empty.
	if (index < 0 || index >= nbNodes) index = nbNodes - 1;
	System.arraycopy(nodes, 0, tmp, 0, index);
	System.arraycopy(nodes, index + 1, tmp, index, nbNodes - index - 1);
	nbNodes--;
	nodes = tmp;
	checkInset();
    }

    /**
     * Gets the LinkWaypoint of this polyline link.
     * @return the list of LinkWaypoint
     */
    public Point[] getWaypoints() {
	// The array is new, but its Point elements are the ones held by this link.
	Point tmp[] = new Point[nbNodes];
	System.arraycopy(nodes, 0, tmp, 0, nbNodes);
	return tmp;
    }

    /**
     * Gets the number of LinkWaypoint of this polyline link.
     * @return the number of LinkWaypoint of this polyline link
     */
    public int getWaypointsNumber() {
	return nbNodes;
    }

    /**
     * Removes all LinkWaypoint of this polyline link.
     */
    public void removeAllWaypoints() {
	nodes = new Point[0];
	nbNodes = 0;
	checkInset();
    }

    /**
     * Paints a bend of this polyline link.
     * @param g the graphics context
     * @param p1 the location of the first LinkWaypoint of the bend
     * @param p2 the location of the secong LinkWaypoint of the bend
     * @param p3 the location of the third LinkWaypoint of the bend
     */
    protected void paintBend(Graphics g, Point p1, Point p2, Point p3) {
	// A bend joint is painted at p2 only when the two segments reach it from different sides; a
	// segment doubling back on the same side gets none.
	int side1 = side(p1, p2);
	int side2 = side(p3, p2);
	if (side1 == side2) return;
	Point c1 = new Point(p2);
	final int size = colors.length;
	// Arm ends lie one full stroke width from p2 towards each segment; with 4 colors and WEST, c1
	// is 4 pixels left of p2.
	c1.translate(lookupH[side1] * size, lookupV[side1] * size);
	Point c2 = p2;
	Point c3 = new Point(p2);
	c3.translate(lookupH[side2] * size, lookupV[side2] * size);
	// The clip is computed in device space because the scaled graphics draws there; it is a square
	// of side 2*(size/2) centred on p2, so only the joint is redrawn and not the arms.
	if (unscaleRainbow && g instanceof FilterGraphics) {
	    // OK when no rotation
	    FilterGraphics g2 = (FilterGraphics) g;
	    Point p = getLocation();
	    p = g2.scalePoint(p2.x - p.x, p2.y - p.y);
	    // The clip is restored after painting so later strokes are not cut to the joint square.
	    Rectangle saved = g2.g.getClipBounds();
	    Rectangle clip = new Rectangle(p);
	    clip.grow(size / 2, size / 2);
	    g2.g.setClip(clip);
	    super.paintSquare(g, c1, c2, c3);
	    g2.g.setClip(saved);
	} else {
	    Rectangle saved = g.getClipBounds();
	    Rectangle clip = new Rectangle(p2);
	    clip.grow(size / 2, size / 2);
	    g.setClip(clip);
	    super.paintSquare(g, c1, c2, c3);
	    g.setClip(saved);
	}
    }

    /**
     * Gets the side of p2 from which the segment arrives, along its
     * dominant axis.
     * @param p1 the first extremity of the segment
     * @param p2 the second extremity of the segment
     * @return the side of the segment
     */
    private int side(Point p1, Point p2) {
	// The dominant axis decides the side; equal spans count as vertical.
	if (Math.abs(p2.x - p1.x) > Math.abs(p2.y - p1.y)) {
	    		if (p2.x > p1.x)     	return WEST;
			else 			return EAST;
	}
	if (p2.y > p1.y) 	return NORTH;
	else 			return SOUTH;
    }

    /**
     * The side of this LinkWaypoint.
     */
    private static final int NORTH = 0;
    private static final int SOUTH = 1;

    /**
     * The side of this LinkWaypoint.
     */
    private static final int EAST  = 2;
    private static final int WEST  = 3;

    /**
     * To find the location of a LinkWaypoint in a bend.
     * Index is side (NORTH, SOUTH, EAST, WEST).
     */
    private static final int lookupH[] = {0, 0, 1,-1};
    private static final int lookupV[] = {-1,1, 0, 0};

    /**
     * Paints the segments and bends between the waypoints.
     * @param g the graphics
     * @param before the point preceding the first waypoint
     */
    private void paintNodes(Graphics g, Point before) {
	// Paints each segment between waypoints and the bend at its first end; the bend at the last
	// waypoint is left to the caller, which knows the final corner.
	for (int i=0; i<nbNodes-1; i++) {
	    super.paintDirect(g, nodes[i], nodes[i+1]);
	    paintBend(g, before, nodes[i], nodes[i+1]);
	    before = nodes[i];
	}
    }

    /**
     * Paints this polyline link with direct style.
     * @param g the graphics
     * @param start the start of the link
     * @param end the end of the link
     */
    protected void paintDirect(Graphics g, Point start, Point end) {
	if (nbNodes == 0) {
	    super.paintDirect(g, start, end);
	    return;
	}
	super.paintDirect(g, start, nodes[0]);
	paintNodes(g, start);
	super.paintDirect(g, nodes[nbNodes - 1], end);
	paintBend(g, start, nodes[0], 
		  (nbNodes == 1 ? end : nodes[1]));
 	// With one waypoint its bend was already painted just above, using end as the next point.
 	if (nbNodes > 1)
	    paintBend(g, nodes[nbNodes - 2],
		      nodes[nbNodes - 1], end);
    }

    /**
     * Paints this polyline link with right angle style.
     * @param g the graphics
     * @param start the start of the link
     * @param c2 the first corner of the link
     * @param end the end of the link
     */
    protected void paintSquare(Graphics g, Point start, Point c2, Point end) {
	if (nbNodes == 0) {
	    super.paintSquare(g, start, c2, end);
	    return;
	}
	// c2 is ignored
	int direction = getDirection();
	Point middle;
	// The route leaves start along the other axis first; start (0,0) and first waypoint (10,20)
	// give the corner (0,20) when VERTICAL.
	if (direction == VERTICAL) {
	    middle = new Point(start.x, nodes[0].y);
	} else {
	    middle = new Point(nodes[0].x, start.y);
	}
	super.paintSquare(g, start, middle, nodes[0]);
	paintNodes(g, middle);

	if (direction == VERTICAL) {
	    c2 = new Point(nodes[nbNodes-1].x, end.y);
	} else {
	    c2 = new Point(end.x, nodes[nbNodes-1].y);
	}
	super.paintSquare(g, nodes[nbNodes - 1], c2, end);
	// The last bend joins the segment into the last waypoint to the corner, not to end.
	paintBend(g, (nbNodes == 1 ? middle : nodes[nbNodes - 2]) , nodes[nbNodes - 1], c2);
    }

    /**
     * Paints this polyline link with double square style.
     * @param g the graphics
     * @param start the start of the link
     * @param ca the first corner of the link
     * @param cb the second corner of the link
     * @param end the end of the link
     */
    protected void paintDoubleSquare(Graphics g, Point start, Point ca, Point cb, Point end) {
	if (nbNodes == 0) {
	    super.paintDoubleSquare(g, start, ca, cb, end);
	    return;
	}
	// ca and cb are ignored
	int direction = getDirection();
	double cut = getCutRatio();
	if (direction == VERTICAL) {
	    // The crossing sits at the cut ratio between start and the first waypoint; y 0 to 100 with
	    // ratio 0.5 gives 50, and the cast truncates towards zero.
	    final int n1 = start.y + (int)((nodes[0].y - start.y) * cut);
	    ca = new Point(start.x, n1);
	    cb = new Point(nodes[0].x, n1);
	} else {
	    final int n1 = start.x + (int)((nodes[0].x - start.x) * cut);
	    ca = new Point(n1, start.y);
	    cb = new Point(n1, nodes[0].y);
	}
	super.paintDoubleSquare(g, start, ca, cb, nodes[0]);
	// cb is the point before the first waypoint, so its bend matches the crossing segment.
	paintNodes(g, cb);
	Point middle = cb;

	if (direction == VERTICAL) {
	    final int n2 = nodes[nbNodes - 1].y + (int)((end.y - nodes[nbNodes - 1].y)*cut);
	    ca = new Point(nodes[nbNodes - 1].x, n2);
	    cb = new Point(end.x, n2);
	} else {
	    final int n2 = nodes[nbNodes - 1].x + (int)((end.x - nodes[nbNodes - 1].x)*cut);
	    ca = new Point(n2, nodes[nbNodes - 1].y);
	    cb = new Point(n2, end.y);
	}
	super.paintDoubleSquare(g, nodes[nbNodes - 1], ca, cb, end);
	// With one waypoint its bend joins the first crossing to the second one.
	paintBend(g, (nbNodes == 1 ? middle : nodes[nbNodes - 2]) , nodes[nbNodes - 1], ca);
    }

    /**
     * Paints this polyline link with arc style.
     * Arcs through waypoints are not supported: a warning is printed
     * and the plain arc is drawn.
     * @param g the graphics
     * @param start the start of the link
     * @param end the end of the link
     */
    protected void paintArc(Graphics g, Point start, Point end) {
	if (nbNodes == 0) {
	    super.paintArc(g, start, end);
	    return;
	}
	// Prints on every paint while waypoints exist.
	System.err.println("Cannot draw arcs in polylink: "+this);
	super.paintArc(g, start, end);
    }

}
