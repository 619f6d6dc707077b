// Stand-in for the Acme image encoders, which no package registry serves: the members that the
// editor calls, doing the encoding through the JDK.
package Acme.JPM.Encoders;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * Writes an image to a stream in one format; encode closes the stream.
 */
public abstract class ImageEncoder {
    protected Image image;
    protected OutputStream out;

    protected ImageEncoder(Image image, OutputStream out) throws IOException {
	this.image = image;
	this.out = out;
    }

    public void encode() throws IOException {
	try {
	    write(toRGB(image), out);
	    out.flush();
	} finally {
	    out.close();
	}
    }

    /**
     * Writes the opaque RGB pixels of the image.
     */
    protected abstract void write(BufferedImage rgb, OutputStream out) throws IOException;

    static BufferedImage toRGB(Image img) throws IOException {
	if (img instanceof BufferedImage && ((BufferedImage) img).getType() == BufferedImage.TYPE_INT_RGB) {
	    return (BufferedImage) img;
	}
	PixelGrabber grabber = new PixelGrabber(img, 0, 0, -1, -1, true);
	try {
	    if (!grabber.grabPixels() || (grabber.getStatus() & (java.awt.image.ImageObserver.ABORT
			| java.awt.image.ImageObserver.ERROR)) != 0) {
		throw new IOException("cannot read the pixels of the image");
	    }
	} catch (InterruptedException e) {
	    throw new InterruptedIOException(e.getMessage());
	}
	int w = grabber.getWidth();
	int h = grabber.getHeight();
	BufferedImage rgb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
	rgb.setRGB(0, 0, w, h, (int[]) grabber.getPixels(), 0, w);
	return rgb;
    }
}
