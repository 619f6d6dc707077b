package fr.fenlevo.koala.graphics;

import fr.fenlevo.koala.customization.PropertyReport;
import fr.fenlevo.koala.customization.PropertySheet;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.beans.PropertyChangeEvent;
import java.net.URL;

/**
 * A component that displays an image, given directly or loaded from a
 * resource path or a URL.
 */

public class Icon extends KGComponent implements ImageObserver {

/***************************/
/* Class defaults handling */
/***************************/
public static boolean bark = true;

    // Property names definition
    final static String IMAGE_PATH = "kg-imageURL";
    /**
     * Instance sheets chain to this sheet, so unset keys fall back to these defaults, which fall
     * back to KGComponent's.
     */
    static final PropertySheet DEFAULTS = new PropertySheet (KGComponent.DEFAULTS);
    protected PropertySheet createInstancePropertySheet() {
        return new PropertySheet (DEFAULTS);
    }

    static Class imageURLEditorClass;

    static {
        // Keys for properties of this component class
        PropertyReport p;
        p = new PropertyReport (IMAGE_PATH, Scene.getString("imagePath"));
        p.description = Scene.getString("imagePathD");
        // The editor class is looked up by name once and cached in a static field.
        p.propertyEditorClass = (imageURLEditorClass != null) ? imageURLEditorClass :
            (imageURLEditorClass = KGComponent.class$("fr.fenlevo.koala.graphics.ImageURLEditor"));
        DEFAULTS.addPropertyReport(p);
    }

//----------- Properties
    private void fixProperty(URL url) {
        // use the property service to store the change
        getPropertySheet().set(IMAGE_PATH, url);
    }

    protected void propertySheetValueChanged(PropertyChangeEvent event) {
        // If the change concerns our own properties, we have something special to do.
        // Otherwise, leave it to the super class.

        if (event.getPropertyName().equals(IMAGE_PATH)) {
            // The new value must be a URL. setURL assigns imageURL before storing it back in the
            // sheet, so a change event that returns here finds the same reference and does
            // nothing.
            setURL((URL) event.getNewValue());
            repaint();
        } else // inform the super class
            super.propertySheetValueChanged(event);
    }


/************************/
/* Fin class defaults   */
/************************/

    /**
     * The image being displayed
     */
    transient protected Image image;

    /**
     * true once the image has been fully loaded
     */
    transient protected boolean loaded = false;

    /**
     * The image's URL
     * @serial
     */
    protected URL imageURL;

    /**
     * The image's path
     * @serial
     */
    protected String name;

    /**
     * The image's hint used for image rescaling
     * @serial
     */
    protected int rescaleHint = Image.SCALE_DEFAULT;
     
    /**
     * This point's coordinates are kept at the center of the image.
     */
    protected Point anchor = new Point();


    /**
     * Whether this image will be loaded synchronously
     */
    private boolean synchLoad = false;

    /**
     * A path is only kept here. The image is resolved later, as a class resource, when size or
     * paint first needs it.
     */
    public Icon(String imgPath, int x, int y, int w, int h, boolean synchLoad) {
        this.name = imgPath;
        setLocation(x,y);
        setSize(w,h);
        // Sizes of 1 or less, as the shorter constructors pass, leave the size to follow the
        // image.
        if ((w>1) && (h>1))
            setHardSize(new Dimension(w,h));
        this.synchLoad = synchLoad;
    }

    public Icon (String imgPath, int x, int y, boolean synchLoad) {
        this(imgPath, x, y, 1, 1, synchLoad);
    }

    public Icon (String imgPath, boolean synchLoad) {
        this(imgPath, 0, 0, 1, 1, synchLoad);
    }

    public Icon (URL imgURL, int x, int y, int w, int h, boolean synchLoad) {
        this.imageURL = imgURL;
        setLocation(x,y);
        setSize(w,h);
        if ((w>1) && (h>1)) {
            setHardSize(new Dimension(w,h));
            // Anchor sits at the center, e.g. 40x30 gives (20,15).
            anchor = new Point(w/2, h/2);
        }
        this.synchLoad = synchLoad;
        fixProperty(imgURL);
    }

    public Icon (URL imgURL, int x, int y, boolean synchLoad) {
        this(imgURL, x, y, 1, 1, synchLoad);
    }

    public Icon (URL imgURL, boolean synchLoad) {
        this(imgURL, 0, 0, 1, 1, synchLoad);
    }

    public Icon (Image i, int x, int y) {
        this.image = i;
        setLocation (x,y);
    }

    public Icon (Image i) {
        this(i, 0, 0);
    }

    public Icon ( ) {
        super();
    }

    public void setImage(Image im) {
        // A fresh sheet from DEFAULTS replaces the old one, dropping the stored URL and any other
        // instance values.
        sheet = createInstancePropertySheet();
        image = im;
        loaded = false;

        // change the size to fit the image
        setSize(getPreferredSize());
    }

    public Image getImage ( ) {
        return image;
    }

    // Image location
    public String getPath() {
        return name;
    }

    /**
     * Clearing the image makes the next size query or paint reload it. A set path takes precedence
     * over imageURL in loadImage.
     */
    public void setPath(String p) {
        image = null;
        loaded = false;
        name = p;
    }

    /**
     * Set the hard size of this Icon
     */
    private void setHardSize(Dimension size) {
        setMinimumSize(size);
        setMaximumSize(size);
        setPreferredSize(size);
        setSize(size);
    }

    // image URL
    public URL getURL ( ) {
        return imageURL;
    }

