/*
 * Draws the joint where segments of a link meet, as one of nine images picked by a four-bit
 * direction mask (north 8, west 4, east 2, south 1). setDirection centres the corner on a point
 * and hands its container to the shared background CornerThread, which calls updateAllCorners.
 * That pass resets each corner's mask from its own segment geometry, then merges pairs of corners
 * whose links share a source or target, so crossings and aligned joints look continuous. Show,
 * hide, add and remove events on the link and its container rerun the same pass synchronously. The
 * corners cache, property sheet and thread are static and shared by every instance.
 */
package fr.fenlevo.koala.graphics;

import fr.fenlevo.koala.customization.Customizable;
import fr.fenlevo.koala.customization.PropertySheet;
import fr.fenlevo.koala.customization.PropertySheetManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;

public class Corner extends Component implements ContainerListener, ComponentListener, Customizable {
  /**
   * Indexed directly by the mask. Only indices 3, 5, 7, 10, 11, 12, 13, 14 and 15 hold images, so
   * masks such as 0 or a single direction draw nothing.
   */
  protected transient Image[] images = new Image[16];
  protected LinkShape link;
  /**
   * Current direction mask; previousSNEW keeps the value from before the last initDirection so
   * shapeChanged can skip needless repaints.
   */
  protected byte snew;
  protected byte previousSNEW;
  /**
   * Set by setDirection and read by initDirection and updateCorner, so they must be set before a
   * corner with a link joins an update pass.
   */
  protected Point center;
  protected Point begin;
  protected Point end;
  int imageWidth;
  int imageHeight;
  private File imageDir;
  /**
   * Parent of the link, captured in addNotify; it is the container every update pass scans.
   */
  protected Container linkContainer;
  boolean listeningContainer = false;
  boolean listeningComponent = false;
  WidgetHook hooker;
  boolean active = false;
  int ID = Scene.getNewID();
  // PROPERTY SHEET
  static PropertySheet sheet = new PropertySheet();

  static {
    // Set the default values
    sheet.set("kg-editable", false);
    sheet.set("kg-selectable", false);
  }
  // END OF PROPERTY SHEET

  protected static Corner[] corners;      // cache to speed up algorithm
  static transient CornerThread ct;

  static {
    corners = new Corner[2];
    // One low-priority daemon thread serves every corner, so it never keeps the JVM alive on its
    // own.
    ct = new CornerThread();
    ct.setPriority(Thread.MIN_PRIORITY);
    ct.setDaemon(true);
    ct.start();
  }

  public Corner() {
    super();
    setEnabled(false);
  }

  public Corner(LinkShape link) {
    this(link, new File("/fr.fenlevo/koala/graphics/images"));
  }

  /**
   * Images are loaded before the size is read, because loadImages waits for them and image 7 then
   * reports real dimensions.
   */
  public Corner(LinkShape link, File imageDir) {
    this.link = link;
    this.imageDir = imageDir;
    loadImages();
    imageWidth = images[7].getWidth(this);
    imageHeight = images[7].getHeight(this);
    setSize(imageWidth, imageHeight);
  }

  /**
   * Listeners go on the link and its parent only once this corner is displayable, and removeNotify
   * takes them off again.
   */
  public void addNotify() {
    super.addNotify();
    if (link != null) {
      linkContainer = link.getParent();
      link.addComponentListener(this);
      linkContainer.addContainerListener(this);
    }
  }

  public void removeNotify() {
    super.removeNotify();
    if (link != null) {
      link.removeComponentListener(this);
      linkContainer.removeContainerListener(this);
      linkContainer = null;
    }
  }

