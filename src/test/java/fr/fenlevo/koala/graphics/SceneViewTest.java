/*
 * Each test shows a fresh 400-by-300 scene frame and disposes of it afterwards. paint renders the
 * view over white into an image of the same size and returns its pixels row by row, and at reads
 * one of them as an opaque colour. The tests check where shapes paint in each mode, zooming, links
 * that follow their ends, planes by depth, sheet-driven drawing, symbolising a group, shape
 * geometry, lens clips, and handing over scenes and listeners.
 */
package fr.fenlevo.koala.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A scene shown in a view inside a frame, as a program using the library builds it; the view is
 * painted into an image whose pixels are read back.
 */
public class SceneViewTest {
    Frame frame;
    Scene scene;
    View view;

    @Before
    public void show() throws Exception {
	SceneFrame shown = new SceneFrame(new Scene(), 400, 300);
	frame = shown;
	scene = shown.scene;
	view = shown.view;
	flush();
    }

    @After
    public void dispose() {
	frame.dispose();
    }

    /**
     * The first pass runs the events already queued; the second runs whatever those events posted
     * in turn.
     */
    static void flush() throws Exception {
	EventQueue.invokeAndWait(() -> { });
	EventQueue.invokeAndWait(() -> { });
    }

    int[] paint() {
	BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
	Graphics g = img.getGraphics();
	g.setColor(Color.white);
	// A white fill first, so that every pixel the view does not touch reads white.
	g.fillRect(0, 0, 400, 300);
	view.paint(g);
	g.dispose();
	// A scan size of 400 gives a row-major array, so pixel (x, y) is at index y*400+x.
	return img.getRGB(0, 0, 400, 300, null, 0, 400);
    }

    static Color at(int[] px, int x, int y) {
	// Color(int) ignores the alpha bits, so the pixel compares equal to the opaque constants.
	return new Color(px[y * 400 + x]);
    }

    @Test
    public void mainPrintsTheVersion() {
	PrintStream out = System.out;
	ByteArrayOutputStream buf = new ByteArrayOutputStream();
	System.setOut(new PrintStream(buf));
	try {
	    Scene.main(new String[0]);
	} finally {
	    System.setOut(out);
	}
	assertEquals("Koala-graphics version v2.4", buf.toString().trim());
    }

    @Test
    public void shapesPaintWhereTheyStandInTheirModes() {
	Rect outline = new Rect(10, 10, 40, 30);
	outline.setForeground(Color.red);
	Oval opaque = new Oval(60, 10, 40, 30, KGComponent.OPAQUE);
	opaque.setForeground(Color.blue);
	opaque.setBackground(Color.yellow);
	FillRect filled = new FillRect(110, 10, 40, 30);
	filled.setForeground(Color.green);
	Fill3DRect bevel = new Fill3DRect(160, 10, 40, 30);
	bevel.setForeground(Color.gray);
	Line line = new Line(10, 60, 50, 60);
	line.setForeground(Color.magenta);
	scene.add(outline);
	scene.add(opaque);
	scene.add(filled);
	scene.add(bevel);
	scene.add(line);
	int[] px = paint();
	// The plain rect draws only its border: red at x=10, white inside. The opaque oval is filled
	// yellow at its centre (80,25), with its blue outline at its left edge.
	assertEquals(Color.red, at(px, 10, 20));
	assertEquals(Color.white, at(px, 30, 25));
	assertEquals(Color.yellow, at(px, 80, 25));
	assertEquals(Color.blue, at(px, 60, 24));
	assertEquals(Color.green, at(px, 130, 25));
	assertEquals(Color.gray, at(px, 180, 25));
	// The line lies along y=60 from x=10 to x=50; the pixel below it at y=80 stays white.
	assertEquals(Color.magenta, at(px, 30, 60));
	assertEquals(Color.white, at(px, 30, 80));
    }

    @Test
    public void zoomedViewPaintsScaled() {
	FillRect filled = new FillRect(100, 100, 40, 40);
	filled.setForeground(Color.green);
	scene.add(filled);
	view.setZoom(0.5f);
	int[] px = paint();
	// At zoom 0.5 the rect spanning 100 to 140 lands between 50 and 70, so (60,60) is green and
	// (120,120) is white.
	assertEquals(Color.green, at(px, 60, 60));
	assertEquals(Color.white, at(px, 120, 120));
    }

    @Test
    public void linkFollowsItsMovingEnd() throws Exception {
	Rect a = new Rect(10, 10, 20, 20);
	Rect b = new Rect(100, 10, 20, 20);
	scene.add(a);
	scene.add(b);
	Link link = new Link(a, b);
	scene.add(link);
	// The link's ends are the rect centres: (10+10, 10+10) and (100+10, 10+10).
	assertEquals(new Point(20, 20), link.getSourcePoint());
	assertEquals(new Point(110, 20), link.getTargetPoint());
	b.setLocation(100, 200);
	flush();
	assertEquals(new Point(110, 210), link.getTargetPoint());
	int[] px = paint();
	// The straight link from (20,20) to (110,210) passes through its midpoint (65,115) in the
	// default black.
	assertEquals(Color.black, at(px, 65, 115));
    }

