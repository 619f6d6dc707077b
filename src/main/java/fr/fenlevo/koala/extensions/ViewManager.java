/*
 * Shows a miniature map of a scene's views and lets the user select and pan them. Each view gets a
 * ViewComponent, placed and scaled from the view's clip area so the whole scene fits the
 * container. A single shared instance comes from create; initialize rebuilds the components from
 * the scene, and layout is redone whenever a view is zoomed, translated or resized, or when
 * ViewManagerListener reports a view opened or closed while the container is displayed.
 */
package fr.fenlevo.koala.extensions;

import fr.fenlevo.koala.customization.PropertySheet;
import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.graphics.View;
import fr.fenlevo.koala.graphics.event.ViewWindowEvent;
import fr.fenlevo.koala.graphics.event.ViewWindowListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

public class ViewManager extends Container implements ViewWindowListener {

  /**
   * Keys in each view's property sheet, read by ViewComponent.paint for fill color and label.
   */
  public static final String VIEWMANAGER_COLOR = "#viewmanager_color";
  public static final String VIEWMANAGER_NAME = "name";

  static final Color BGDEFAULT = new Color(240, 230, 210);
  static final Color FGDEFAULT = new Color(140, 140, 240);
  static final Color FGLASTDEFAULT = new Color(240, 140, 140);

  protected Scene scene;
  protected Color bcolor = Color.black;
  protected Color lastcolor = FGLASTDEFAULT;
  /**
   * One listener serves all miniatures, so drag state is shared between them.
   */
  protected ViewComponentListener listener = new ViewComponentListener(this);
  protected ViewManagerListener slistener = new ViewManagerListener(this);

  /**
   * True repaints the view on every drag step; false repaints only on release.
   */
  boolean dynamic = true;
  /**
   * Drawn in lastcolor; set by mouse presses and view window events, cleared by initialize.
   */
  View current;
  static ViewManager instance;
  /**
   * -1 means no fixed scene size, so layout uses the union of all clip areas; only create with a
   * Dimension sets these, and only when it builds the instance.
   */
  int wscene = -1;
  int hscene = -1;

  protected ViewManager(Scene scene) {
    this.scene = scene;
    setBackground(BGDEFAULT);
    setForeground(FGDEFAULT);
  }

  /**
   * Clears all children and adds one component per view in scene order, registering this manager
   * on each view.
   */
  protected void initialize() {
    current = null;
    View[] views = scene.getViews();
    removeAll();
    if (views != null) {
      for (int i = 0; i < views.length; i++) {
	View view = views[i];
        view.addViewWindowListener(this);
	setViewDefaultProperties(view);
	add(createViewComponent(view));
      }
    }
  }

  void setViewDefaultProperties(View view) {
    PropertySheet ps = view.getPropertySheet();
    // Fills the color only when absent, so a color already set survives re-initialization.
    if (ps.get(VIEWMANAGER_COLOR) == null) {
      ps.set(VIEWMANAGER_COLOR, FGDEFAULT);
    }
  }

  /**
   * Builds the instance only on the first call; later calls keep the first scene and only
   * re-initialize from it.
   */
  public static ViewManager create(Scene scene) {
    if (instance == null) {
      instance = new ViewManager(scene);
    }
    instance.initialize();
    return instance;
  }

  public static ViewManager create(Scene scene, Dimension dim) {
    if (instance == null) {
      instance = new ViewManager(scene);
      instance.wscene = dim.width;
      instance.hscene = dim.height;
    }
    instance.initialize();
    return instance;
  }

  public View getCurrentView() {
    return current;
  }

  Component createViewComponent(View view) {
    Component c = new ViewComponent(view);
    c.addMouseListener(listener);
    c.addMouseMotionListener(listener);
    return c;
  }

  public void setViewBorderColor(Color color) {
    bcolor = color;
  }

  public void setLastViewEditedColor(Color color) {
    lastcolor = color;
  }

  public Color getLastViewEditedColor() {
    return lastcolor;
  }

  public Color getViewBorderColor() {
    return bcolor;
  }

  public void setDynamicViewTranslation(boolean dynamic) {
    this.dynamic = dynamic;
  }

  /**
   * Rebuilds components when shown and subscribes to view open and close events; removeNotify
   * unsubscribes.
   */
  public void addNotify() {
    super.addNotify();
    instance.initialize();
    scene.addSceneViewListener(slistener);
  }

