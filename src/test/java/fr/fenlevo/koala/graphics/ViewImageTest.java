/*
 * Paints a view showing a 60-by-40 red rect at the origin over white, encodes the image as GIF,
 * JPEG and PPM into temporary files, and reads each file back. GIF and JPEG are read with ImageIO
 * and PPM with a small reader of its own. Each one is checked for the view's size and for a pixel
 * inside the rect and one outside it. The colour checks allow a small difference per channel,
 * since JPEG is lossy.
 */
package fr.fenlevo.koala.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Acme.JPM.Encoders.GifEncoder;
import Acme.JPM.Encoders.ImageEncoder;
import Acme.JPM.Encoders.JpegEncoder;
import Acme.JPM.Encoders.PpmEncoder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * A view's image encoded to a file, as the editor's export does, and read back.
 */
public class ViewImageTest {
    @Test
    public void viewImageIsEncodedToGifJpegAndPpm() throws Exception {
	Scene scene = new Scene();
	FillRect red = new FillRect(0, 0, 60, 40);
	red.setForeground(Color.red);
	scene.add(red);
	SceneFrame frame = new SceneFrame(scene, 200, 150);
	View view = frame.view;
	try {
	    // Lets the frame lay out before the view's size is read; AWT's createImage also needs the
	    // component to be displayable.
	    java.awt.EventQueue.invokeAndWait(() -> { });
	    int w = view.getWidth(), h = view.getHeight();
	    Image img = view.createImage(w, h);
	    Graphics g = img.getGraphics();
	    g.setColor(Color.white);
	    g.fillRect(0, 0, w, h);
	    view.paint(g);
	    for (String kind : new String[] { "gif", "jpeg", "ppm" }) {
		File f = File.createTempFile("view", "." + kind);
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		ImageEncoder e = kind.equals("gif") ? new GifEncoder(img, out)
		    : kind.equals("jpeg") ? new JpegEncoder(img, out) : new PpmEncoder(img, out);
		e.encode();
		// ImageIO's standard readers have no PPM support, so PPM goes through readPpm.
		BufferedImage back = kind.equals("ppm") ? readPpm(f) : ImageIO.read(f);
		assertEquals(w, back.getWidth());
		assertEquals(h, back.getHeight());
		// (30,20) lies inside the rect, which spans 0 to 60 across and 0 to 40 down; the corner
		// pixel 10 in from the far edges lies outside it.
		assertClose(Color.red, new Color(back.getRGB(30, 20)));
		assertClose(Color.white, new Color(back.getRGB(w - 10, h - 10)));
	    }
	} finally {
	    frame.dispose();
	}
    }

    static void assertClose(Color expected, Color actual) {
	// Each channel may differ by up to 15, which leaves room for JPEG's loss.
	assertTrue(expected + " != " + actual, Math.abs(expected.getRed() - actual.getRed()) < 16
		   && Math.abs(expected.getGreen() - actual.getGreen()) < 16
		   && Math.abs(expected.getBlue() - actual.getBlue()) < 16);
    }

    static BufferedImage readPpm(File f) throws Exception {
	DataInputStream in = new DataInputStream(new FileInputStream(f));
	String[] head = new String[4];
	// Four header tokens: the magic, the width, the height and the maximum value. Each token ends
	// at one whitespace byte, and after the fourth that byte is the single separator before the
	// pixel data.
	for (int i = 0; i < 4; i++) {
	    StringBuilder sb = new StringBuilder();
	    for (int c = in.read(); !Character.isWhitespace(c); c = in.read()) {
		sb.append((char) c);
	    }
	    head[i] = sb.toString();
	}
	// P6 is binary RGB.
	assertEquals("P6", head[0]);
	int w = Integer.parseInt(head[1]), h = Integer.parseInt(head[2]);
	BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
	for (int y = 0; y < h; y++) {
	    for (int x = 0; x < w; x++) {
		// One byte per sample is read in red, green, blue order and packed into 0xRRGGBB, so this
		// expects a maximum value below 256.
		img.setRGB(x, y, (in.read() << 16) | (in.read() << 8) | in.read());
	    }
	}
	in.close();
	return img;
    }
}
