package fr.fenlevo.koala.graphics;

import fr.fenlevo.koala.customization.PropertySheet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

/**
 * The two ends of a link. An end is either a component, followed when it moves or is resized,
 * or a free point. The point of a component end is its location, plus its anchor when it is
 * Connectable, plus the offset of that end; both points are in the coordinates of the link's
 * parent, and the link's bounds cover them.
 */
public abstract class LinkBase extends KGComponent implements ComponentListener {
    static final PropertySheet DEFAULTS = new PropertySheet(KGComponent.DEFAULTS);

    /** One stripe of one pixel for each color; a null color leaves a gap. */
    static Color[] defaultColors = { Color.black };

    /** While false, links do not follow their ends; they catch up when it is set back. */
    static boolean interactive = true;
    static Vector pending = new Vector();

    protected Color[] colors;
    protected Component source;
    protected Component target;
    /** The end points, in the coordinates of the parent. */
    protected Point begin;
    protected Point end;
    /** The box of the points that the link passes through, or null. */
    protected Rectangle inset;

    protected LinkBase(Component source, int sx, int sy, Component target, int tx, int ty,
		       Color[] colors) {
	this.colors = (colors != null) ? colors : defaultColors;
	begin = new Point(sx, sy);
	end = new Point(tx, ty);
	setSource(source);
	setTarget(target);
	// With a component, the given point is read as the offset of that end.
	if (source != null && (sx != 0 || sy != 0)) {
	    setSourceOffset(new Point(sx, sy));
	}
	if (target != null && (tx != 0 || ty != 0)) {
	    setTargetOffset(new Point(tx, ty));
	}
	setShape();
    }

    protected PropertySheet createInstancePropertySheet() {
	return new PropertySheet(DEFAULTS);
    }

    public static void setInteractive(boolean on) {
	interactive = on;
	if (on) {
	    LinkBase[] links;
	    synchronized (pending) {
		links = new LinkBase[pending.size()];
		pending.copyInto(links);
		pending.removeAllElements();
	    }
	    for (int i = 0; i < links.length; i++) {
		links[i].setShape();
		links[i].repaint();
	    }
	}
    }

    public Component getSource() {
	return source;
    }

    public Component getTarget() {
	return target;
    }

    public void setSource(Component c) {
	source = attach(source, c);
	setShape();
    }

    public void setTarget(Component c) {
	target = attach(target, c);
	setShape();
    }

    private Component attach(Component old, Component c) {
	if (c == this) {
	    throw new IllegalArgumentException("a link cannot end on itself");
	}
	if (old != null) {
	    old.removeComponentListener(this);
	    if (old instanceof Connectable) {
		((Connectable) old).componentDisconnected(this);
	    }
	}
	if (c != null) {
	    c.addComponentListener(this);
	    if (c instanceof Connectable) {
		((Connectable) c).componentConnected(this);
	    }
	}
	return c;
    }

    public Point getSourceOffset() {
	return (Point) sheet.get("kg-sourceOffset");
    }

    public void setSourceOffset(Point p) {
	sheet.set("kg-sourceOffset", p);
	setShape();
    }

    public Point getTargetOffset() {
	return (Point) sheet.get("kg-targetOffset");
    }

    public void setTargetOffset(Point p) {
	sheet.set("kg-targetOffset", p);
	setShape();
    }

    public Point getSourcePoint() {
	return new Point(begin);
    }

    public Point getTargetPoint() {
	return new Point(end);
    }

    /**
     * Recomputes the end points from the ends, then the bounds.
     */
    protected void setShape() {
	if (source != null) {
	    begin = endPoint(source, getSourceOffset());
	}
	if (target != null) {
	    end = endPoint(target, getTargetOffset());
	}
	Rectangle r = new Rectangle(begin);
	r.add(end);
	if (inset != null) {
	    r.add(inset);
	}
	int margin = colors.length / 2 + 2;
	r.grow(margin, margin);
	super.setBounds(r.x, r.y, r.width, r.height);
    }

    private Point endPoint(Component c, Point offset) {
	Point p = c.getLocation();
	Container parent = getParent();
	if (parent != null && c.getParent() != parent) {
	    // The end lies deeper than the link: its location is summed up to the link's parent.
	    Point q = new Point(p);
	    Container a = c.getParent();
	    for (; a != null && a != parent; a = a.getParent()) {
		q.translate(a.getX(), a.getY());
	    }
	    if (a != null) {
		p = q;
	    }
	}
	if (c instanceof Connectable) {
	    Point anchor = ((Connectable) c).getAnchor(this);
	    p.translate(anchor.x, anchor.y);
	}
	if (offset != null) {
	    p.translate(offset.x, offset.y);
	}
	return p;
    }

    /**
     * Moving the link moves its free ends with it.
     */
    public void setBounds(int x, int y, int width, int height) {
	int dx = x - getX();
	int dy = y - getY();
	if (source == null) {
	    begin.translate(dx, dy);
	}
	if (target == null) {
	    end.translate(dx, dy);
	}
	setShape();
    }

    public void addNotify() {
	super.addNotify();
	setShape();
    }

    private void endChanged(ComponentEvent e) {
	if (e.getComponent() != source && e.getComponent() != target) {
	    return;
	}
	if (!interactive) {
	    if (!pending.contains(this)) {
		pending.addElement(this);
	    }
	    return;
	}
	setShape();
	repaint();
    }

    public void componentMoved(ComponentEvent e) {
	endChanged(e);
    }

    public void componentResized(ComponentEvent e) {
	endChanged(e);
    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }
}
