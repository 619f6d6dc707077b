/*
 * Round-trips scenes through KOMLSerializer and KOMLDeserializer using temporary files. sample
 * builds two user layers holding plain and rounded rectangles, a group of an oval and a polyline,
 * a two-line label and a link. save writes one object and closes the serializer, and load reads
 * one object and closes the deserializer in any case. The tests check that fields, nesting and
 * link ends come back. Objects shared by reference must be written once and restored as one
 * instance, objects must be read in write order with an EOFException after the last, and malformed
 * documents must fail with IOException.
 */
package fr.fenlevo.koala.xml.koml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.fenlevo.koala.graphics.Group;
import fr.fenlevo.koala.graphics.Layer;
import fr.fenlevo.koala.graphics.Link;
import fr.fenlevo.koala.graphics.LinkShape;
import fr.fenlevo.koala.graphics.MultiLineLabel;
import fr.fenlevo.koala.graphics.Oval;
import fr.fenlevo.koala.graphics.Polyline;
import fr.fenlevo.koala.graphics.Rect;
import fr.fenlevo.koala.graphics.RoundRect;
import fr.fenlevo.koala.graphics.Scene;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

/**
 * A scene written to KOML and read back.
 */
public class KOMLTest {
    /** A scene with shapes of several kinds, a group, a link and two user layers. */
    static Scene sample() {
	// Order matters to the test: back is added first and read as layers[0]. r is added before rr
	// and read at index 0 of the link-target layer, rr at index 1.
	Scene s = new Scene();
	Layer back = new Layer();
	Layer front = new Layer();
	s.add(back);
	s.add(front);
	Rect r = new Rect(10, 10, 40, 30, 1);
	r.setForeground(Color.red);
	RoundRect rr = new RoundRect(60, 10, 40, 30, 6, 8);
	rr.setShadowDepth(3);
	back.add(r);
	back.add(rr);
	Group g = new Group();
	g.add(new Oval(0, 0, 20, 20));
	// The six coordinates are expected back in full after the round trip.
	g.add(new Polyline(30, 0, new int[] { 0, 0, 10, 20, 20, 0 }));
	g.setLocation(120, 40);
	front.add(g);
	front.add(new MultiLineLabel("two\nlines", 10, 100));
	Link link = new Link(r, rr);
	link.setType(LinkShape.SQUARE);
	link.setTargetOffset(new Point(2, 3));
	back.add(link);
	return s;
    }

    static File save(Object o) throws IOException {
	File f = File.createTempFile("scene", ".koml");
	f.deleteOnExit();
	// The serializer is closed before the file is returned, so nothing written is still buffered
	// when load reads it.
	KOMLSerializer out = new KOMLSerializer(f, false);
	out.addObject(o);
	out.close();
	return f;
    }

    static Object load(File f) throws Exception {
	KOMLDeserializer in = new KOMLDeserializer(f, false);
	// The finally block closes the reader even when readObject throws, which happens for every
	// malformed document.
	try {
	    return in.readObject();
	} finally {
	    in.close();
	}
    }

    @Test
    public void sceneComesBackWithItsLayersShapesAndLinks() throws Exception {
	Scene loaded = (Scene) load(save(sample()));
	Component[] layers = loaded.getRootLayer().getComponents();
	assertEquals(2, layers.length);
	Layer back = (Layer) layers[0];
	Layer front = (Layer) layers[1];
	Rect r = (Rect) back.getComponent(Group.LINK_TARGET_LAYER_NAME, 0);
	RoundRect rr = (RoundRect) back.getComponent(Group.LINK_TARGET_LAYER_NAME, 1);
	Link link = (Link) back.getComponent(Group.LINK_LAYER_NAME, 0);
	assertEquals(new Rectangle(10, 10, 40, 30), r.getBounds());
	assertEquals(Color.red, r.getForeground());
	assertEquals(1, r.getPaintMode());
	assertEquals(6, rr.getArcWidth());
	assertEquals(8, rr.getArcHeight());
	assertEquals(3, rr.getShadowDepth());
	assertSame(r, link.getSource());
	assertSame(rr, link.getTarget());
	assertEquals(LinkShape.SQUARE, link.getType());
	// The rounded rectangle's centre is (60+40/2, 10+30/2) = (80,25), and the link's target offset
	// of (2,3) moves it to the expected (82,28).
	assertEquals(new Point(82, 28), link.getTargetPoint());
	Group g = (Group) front.getComponent(0);
	assertEquals(new Point(120, 40), g.getLocation());
	assertEquals(2, g.getComponentCount());
	assertTrue(g.getComponent(0) instanceof Oval);
	assertEquals(6, ((Polyline) g.getComponent(1)).getCoordinates().length);
	MultiLineLabel label = (MultiLineLabel) front.getComponent(1);
	assertEquals(new Point(10, 100), label.getLocation());
	assertEquals(2, label.getLines().length);
    }

    @Test
    public void sharedObjectsAreWrittenOnceAndObjectsComeInOrder() throws Exception {
	Rect shared = new Rect(1, 2, 3, 4);
	File f = File.createTempFile("shared", ".koml");
	f.deleteOnExit();
	KOMLSerializer out = new KOMLSerializer(f, false);
	out.addObject(new Object[] { shared, shared });
	out.addObject("end");
	out.close();
	String xml = new String(Files.readAllBytes(f.toPath()), "UTF-8");
	// Splitting on the class attribute gives one more piece than there are occurrences, as in
	// "aXbXc", which splits into 3 pieces for 2 X's. Here the count must be 1, so the second array
	// slot must be written as a reference.
	assertEquals(1, xml.split("class=\"fr.fenlevo.koala.graphics.Rect\"").length - 1);
	KOMLDeserializer in = new KOMLDeserializer(f, false);
	Object[] pair = (Object[]) in.readObject();
	assertSame(pair[0], pair[1]);
	assertEquals(new Rectangle(1, 2, 3, 4), ((Rect) pair[0]).getBounds());
	assertEquals("end", in.readObject());
	// Once the last object has been read, another read must throw EOFException, which the empty
	// catch accepts.
	try {
	    in.readObject();
	    fail("read past the last object");
	} catch (EOFException e) {
	}
	in.close();
    }

    @Test
    public void malformedDocumentsAreRefused() throws Exception {
	// The documents are, in order: an unclosed document, a wrong root element, a ref to an id
	// never defined, and an int element with non-numeric text. Each must throw IOException. Any
	// other exception fails the test, and a successful load reaches fail.
	String[] docs = {
	    "<koml version=\"1\"><object class=\"fr.fenlevo.koala.graphics.Rect\" id=\"1\">",
	    "<other/>",
	    "<koml version=\"1\"><ref id=\"9\"/></koml>",
	    "<koml version=\"1\"><int>x</int></koml>",
	};
	for (String doc : docs) {
	    File f = File.createTempFile("bad", ".koml");
	    f.deleteOnExit();
	    Files.write(f.toPath(), doc.getBytes("UTF-8"));
	    try {
		load(f);
		fail("accepted " + doc);
	    } catch (IOException e) {
	    }
	}
    }
}
