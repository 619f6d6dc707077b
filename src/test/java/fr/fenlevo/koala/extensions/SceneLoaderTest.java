/*
 * Writes a sample scene three ways, loads each back with the scene loader and checks the result:
 * plain KOML through the KOML serializer, the same bytes gzip-compressed by hand, and Java
 * serialization. isKoml must tell the two KOML forms from the serialized one. check asserts that
 * the link still targets the very rect that was loaded and follows it when it moves. The second
 * test feeds text, an empty input and a serialized string, and expects an IOException for each
 * one.
 */
package fr.fenlevo.koala.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.fenlevo.koala.graphics.Group;
import fr.fenlevo.koala.graphics.Layer;
import fr.fenlevo.koala.graphics.Link;
import fr.fenlevo.koala.graphics.Rect;
import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.xml.koml.KOMLSerializer;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

/**
 * Scenes loaded as the editor's "open any" does: KOML, gzip-compressed KOML, or Java-serialized.
 */
public class SceneLoaderTest {
    /**
     * Two 20-by-20 rects in one layer, joined by a link from a to b.
     */
    static Scene sample() {
	Scene s = new Scene();
	Layer layer = new Layer();
	s.add(layer);
	Rect a = new Rect(10, 10, 20, 20);
	Rect b = new Rect(100, 10, 20, 20);
	layer.add(a);
	layer.add(b);
	layer.add(new Link(a, b));
	return s;
    }

    /** The loaded scene holds the layer with its two shapes and the link joining them. */
    static void check(Scene s) throws Exception {
	Layer layer = (Layer) s.getRootLayer().getComponent(0);
	// The link sits in the link plane, and the rects sit in the link-target plane in the order
	// they were added, so b is at index 1.
	Link link = (Link) layer.getComponent(Group.LINK_LAYER_NAME, 0);
	Rect b = (Rect) layer.getComponent(Group.LINK_TARGET_LAYER_NAME, 1);
	// assertSame shows that the link's target is the loaded rect itself, as a KOML ref back to an
	// earlier id gives, and not a second copy.
	assertSame(b, link.getTarget());
	b.setLocation(100, 50);
	// An empty invokeAndWait lets every event already queued run, so whatever the move posted is
	// done before the target point is read.
	java.awt.EventQueue.invokeAndWait(() -> { });
	// b now spans (100,50) to (120,70), so its centre is (110,60).
	assertEquals(new Point(110, 60), link.getTargetPoint());
    }

    @Test
    public void loadsKomlCompressedKomlAndSerializedScenes() throws Exception {
	File koml = File.createTempFile("scene", ".koml");
	koml.deleteOnExit();
	// Written without compression; the gzip form is made from these same bytes below.
	KOMLSerializer out = new KOMLSerializer(koml, false);
	out.addObject(sample());
	out.close();
	SceneLoader loader = new SceneLoader(new FileInputStream(koml));
	assertTrue(loader.isKoml());
	check(loader.getScene());

	ByteArrayOutputStream gz = new ByteArrayOutputStream();
	GZIPOutputStream z = new GZIPOutputStream(gz);
	// The file's bytes are compressed by hand, so the loader has to recognise the gzip header by
	// itself.
	z.write(Files.readAllBytes(koml.toPath()));
	z.close();
	loader = new SceneLoader(new ByteArrayInputStream(gz.toByteArray()));
	assertTrue(loader.isKoml());
	check(loader.getScene());

	ByteArrayOutputStream java = new ByteArrayOutputStream();
	ObjectOutputStream oos = new ObjectOutputStream(java);
	oos.writeObject(sample());
	oos.close();
	loader = new SceneLoader(new ByteArrayInputStream(java.toByteArray()));
	assertFalse(loader.isKoml());
	check(loader.getScene());
    }

    @Test
    public void refusesWhatHoldsNoScene() throws Exception {
	ByteArrayOutputStream java = new ByteArrayOutputStream();
	ObjectOutputStream oos = new ObjectOutputStream(java);
	oos.writeObject("not a scene");
	oos.close();
	// The serialized string is a valid object stream that holds no scene, and the empty array
	// gives the loader nothing to read.
	byte[][] inputs = { "plain text".getBytes(), new byte[0], java.toByteArray() };
	for (byte[] in : inputs) {
	    try {
		new SceneLoader(new ByteArrayInputStream(in));
		// Reaching this line means the loader accepted the input.
		fail("loaded " + new String(in));
	    } catch (IOException e) {
	    }
	}
    }
}
