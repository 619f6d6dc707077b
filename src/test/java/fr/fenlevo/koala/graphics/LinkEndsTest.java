package fr.fenlevo.koala.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;

import org.junit.Test;

/**
 * The end points of a link: a component's anchor plus the offset, or a free point that moves
 * with the link.
 */
public class LinkEndsTest {
    @Test
    public void endPointsAreAnchorsPlusOffsets() {
	Group parent = new Group(0, 0, 500, 500);
	Rect a = new Rect(10, 10, 20, 20);
	Group g = new Group(0, 0, 100, 100);
	g.setLocation(200, 100);
	parent.add(a);
	parent.add(g);
	Link link = new Link(a, 5, 0, g, 0, 0);
	parent.add(link);
	assertEquals(new Point(25, 20), link.getSourcePoint());
	assertEquals(new Point(200, 100), link.getTargetPoint());
	link.setTargetOffset(new Point(0, 10));
	assertEquals(new Point(200, 110), link.getTargetPoint());
	Rectangle r = link.getBounds();
	assertTrue(r.contains(25, 20) && r.contains(200, 110));
	link.setSource(null);
	link.setLocation(link.getX() + 10, link.getY());
	assertEquals(new Point(35, 20), link.getSourcePoint());
	assertEquals(new Point(200, 110), link.getTargetPoint());
    }
}
