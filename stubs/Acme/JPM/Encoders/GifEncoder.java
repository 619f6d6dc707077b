// Stand-in for the Acme GIF encoder, written on the JDK's image writers.
package Acme.JPM.Encoders;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;

public class GifEncoder extends ImageEncoder {
    public GifEncoder(Image image, OutputStream out) throws IOException {
	super(image, out);
    }

    protected void write(BufferedImage rgb, OutputStream out) throws IOException {
	if (!ImageIO.write(rgb, "gif", out)) {
	    throw new IOException("no GIF writer");
	}
    }
}
