// Stand-in for the Acme PPM encoder: writes binary PPM (P6).
package Acme.JPM.Encoders;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PpmEncoder extends ImageEncoder {
    public PpmEncoder(Image image, OutputStream out) throws IOException {
	super(image, out);
    }

    protected void write(BufferedImage rgb, OutputStream out) throws IOException {
	int w = rgb.getWidth();
	int h = rgb.getHeight();
	OutputStream o = new BufferedOutputStream(out);
	o.write(("P6\n" + w + " " + h + "\n255\n").getBytes("US-ASCII"));
	for (int y = 0; y < h; y++) {
	    for (int x = 0; x < w; x++) {
		int p = rgb.getRGB(x, y);
		o.write(p >> 16);
		o.write(p >> 8);
		o.write(p);
	    }
	}
	o.flush();
    }
}