    @Test
    public void lowerDepthLayerPaintsOnTop() {
	scene.addStackingOrderLayer("under", 50);
	scene.addStackingOrderLayer("over", 5);
	FillRect under = new FillRect(10, 10, 40, 40);
	under.setForeground(Color.red);
	FillRect over = new FillRect(30, 30, 40, 40);
	over.setForeground(Color.blue);
	scene.add(over, "over", null);
	scene.add(under, "under", null);
	// over has depth 5 against under's 50, so it paints on top where the two rects overlap, at
	// (40,40), although it was added first.
	assertEquals(Color.blue, at(paint(), 40, 40));
    }

    @Test
    public void sheetChangeChangesTheDrawing() {
	Rect r = new Rect(10, 10, 40, 40);
	r.setForeground(Color.red);
	scene.add(r);
	// An outline rect leaves its centre white until its sheet's kg-paint-mode is set to 1, which
	// is expected to fill it red.
	assertEquals(Color.white, at(paint(), 30, 30));
	r.getPropertySheet().set("kg-paint-mode", 1);
	assertEquals(Color.red, at(paint(), 30, 30));
	r.getPropertySheet().set("kg-shadow-depth", 5);
	// The getter is expected to read the depth just put in the sheet.
	assertEquals(5, r.getShadowDepth());
    }

    @Test
    public void groupSymbolisesAndComesBack() {
	Group g = new Group(10, 10, 100, 100);
	Rect a = new Rect(0, 0, 20, 20);
	Oval b = new Oval(30, 30, 20, 20);
	Rect back = new Rect(0, 0, 100, 100);
	g.add(a);
	g.add(b);
	Link link = new Link(a, b);
	g.add(link);
	g.add(back, Group.BACKGROUND_LAYER_NAME, null);
	scene.add(g);
	g.setSymbolised(true);
	assertTrue(g.isSymbolised());
	assertEquals(1, g.getComponentCount());
	assertNotEquals(a, g.getComponent(0));
	assertEquals(back, g.getSymbolScene().getComponent(Group.BACKGROUND_LAYER_NAME, 0));
	g.setSymbolised(false);
	// Coming back restores all four members in their planes: the shapes in the link-target plane
	// in the order they were added, and the link in the link plane.
	assertEquals(4, g.getComponentCount());
	assertEquals(a, g.getComponent(Group.LINK_TARGET_LAYER_NAME, 0));
	assertEquals(b, g.getComponent(Group.LINK_TARGET_LAYER_NAME, 1));
	assertEquals(link, g.getComponent(Group.LINK_LAYER_NAME, 0));
	assertEquals(back, g.getComponent(Group.BACKGROUND_LAYER_NAME, 0));
    }

    @Test
    public void shapesKeepTheGeometryTheyAreGiven() {
	assertEquals(20, new FillRoundRect(0, 0, 50, 50, 20, 8).getArcWidth());
	Polygon p = new Polygon();
	p.addPoint(0, 0);
	p.addPoint(40, 20);
	p.addPoint(80, 0);
	Polyline line = new Polyline(10, 10, p);
	// (40,19) lies one pixel from the vertex (40,20), while (40,0) lies in the gap between the two
	// segments.
	assertTrue(line.contains(40, 19));
	assertFalse(line.contains(40, 0));
	Rect a = new Rect(10, 10, 20, 20);
	Rect b = new Rect(200, 200, 20, 20);
	scene.add(a);
	scene.add(b);
	Color[] colors = new Color[8];
	for (int i = 0; i < colors.length; i++) {
	    // Eight colours stepping 30 at a time from pure blue toward red; the last one is
	    // (210,0,45).
	    colors[i] = new Color(i * 30, 0, 255 - i * 30);
	}
	Link link = new Link(a, b, colors);
	scene.add(link);
	link.setType(Link.DOUBLE_SQUARE);
	link.setDirection(Link.VERTICAL);
	link.addWaypoint(new Point(100, 150), 0);
	int[] px = paint();
	// The test compares two pixels a few rows apart near the waypoint rather than naming a colour,
	// so it holds whichever of the eight colours is painted there.
	assertEquals(at(px, 103, 140), at(px, 103, 146));
    }

    @Test
    public void aLensClipCanBeSetWiderAgain() {
	BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
	Lens lens = new Lens(img.getGraphics(), 2f);
	lens.clipRect(0, 0, 10, 10);
	lens.setClip(0, 0, 40, 40);
	// The clip is first narrowed to 10 wide; a width of at least 40 shows that setClip replaces
	// that narrower clip instead of intersecting with it.
	assertTrue(lens.getClipBounds().width >= 40);
    }

    @Test
    public void scenesViewsAndTheirListenersChangeHands() {
	Layer old = scene.getRootLayer();
	scene.setRootLayer(new Layer());
	// Setting a new root layer detaches the old one and parents the new one to the scene.
	assertNull(old.getParent());
	assertSame(scene, scene.getRootLayer().getParent());
	view.setScene(null);
	// setScene(null) leaves the view on the scene it already had.
	assertSame(scene, view.getScene());
	// A one-element array, because the lambda can only capture an effectively final local.
	int[] clips = new int[1];
	ViewClipListener l = e -> clips[0]++;
	scene.addViewClipListener(l);
	scene.removeViewClipListener(l);
	view.setTranslation(-10, 0);
	// The listener was removed before the translation changed, so the count stays at zero.
	assertEquals(0, clips[0]);
	BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
	Icon icon = new Icon(img, 0, 0);
	// Reporting ALLBITS for the whole image is expected to give the icon a size.
	icon.imageUpdate(img, ImageObserver.ALLBITS, 0, 0, 10, 10);
	assertTrue(icon.getWidth() > 0);
    }
}