    public void setURL (URL imgURL) {
        // URLs are compared by reference, so an equal but distinct URL still resets the image.
        if ((imgURL != null) && (imageURL != imgURL)) {
            image = null;
            loaded = false;
            name = null;
            imageURL = imgURL;

            // use the property service to store the change
            fixProperty(imgURL);

            // The image is not loaded here; it is loaded lazily
            // when its size is asked for the first time.
        }
    }

    /**
     * Load the image from its path or its URL
     */
    protected void loadImage() {

        synchronized (getTreeLock()) {

            URL url = imageURL;

            // A path wins over imageURL. getResource resolves it against the runtime class, so a
            // subclass in another package resolves relative paths there. The result, possibly
            // null, is stored in the sheet.
            if (name != null) {
                url = getClass().getResource(name);
                // Use the property service to store the change
                fixProperty(url);
            }
     
            if (url != null) {
                image = Toolkit.getDefaultToolkit().getImage(url);

                // Make the image fit into the new size, if necessary
                if (getInternalPreferredSize() != null) {
                    Dimension thisSize = getInternalPreferredSize();
                    image = image.getScaledInstance(
                        thisSize.width, thisSize.height, rescaleHint);
                }

                if (synchLoad) {
                    MediaTracker mt = new MediaTracker (this);
                    mt.addImage(image, 0);
                    try {
                        mt.waitForID(0);
                    } catch (InterruptedException e) { }
                    // loaded is set only for a synchronous load with no tracker error.
                    if (!mt.isErrorID(0))
                        loaded = true;
                }
            }
            else if (Icon.bark) {
                // With bark off, an unresolvable image is silently left null.
                throw new IllegalArgumentException (
                        "Icon warning: cannot work out image "+thisToString());
            }
        }
    }

    /** Pre-load the image synchronously. Returns false if the image
     *  could not be worked out.
     */
    public boolean preload() {
        try {
            // The flag is restored in finally, even when loadImage throws. With bark off this
            // returns true even if no image was found.
            boolean synch = synchLoad;
            try {
                synchLoad = true;
                loadImage();
            } finally {
                synchLoad = synch;
            }
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private String thisToString() {
        return (name != null) ? name :
            ((imageURL != null) ? imageURL.toString() :
                ((image != null) ? image.toString() : "<null>"));
    }

    /**
     * Image observer
     */
    public boolean imageUpdate(Image img, int infoflags,
            int x, int y, int width, int height) {

        synchronized (getTreeLock() ) {
            // With bark set, the exception is thrown on the thread delivering image updates.
            if ((infoflags & (ERROR | ABORT)) != 0) {
                if (bark) {
                    throw new IllegalArgumentException ("Icon error with image: "+thisToString());
                }
            } else {
                // Updates for an image replaced by setURL or setPath are ignored.
                if (img != image)
                    // that's not our image!
                    ;
                else {
                    Dimension size = getSize();
                    // get more info about the image
                    if ((infoflags & WIDTH) != 0) {
                        size.width = width;
                        // One pixel is added to each side, matching getPreferredSize: a 32x16
                        // image gives 33x17.
                        setSize(size.width + 1, size.height + 1);
                    }
                    if ((infoflags & HEIGHT) != 0) {
                        size.height = height;
                        setSize(size.width + 1, size.height + 1);
                    }
                    // is it all?
                    if ((infoflags & ALLBITS) != 0) {
                        loaded = true;
                        // A dimension not reported in this call comes from getSize and so already
                        // includes the added pixel.
                        anchor = new Point(size.width/2, size.height/2);
                        setSize(size.width + 1, size.height + 1);
                    }
                    if ((infoflags & ALLBITS) != 0) {
                        if (getParent() instanceof Group)
                            ((Group)getParent()).doLayout();
                        // Invalidating the parent, when there is one, lets layout pick up the
                        // final size.
                        if (getParent() != null)
                            getParent().invalidate();
                    }
                }
            }
            // The superclass result tells the image producer whether more updates are wanted.
            return super.imageUpdate(img, infoflags, x, y, width, height);
        }
    }

    public void addNotify()  {
        super.addNotify();
        // Sizing after the peer exists may trigger the first image load.
        setSize(getPreferredSize());
    }
     
    public Dimension getPreferredSize() {
        Dimension size;

        // An explicit internal preferred size always overrides the image's own size.
        Dimension d = getInternalPreferredSize();
        if (d != null) {
            return new Dimension(d);
        }
        else if (! ((loaded) || (image != null))) {
            if (image == null)
                preload();
            if (image == null)
                return new Dimension(0, 0);
        }
         
        // getWidth and getHeight return -1 while unknown, so the +1 yields 0 and the current size
        // is kept.
        size = new Dimension(image.getWidth(this) + 1, image.getHeight(this) + 1);
        if ((size.width <= 0) || (size.height <= 0)) {
            return getSize();
        }
        return size;
    }

    public void paint(Graphics g) {
        Dimension d;
	// Once loaded, the image is stretched to the component. Before that it is drawn at natural
	// size with this as observer, so imageUpdate can resize.
	if (loaded) {
            // Scale the image to the component's new size
            d = getSize();
            g.drawImage(image, 0, 0, d.width, d.height, null);
	} else {
            if (image == null)
                preload();
            if (image == null)
                return;
            // The same -1 rule as getPreferredSize applies: unknown dimensions leave the size
            // unchanged.
            d = new Dimension(image.getWidth(this)+1, image.getHeight(this)+1);
            if ((d.width > 0) && (d.height > 0))
                setSize(d.width, d.height);
            g.drawImage(image, 0, 0, this);
        }
    }
}