  /**
   * Each image sits at the index equal to its mask, e.g. south+east+west is 1+2+4 = 7 for Csew and
   * all four is 15 for Cnsew. The tree lock is held while the tracker blocks until all nine are
   * loaded; an interrupt or load error is only printed.
   */
  void loadImages() {
    synchronized (getTreeLock()) {
      images[7] = findImage(imageDir, "Csew.gif");
      images[11] = findImage(imageDir, "Cnse.gif");
      images[13] = findImage(imageDir, "Cnsw.gif");
      images[14] = findImage(imageDir, "Cnew.gif");
      images[15] = findImage(imageDir, "Cnsew.gif");
      images[3] = findImage(imageDir, "Cse.gif");
      images[5] = findImage(imageDir, "Csw.gif");
      images[10] = findImage(imageDir, "Cne.gif");
      images[12] = findImage(imageDir, "Cnw.gif");
      MediaTracker tracker = new MediaTracker(this);
      tracker.addImage(images[7], 0);
      tracker.addImage(images[11], 0);
      tracker.addImage(images[13], 0);
      tracker.addImage(images[14], 0);
      tracker.addImage(images[15], 0);
      tracker.addImage(images[3], 0);
      tracker.addImage(images[5], 0);
      tracker.addImage(images[10], 0);
      tracker.addImage(images[12], 0);
      try {
        tracker.waitForID(0);
      }
      catch (InterruptedException e) {
        System.out.println(e);
      }
      if (tracker.isErrorID(0))
        System.out.println("Error in media tracker for " + this);
    }
  }

  void add(boolean attached) {
    // Disposing the previous hook first keeps at most one hook per corner.
    if (hooker != null) hooker.dispose();
    hooker =
    new WidgetHook(this, link, null, 12,
                   "link-corner-plane");
  }

  void dispose() {
    if (hooker != null) {
      hooker.dispose();
      hooker = null;
    }
  }

  protected Image findImage(File dir, String name) {
    // Tries the directory joined with a slash, then with the platform separator, then an images
    // folder beside this class; if none resolves it throws.
    URL u = Corner.class.getResource(dir.getPath() + "/" + name);
    if (u == null)
      u = Corner.class.getResource(dir.getPath() + File.separator + name);
    if (u == null)
      u = Corner.class.getResource("images/" + name);
    if (u == null)
      throw new RuntimeException("Cannot workout Corner dir " + dir);
    return getToolkit().getImage(u);
  }

  void setDirection(Point center, Point begin, Point end) {
    this.center = center;
    this.begin = begin;
    this.end = end;
    // Centres the image on the joint point, e.g. a 16x16 image at (100,50) is placed at (92,42).
    setLocation(center.x - imageWidth / 2, center.y - imageHeight / 2);
    // Recomputation runs on the shared thread rather than on the caller's.
    threadedUpdateAllCorners(linkContainer);
  }