  public void removeNotify() {
    super.removeNotify();
    scene.removeSceneViewListener(slistener);
  }

  public boolean isDynamicViewTranslation() {
    return dynamic;
  }

  public void doLayout() {
    computeViewComponentBounds();
    sortComponents();
  }

  /**
   * Scale s is the smaller of the width and height ratios so the whole scene fits with its aspect
   * kept. Example: container 100x100, scene 400x200 gives sx 0.25, sy 0.5, s 0.25, so a clip
   * (200,0,100,100) maps to bounds (50,0,25,25). Sizes never go below the component minimum.
   */
  private void computeViewComponentBounds() {
    Dimension dim = getSize();
    View[] views = scene.getViews();

    if (views == null || views.length == 0) return;

    Rectangle r0 = views[0].getClipArea();
    int minx = r0.x;
    int miny = r0.y;
    int maxx = r0.x+r0.width;
    int maxy = r0.y+r0.height;
    int sw, sh;

    // without a fixed scene size, use the union of all view clip areas
    if (wscene < 0) {
      for (int i = 0; i < views.length; i++) {
        Rectangle r = views[i].getClipArea();
        minx = Math.min(minx, r.x);
        miny = Math.min(miny, r.y);
        maxx = Math.max(maxx, r.x+r.width);
        maxy = Math.max(maxy, r.y+r.height);
      }
      sw = maxx-minx;
      sh = maxy-miny;
    } else {
      minx = 0;
      miny = 0;
      sw = wscene;
      sh = hscene;
    }

    Component[] c = getComponents();
    double sx = (double)dim.width/(double)sw;
    double sy = (double)dim.height/(double)sh;
    double s = Math.min(sx, sy);

    for (int i = 0; i < views.length; i++) {
      Rectangle r = views[i].getClipArea();
      Dimension d = c[i].getMinimumSize();
      int x = (int)((r.x-minx)*s);
      int y = (int)((r.y-miny)*s);
      int w = (int)Math.max(r.width*s, d.width);
      int h = (int)Math.max(r.height*s, d.height);
      c[i].setBounds(x, y, w, h);
      ((ViewComponent)c[i]).view = views[i];
    }
  }

  /**
   * Exchange sort by area: bounds and views are swapped, not the components, so after it lower
   * indexes hold smaller rectangles. AWT draws lower-index children on top, so small views stay
   * visible and clickable over large ones.
   */
  private void sortComponents() {
    Component[] c = getComponents();

    for (int i = 0; i < c.length; i++) {
      for (int j = i+1; j < c.length; j++) {
	Dimension si = c[i].getSize();
	Dimension sj = c[j].getSize();
	if (si.width*si.height > sj.width*sj.height) {
	  Rectangle r = c[i].getBounds();
	  c[i].setBounds(c[j].getBounds());
	  c[j].setBounds(r);
	  ViewComponent t = (ViewComponent)c[i];
	  ViewComponent u = (ViewComponent)c[j];
	  View v = t.view;
	  t.view = u.view;
	  u.view = v;
	}
      }
    }
  }

  /**
   * Identity search over the components; returns null when no component shows the view.
   */
  public Component getViewComponent(View view) {
    Component[] c = getComponents();
    for (int i = 0; i < c.length; i++) {
      if (((ViewComponent)c[i]).view == view) {
	return c[i];
      }
    }
    return null;
  }

  public void paint(Graphics g) {
    Dimension d = getSize();
    g.setColor(getBackground());
    // The background is filled before the children are drawn by Container.paint.
    g.fillRect(0, 0, d.width, d.height);
    super.paint(g);
  }

  public Dimension getPreferredSize() {
    return new Dimension(100, 100);
  }

  public String toString() {
    return "ViewManager: "+scene;
  }

  public void viewZoomed(ViewWindowEvent e) {
    current = e.getView();
    doLayout();
    repaint();
  }

  public void viewTranslated(ViewWindowEvent e) {
    current = e.getView();
    doLayout();
    repaint();
  }

  public void viewResized(ViewWindowEvent e) {
    current = e.getView();
    doLayout();
    repaint();
  }

  /**
   * Clip changes are ignored, so they trigger no layout.
   */
  public void viewClipChanged(ViewWindowEvent e) {
  }
}
