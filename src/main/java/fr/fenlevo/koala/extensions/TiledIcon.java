/*
 * Paints an icon's image repeatedly across the clip area along both axes, one axis or neither,
 * depending on an integer tile policy. setTilePolicy stores the policy, copies it into the icon's
 * property sheet under TILED_POLICY and resizes the icon to getPreferredSize; edits made through
 * the sheet come back through propertySheetValueChanged. A repeating axis gets the width or height
 * of the shared maxDimension, and containsImpl widens hit testing to match. The nested TiledEditor
 * converts the policy between integers, display names and Java source text for property editors.
 */
package fr.fenlevo.koala.extensions;

import fr.fenlevo.koala.customization.PropertyReport;
import fr.fenlevo.koala.customization.PropertySheet;
import fr.fenlevo.koala.graphics.Icon;
import fr.fenlevo.koala.graphics.Scene;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyEditorSupport;
import java.io.Serializable;
import java.net.URL;

public class TiledIcon extends Icon {

  /**
   * Key of the policy entry in the instance property sheet; propertySheetValueChanged compares
   * event names against it.
   */
  public static final String TILED_POLICY = "k-g-tiled-icon-policy";

  /**
   * Any value other than the first three constants falls into the default branch of every switch
   * here, so it behaves as TILED_NO_REPEAT.
   */
  public static final int TILED_REPEAT = 0;
  public static final int TILED_REPEAT_X = 1;
  public static final int TILED_REPEAT_Y = 2;
  public static final int TILED_NO_REPEAT = 3;

  /**
   * -1 matches no constant, so the first setTilePolicy call made by init always passes the change
   * check and records the policy and size.
   */
  protected int policy = -1;
  /**
   * Shared by all instances; under TILED_REPEAT getPreferredSize returns this very object, so
   * changing its fields changes the size reported by every tiled icon.
   */
  protected static Dimension maxDimension = new Dimension(32767, 32767);

  public TiledIcon(String file, int x, int y, int w, int h) {
    super(file, x, y, w, h, true);
    // Each constructor ends in init, so every new icon starts with TILED_REPEAT and is sized by
    // its policy.
    init();
  }

  public TiledIcon(URL url, int x, int y, int w, int h) {
    super(url, x, y, w, h, true);
    init();
  }

  public TiledIcon(Image image, int w, int h) {
    super(image, w, h);
    init();
  }

  public TiledIcon(String file, int w, int h) {
    this(file, w, h, 1, 1);
  }

  public TiledIcon(String file) {
    this(file, 0, 0, 1, 1);
  }

  public TiledIcon(URL url, int w, int h) {
    this(url, w, h, 1, 1);
  }

  public TiledIcon(URL url) {
    this(url, 0, 0, 1, 1);
  }

  public TiledIcon(Image image) {
    this(image, 0, 0);
  }

  /**
   * Builds an icon with no image source; only the default policy is applied.
   */
  public TiledIcon() {
    init();
  }

  /**
   * A repeating axis asks for the size of maxDimension so the icon stretches along it, while a
   * non-repeating axis keeps the icon's own size.
   */
  public Dimension getPreferredSize() {
    switch (policy) {
      case TILED_REPEAT:
        return maxDimension;
      case TILED_REPEAT_X:
        // Example: a 40x20 icon under TILED_REPEAT_X reports 32767x20.
        return new Dimension(maxDimension.width,
            super.getPreferredSize().height);
      case TILED_REPEAT_Y:
        return new Dimension(super.getPreferredSize().width,
            maxDimension.height);
      default:
        return super.getPreferredSize();
    }
  }

  /**
   * Under TILED_REPEAT every point counts as inside; under a single-axis policy a point past the
   * location on that axis is tested by the base icon with that coordinate moved back to the
   * location, so only the other axis decides.
   */
  protected boolean containsImpl(int x, int y) {
    Point p = getLocation();
    switch (policy) {
      case TILED_REPEAT:
        return true;
      case TILED_REPEAT_X:
        if (x > p.x) return super.containsImpl(p.x, y);
        else         return false;
      case TILED_REPEAT_Y:
        if (y > p.y) return super.containsImpl(x, p.y);
        else         return false;
      default:
        return super.containsImpl(x, y);
    }
  }

  protected void init() {
    setTilePolicy(TILED_REPEAT);
  }

  public void setTilePolicy(int policy) {
    // The guard makes a repeated call with the same value a no-op; the field is assigned before
    // the sheet write, so a change event coming back through propertySheetValueChanged would find
    // the values equal and stop there.
    if (policy != this.policy) {
      this.policy = policy;
      getPropertySheet().set(TILED_POLICY, policy);
      // Must follow the assignment, because getPreferredSize reads the new policy.
      setSize(getPreferredSize());
    }
  }

  public int getTilePolicy() {
    return policy;
  }