  boolean shapeChanged() {
    if (previousSNEW == snew) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Leaves exactly one of west/east and one of north/south set, giving mask 3, 5, 10 or 12;
   * updateCorner may add bits later. With direction 0, begin (0,0) and end (10,10) this sets west
   * and south, mask 5, drawing Csw. A null link leaves the mask at 0.
   */
  void initDirection() {
    previousSNEW = snew;
    snew = 0;
    if (link == null)
      return;
    int dir = link.getDirection();
    if ((begin.x < end.x && dir == 0) ||
        (begin.x > end.x && dir == 1))
      setWest(true);
    else
      setEast(true);
    if ((begin.y < end.y && dir == 0) ||
        (begin.y > end.y && dir == 1))
      setSouth(true);
    else
      setNorth(true);
  }

  public LinkShape getLink() {
    return link;
  }

  public Point getCenter() {
    return center;
  }

  // Paint method
  public void paint(Graphics g) {
    // Read once so the null check and the draw use the same mask value.
    byte val = snew;
    if (images[val] != null && link.isVisible()) {
      g.drawImage(images[val], 0, 0, this);
    }
  }

  // Mask methods
  public boolean isNorth() { if ((snew&8)!=0) return true; else return false; }

  public boolean isSouth() { if ((snew&1)!=0) return true; else return false; }

  public boolean isEast() { if ((snew&2)!=0) return true; else return false; }

  public boolean isWest() { if ((snew&4)!=0) return true; else return false; }

  public void setNorth(boolean val) {
    // XOR is applied only when the bit differs, so each setter sets or clears and repeated calls
    // change nothing.
    if (isNorth() != val) snew ^= 0x08;
  }

  public void setSouth(boolean val) {
    if (isSouth() != val) snew ^= 0x01;
  }

  public void setEast(boolean val) {
    if (isEast() != val) snew ^= 0x02;
  }

  public void setWest(boolean val) {
    if (isWest() != val) snew ^= 0x04;
  }

  // Stringify method
  public String toString() {
    return "Corner#" + ID + " <" + link + ">   [" + (isNorth() ? "N" : " ") +
        (isSouth() ? "S" : " ") + (isEast() ? "E" : " ") +
        (isWest() ? "W" : " ") + "]";
  }

  // Image listener
  public boolean imageUpdate(Image img, int flags, int x, int y, int width,
                             int height) {
    // Returning false stops further notifications, which happens on abort, error or a complete
    // load; true keeps them coming during partial loads.
    if ((flags & (ABORT | ERROR)) != 0) {
      System.out.println("error while loading corner image in " +
                         imageDir.getAbsolutePath());
      return false;
    }
    if ((flags & ALLBITS) != 0) {
      return false;
    }
    return true;
  }

  // Component listener
  public void componentResized(ComponentEvent e) {
  }

  public void componentMoved(ComponentEvent e) {
  }

  /**
   * Showing or hiding the link changes which corners updateCorner considers, so the pass reruns at
   * once on this thread.
   */
  public void componentShown(ComponentEvent e) {
    updateAllCorners(linkContainer);
  }

  public void componentHidden(ComponentEvent e) {
    updateAllCorners(linkContainer);
  }

  // Container listener
  public void componentAdded(ContainerEvent e) {
    updateAllCorners(linkContainer);
  }

  public void componentRemoved(ContainerEvent e) {
    updateAllCorners(linkContainer);
  }

  // Persistance
  private void writeObject(java.io.ObjectOutputStream stream) throws
      IOException {
    stream.defaultWriteObject();
  }

  private void readObject(ObjectInputStream stream) throws
      ClassNotFoundException, IOException {
    stream.defaultReadObject();
    // The image array is transient and comes back null after deserialization, so it is recreated;
    // images are loaded only when there is a link.
    images = new Image[16];
    if (link != null) {
      loadImages();
    }
  }


  // ================================================================
  // PROPERTIES METHODS
  // ================================================================
  public PropertySheet getPropertySheet() {
    return sheet;
  }

  public void setPropertySheet(
      PropertySheet s) {
    // The sheet is static, so replacing it affects every Corner.
    sheet = s;
  }

  public void setPropertySheetClone(Object newcomp) {
    PropertySheetManager.setPropertySheetClone(this, newcomp);
  }

  // static Corner utility methods
  public static void threadedUpdateAllCorners(Container target) {
    // Only records the target and wakes the thread; a later call before the thread runs replaces
    // the earlier target, so one pass may cover several requests.
    ct.setTarget(target);
  }

  /**
   * Returns only the first contiguous run of Corner children. For children [A, C1, C2, B, C3] the
   * run starts at 1 and ends at B, giving [C1, C2]; C3 is left out. With no corners the result is
   * empty.
   */
  static Component[] getCornerComponents(Container target) {
    Component[] comp = target.getComponents();
    int firstidx = -1;
    int length = 0;
    for (int i = 0; i < comp.length; i++) {
      if (firstidx == -1) {
        if (comp[i] instanceof Corner) {
          firstidx = i;
        }
      } else {
        if (!(comp[i] instanceof Corner)) {
          length = i - firstidx;
          break;
        }
      }
    }
    // corners running up to the end of the list
    if (firstidx != -1 && length == 0) {
      length = comp.length - firstidx;
    }
    Component[] ret = new Component[length];
    for (int i = 0; i < length; i++) {
      ret[i] = comp[i + firstidx];
    }
    return ret;
  }

  public static void updateAllCorners(Container target) {
    // Only StackingOrder containers are handled; any other or null target is ignored.
    if (target == null || !(target instanceof StackingOrder)) {
      return;
    }
    // Holding the tree lock keeps the child list steady while masks are rebuilt.
    synchronized (target.getTreeLock()) {
      Component[] comp = getCornerComponents(target);
      if (corners.length < comp.length) {
        corners = new Corner[comp.length];
      }
      int length = comp.length;
      System.arraycopy(comp, 0, corners, 0, length);
      // All masks are reset before any pair is compared, since updateCorner reads both corners'
      // current bits.
      for (int i = 0; i < comp.length; i++) {
        corners[i].initDirection();
      }
      for (int i = 0; i < length; i++) {
        if (corners[i].link == null) {
          continue;
        }
        for (int j = i + 1; j < length; j++) {
          if (corners[j].link == null) {
            continue;
          }
          // Each unordered pair is compared once, and only when both links share a target or a
          // source.
          if (corners[i].link.getTarget() == corners[j].link.getTarget() ||
              corners[i].link.getSource() == corners[j].link.getSource()) {
            updateCorner(corners[i], corners[j]);
          }
        }
        // Repaints only when the mask differs from the one before this pass.
        if (corners[i].shapeChanged()) // improve repaint
          corners[i].repaint();
      }
    }
  }

  protected static void updateCorner(Corner c1, Corner c2) {
    Point cen1 = c1.center;
    Point cen2 = c2.center;
    // can ignore if one of the corners is not visible
    if (!c1.isVisible() || !c2.isVisible()) {
      return;
    }
    // proximity
    if (Math.abs(cen1.x - cen2.x) <= c1.imageWidth / 4 &&
        Math.abs(cen1.y - cen2.y) <= c1.imageHeight / 4) {
      if ((c1.isNorth() && c2.isSouth()) || (c2.isNorth() && c1.isSouth())) {
        c1.setNorth(true);
        c1.setSouth(true);
        return;
      }
      if ((c1.isWest() && c2.isEast()) || (c2.isWest() && c1.isEast())) {
        c1.setWest(true);
        c1.setEast(true);
        return;
      }
      return;
    }
    // alignement vertical
    if (cen1.x == cen2.x) {
      if (c1.isNorth() && c2.isNorth()) {
        Corner p1, p2;
        if (cen1.y < cen2.y) {
          p1 = c1;
          p2 = c2;
        } else {
          p1 = c2;
          p2 = c1;
        }
        if (Math.min(p2.begin.y, p2.end.y) < p1.center.y) {
          p1.setSouth(true);
        }
      } else if (c1.isSouth() && c2.isSouth()) {
        Corner p1, p2;
        if (cen1.y > cen2.y) {
          p1 = c1;
          p2 = c2;
        } else {
          p1 = c2;
          p2 = c1;
        }
        if (Math.max(p2.begin.y, p2.end.y) > p1.center.y) {
          p1.setNorth(true);
        }
      }
    }
    // Same rules on a shared horizontal: with both east, p1 is the right-hand corner and gains
    // west when p2's segment reaches past it; both west mirrors this.
    if (cen1.y == cen2.y) {
      if (c1.isEast() && c2.isEast()) {
        Corner p1, p2;
        if (cen1.x > cen2.x) {
          p1 = c1;
          p2 = c2;
        } else {
          p1 = c2;
          p2 = c1;
        }
        if (Math.max(p2.begin.x, p2.end.x) > p1.center.x) {
          p1.setWest(true);
        }
      } else if (c1.isWest() && c2.isWest()) {
        Corner p1, p2;
        if (cen1.x < cen2.x) {
          p1 = c1;
          p2 = c2;
        } else {
          p1 = c2;
          p2 = c1;
        }
        if (Math.min(p2.begin.x, p2.end.x) < p1.center.x) {
          p1.setEast(true);
        }
      }
    }
  }
}
