/*
 * Runs the editor's file commands through the command manager and checks what they leave behind. A
 * linked pair of rectangles is saved as KOML and loaded back, then saved with Java serialization
 * and loaded through CmdLoadAny, and checkLoaded inspects both loaded scenes. The view is also
 * exported as GIF, JPEG and PPM, and the written files are checked.
 */
package fr.fenlevo.koala.lyptus.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.fenlevo.koala.graphics.Group;
import fr.fenlevo.koala.graphics.Link;
import fr.fenlevo.koala.graphics.Rect;
import fr.fenlevo.koala.graphics.Scene;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The file commands, each given its file: save and load the scene, export the view.
 */
public class FileCommandsTest extends EditorFixture {
    /**
     * Each call creates a new, uniquely named empty file that is deleted when the JVM exits, so
     * tests never share a file.
     */
    static File temp(String suffix) throws Exception {
	File f = File.createTempFile("lyptus", suffix);
	f.deleteOnExit();
	return f;
    }

    /**
     * checkLoaded expects the red rectangle at index 1 of the link-target layer and the link at
     * index 0 of the link layer, so changing what is drawn here means changing those lookups.
     */
    void drawSample() {
	Rect a = draw(new Rect(10, 10, 40, 30, 1));
	a.setForeground(Color.red);
	Rect b = draw(new Rect(100, 10, 20, 20));
	draw(new Link(a, b));
    }

    /**
     * Loading must put the new scene into both the context and the view and leave nothing
     * selected. The link's source must be the very rectangle found in the loaded scene. The
     * selection layer must sit two levels below the loaded scene.
     */
    void checkLoaded(Scene loaded) {
	assertNotSame(scene, loaded);
	assertSame(loaded, ctx.getScene());
	assertSame(loaded, view.getScene());
	assertTrue(loaded.isShowing());
	Rect a = (Rect) loaded.getRootLayer().getComponent(Group.LINK_TARGET_LAYER_NAME, 1);
	Link l = (Link) loaded.getRootLayer().getComponent(Group.LINK_LAYER_NAME, 0);
	assertEquals(Color.red, a.getForeground());
	assertSame(a, l.getSource());
	assertEquals(0, ctx.getSelectedComponentCount());
	assertSame(loaded, ctx.getSelectionLayer().getParent().getParent());
    }

    @Test
    public void saveAndLoadKomlAndJava() throws Exception {
	drawSample();
	File koml = temp(".koml");
	manager.exec(new CmdSaveKOML(koml), null);
	assertSame(scene, ctx.getScene());
	assertTrue(scene.isShowing());
	assertEquals(1, ctx.getSelectedComponentCount());
	checkLoaded((Scene) manager.exec(new CmdLoadKOML(koml), null));

	File java = temp(".ser");
	// The KOML load made the loaded scene current, so this Java save writes a scene that has
	// already been through KOML.
	manager.exec(new CmdSaveJava(java), null);
	checkLoaded((Scene) manager.exec(new CmdLoadAny(java, true), null));
	assertEquals(Boolean.FALSE, ctx.get(CmdLoadAny.KOML));
    }

    @Test
    public void exportsTheView() throws Exception {
	// The rectangle spans (0,0) to (60,40), so the pixel sampled at (30,20) lies inside it.
	draw(new Rect(0, 0, 60, 40, 1)).setForeground(Color.blue);
	manager.exec(new CmdUnselect(ctx.getSelectedComponents()), null);
	for (Command c : new Command[] {
		new CmdSaveGIF(view, temp(".gif")), new CmdSaveJPEG(view, temp(".jpg")) }) {
	    File f = (File) manager.exec(c, null);
	    BufferedImage img = ImageIO.read(f);
	    assertEquals(view.getWidth(), img.getWidth());
	    Color c0 = new Color(img.getRGB(30, 20));
	    // JPEG is lossy, so the blue is checked against thresholds rather than for equality.
	    assertTrue(c0.toString(), c0.getBlue() > 200 && c0.getRed() < 50);
	}
	File ppm = (File) manager.exec(new CmdSavePPM(view, temp(".ppm")), null);
	// ISO-8859-1 maps each byte to one character, so the binary pixels after the header cannot
	// break the decoding.
	assertTrue(new String(java.nio.file.Files.readAllBytes(ppm.toPath()), "ISO-8859-1")
		   .startsWith("P6\n" + view.getWidth() + " " + view.getHeight() + "\n255\n"));
    }
}
