/*
 * Tests how a group's stacking-order planes order their members: planes with a lower depth come
 * first. It also tests what lookups return for unknown planes and for indexes that are out of
 * range or negative, and checks that swapping two planes or removing members keeps each plane's
 * count right.
 */
package fr.fenlevo.koala.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Component;

import org.junit.Test;

/**
 * The stacking-order planes of a group: where adds land, how members are found, swapped and
 * removed.
 */
public class GroupPlanesTest {
    @Test
    public void addsLandInTheirPlanesInDepthOrder() {
	Group g = new Group();
	g.addStackingOrderLayer("top", 1);
	g.addStackingOrderLayer("bottom", 200);
	Rect a = new Rect(), b = new Rect(), c = new Rect();
	Link l = new Link();
	g.add(a, "bottom", null);
	g.add(b, "top", null);
	g.add(c);
	g.add(l);
	// top (depth 1) comes first and bottom (depth 200) last; c and l, added without a plane name,
	// fall between them.
	Component[] all = g.getComponents();
	assertSame(b, all[0]);
	assertSame(c, all[1]);
	assertSame(l, all[2]);
	assertSame(a, all[3]);
	assertEquals(1, g.getComponentCount(Group.LINK_LAYER_NAME));
	// An unknown plane gives -1, which tells it apart from an empty plane's 0.
	assertEquals(-1, g.getComponentCount("none"));
	Rect d = new Rect();
	g.add(d, "top", null, 0);
	// Inserting at index 0 puts d before b; index -1 reaches the last member, b, and index 2 is
	// past the end of a two-member plane, so it gives null.
	assertSame(d, g.getComponent("top", 0));
	assertSame(b, g.getComponent("top", -1));
	assertNull(g.getComponent("top", 2));
	assertNull(g.getComponent("none", 0));
    }

    @Test
    public void swapAndRemoveKeepThePlanesCounted() {
	Group g = new Group();
	g.addStackingOrderLayer("one", 1);
	g.addStackingOrderLayer("two", 2);
	Rect a = new Rect(), b = new Rect(), c = new Rect();
	g.add(a, "one", null);
	g.add(b, "two", null);
	g.add(c, "two", null);
	// The swap exchanges the two planes' places while each keeps its own members, so a is still
	// found in plane one.
	g.swapPlane("one", "two");
	assertSame(b, g.getComponent(0));
	assertSame(c, g.getComponent(1));
	assertSame(a, g.getComponent(2));
	assertSame(a, g.getComponent("one", 0));
	g.remove(b);
	assertEquals(1, g.getComponentCount("two"));
	assertSame(c, g.getComponent("two", 0));
	// removeAll also leaves every plane's count at zero.
	g.removeAll();
	assertEquals(0, g.getComponentCount("one"));
	assertEquals(0, g.getComponentCount());
    }
}