  /**
   * Loads the image on first paint if needed; nothing is drawn without an image or a clip
   * rectangle.
   */
  public void paint(Graphics g) {
    if (!loaded) {
      preload();
    }
    Image image = getImage();
    if (image == null) return;
    Rectangle clip = g.getClipBounds();
    if (clip == null) return;
    int w = image.getWidth(null);
    int h = image.getHeight(null);
    // align start position
    int minx = (clip.x/w)*w;
    int miny = (clip.y/h)*h;
    switch (policy) {
      case TILED_REPEAT:
        for (int y = miny; y < (clip.y + clip.height); y += h) {
          for (int x = minx; x < (clip.x + clip.width); x += w) {
            g.drawImage(this.image, x, y, null);
          }
        }
        break;
      case TILED_REPEAT_X:
        // Draws a single row at y 0; the vertical clip position is not used.
        for (int x = minx; x < (clip.x + clip.width); x += w) {
          g.drawImage(this.image, x, 0, null);
        }
        break;
      case TILED_REPEAT_Y:
        for (int y = miny; y < (clip.y + clip.height); y += h) {
          g.drawImage(this.image, 0, y, null);
        }
        break;
      default:
        // Draws the image once at the origin.
        g.drawImage(image, 0, 0, null);
        break;
    }
  }

  /**
   * Loads the new image at once so the resize below measures it on the non-repeating axes.
   */
  public void setURL(URL url) {
    super.setURL(url);
    preload();
    setSize(getPreferredSize());
  }

  /**
   * Adds a TILED_POLICY entry with localized label and description to the inherited sheet; the
   * editor class is loaded by name on first use and cached in tiledEditorClass.
   */
  protected PropertySheet createInstancePropertySheet() {
    PropertySheet ps = super.createInstancePropertySheet();
    PropertyReport pr = new PropertyReport(TILED_POLICY,
                            Scene.getString("tiledPolicy"));
    pr.description = Scene.getString("tiledPolicyD");
    pr.propertyEditorClass = (tiledEditorClass != null)?
			      tiledEditorClass : 
			      (tiledEditorClass = loadClass("fr.fenlevo.koala.extensions.TiledIcon$TiledEditor"));
    ps.addPropertyReport(pr);
    return new PropertySheet(ps);
  }

  /**
   * The new value must be an Integer, otherwise the cast throws ClassCastException; other property
   * names go to Icon.
   */
  protected void propertySheetValueChanged(PropertyChangeEvent e) {
    if (e.getPropertyName().equals(TILED_POLICY)) {
      setTilePolicy(((Integer)e.getNewValue()).intValue());
      repaint();
    } else {
      super.propertySheetValueChanged(e);
    }
  }

  /**
   * Cache shared by all instances, null until the first property sheet is built.
   */
  static Class tiledEditorClass;

  /**
   * Turns the checked ClassNotFoundException into an Error so the loader can be called inside
   * expressions without a try block.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Property editor for the tile policy; its value must be an Integer, or the casts below throw.
   */
  public static class TiledEditor extends PropertyEditorSupport
      implements Serializable {
    
    final static Integer REPEAT = new Integer(TiledIcon.TILED_REPEAT);
    final static Integer REPEATX = new Integer(TiledIcon.TILED_REPEAT_X);
    final static Integer REPEATY = new Integer(TiledIcon.TILED_REPEAT_Y);
    final static Integer REPEATN = new Integer(TiledIcon.TILED_NO_REPEAT);

    final static String repeat = "TILED_REPEAT";
    final static String repeatX = "TILED_REPEAT_X";
    final static String repeatY = "TILED_REPEAT_Y";
    final static String repeatN = "TILED_NO_REPEAT";

    /**
     * Produces a fully qualified constant reference for generated code; unknown values map to
     * TILED_NO_REPEAT, as in getAsText.
     */
    public String getJavaInitializationString() {
      switch (((Integer)getValue()).intValue()) {
	case TILED_REPEAT:   return "fr.fenlevo.koala.extensions.TiledIcon.TILED_REPEAT";
	case TILED_REPEAT_X: return "fr.fenlevo.koala.extensions.TiledIcon.TILED_REPEAT_X";
	case TILED_REPEAT_Y: return "fr.fenlevo.koala.extensions.TiledIcon.TILED_REPEAT_Y";
	default:             return "fr.fenlevo.koala.extensions.TiledIcon.TILED_NO_REPEAT";
      }
    }

    public String getAsText() {
      switch (((Integer)getValue()).intValue()) {
	case TILED_REPEAT:   return repeat;
	case TILED_REPEAT_X: return repeatX;
	case TILED_REPEAT_Y: return repeatY;
	default:             return repeatN;
      }
    }

    /**
     * Matches the four names ignoring case, so "tiled_repeat_x" sets TILED_REPEAT_X; any other
     * text throws, and null text throws NullPointerException.
     */
    public void setAsText(String text) throws IllegalArgumentException {
      if (text.equalsIgnoreCase(repeat))       setValue(REPEAT);
      else if (text.equalsIgnoreCase(repeatX)) setValue(REPEATX);
      else if (text.equalsIgnoreCase(repeatY)) setValue(REPEATY);
      else if (text.equalsIgnoreCase(repeatN)) setValue(REPEATN);
      else throw new IllegalArgumentException(text);
    }

    /**
     * Names appear in the order of the policy constants, for editors that offer a fixed choice
     * list.
     */
    public String[] getTags() {
      return new String[] {repeat, repeatX, repeatY, repeatN};
    }
  }
}
