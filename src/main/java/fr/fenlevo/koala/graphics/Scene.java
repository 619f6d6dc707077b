/*
 * A Panel whose container operations all go to a root Layer (planeObject), the panel's single real
 * child, so components are added, removed and looked up by stacking-order plane. The scene keeps a
 * list of Views. Each repaint request is scaled for every view and widened to cover unscalable
 * components, then sent to that view. Painting and per-view mouse dispatch briefly hide the planes
 * that the view should not show, then restore them. The scene listens to the whole component tree,
 * so each addition or removal marks the unscalable cache dirty and is passed to scene container
 * listeners and widget hooks.
 */
package fr.fenlevo.koala.graphics;

import fr.fenlevo.koala.graphics.event.SceneContainerListener;
import fr.fenlevo.koala.graphics.event.SceneViewEvent;
import fr.fenlevo.koala.graphics.event.SceneViewListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

public class Scene extends Panel implements ContainerListener, StackingOrder {
    public final static int majorVersion = 2;
    public final static int minorVersion = 4;
    
    /**
     * Class-wide counter: each new or deserialized scene takes the next value as its sceneNumber,
     * which toString shows.
     */
    static int sceneNumberRef = 1;

    int sceneNumber = sceneNumberRef++;
    
    /**
     * In flat mode, repaint goes straight to the panel and the preferred and minimum sizes come
     * from Panel instead of 1x1.
     */
    protected boolean flat = false;
    protected boolean doubleBuffering = false;
    /**
     * Stays null if the bundle cannot be loaded; getString then catches the failure and returns
     * its fallback.
     */
    static ResourceBundle prb;
    static {
	try {
	    prb = ResourceBundle.getBundle ("fr.fenlevo.koala.graphics.kg");
	} catch (Exception e) { System.out.println ("Warning: No resource file for internationalization"); }
	new Date ().getTime ();
    }


    public static void main (String [] argv) {
        System.out.println("Koala-graphics version v"+majorVersion+"."+minorVersion);
    }

    /**
     * Returns "i18n" whenever the lookup fails, whether the key is absent or the bundle never
     * loaded.
     */
    public static String getString (String argv) {
	String reply = "i18n";
	try {
	    reply = prb.getString (argv);
	} catch (Exception e) { System.out.println ("cannot read resource name: "+argv); }
	return reply;
    }

    public Layer getRootLayer() { return planeObject; }

    public void setRootLayer (Layer rootLayer) {
	// The listener must be detached before planeObject changes, because removeContainerListener
	// acts on the current root layer. It is re-added on the new layer afterwards. The old root
	// layer is the panel's only direct child, at index 0; super.remove (int) takes it off the
	// panel, where remove (Component) would reach this class's remove (int) and the root layer.
	synchronized (getTreeLock()) {
	    removeContainerListener (this);
	    super.remove (0);

	    planeObject = rootLayer;
	    super.addImpl (this.planeObject, null, 0);

	    addContainerListener (this);
	    // The interactive standard plane is created again on the new root layer.
	    initStandardLayers ();
	}
    }

    public void setFlatMode (boolean flat, boolean doubleBuffering) {
	this.flat = flat;
	this.doubleBuffering = doubleBuffering;

    }

    public boolean isFlatMode() { return flat; }

    public boolean isFocusTraversable () { return false; }

    public void update (Graphics g) {
	if (doubleBuffering) DoubleBuffering.update (this, g);
	else super.update (g);
    }

    public Scene () { 
	// The null layout leaves the root layer where it is placed, instead of having a layout manager
	// move it.
	super.setLayout  (null);
	super.setSize (1, 1);
	// The field initializer has already created planeObject. super.addImpl puts it on the panel
	// itself, because this class's addImpl would forward to planeObject.
	super.addImpl (planeObject, null, 0);
	// addContainerListener is overridden to act on the root layer, so this listener watches the
	// layer's children.
	addContainerListener (this);
	initStandardLayers ();
    }

    public void addNotify() {
	super.addNotify ();
	// The scene is ready only while it has a native peer and the static expired flag is unset.
	if (expired == false) ready = true;
	repaint();
    }
    
    public void removeNotify() {
	super.removeNotify();
	ready = false;
    }

    // Adds or removes this scene as container listener on c and all its nested containers.
    protected void manageListener (Container c, boolean add) {
	if (add) c.addContainerListener (this);
	else c.removeContainerListener (this);
	// The recursion reaches containers at any depth, so changes deep in the tree also reach
	// componentAdded and componentRemoved.
	Component [] comp = c.getComponents ();
	for (int i = 0; i < comp.length; i++)
	    if (comp [i] instanceof Container) manageListener ((Container) comp [i], add);
    }

    /**
     * These keys label each listener chain in the serialized stream. Literals are interned, so
     * readObject compares them with == after interning the key it reads.
     */
    static final String viewListenerK          = "viewL";
    static final String sceneViewListenerK     = "sceneViewL";
    static final String viewClipListenerK      = "viewClipL";
    static final String sceneContainerListenerK = "sceneContainerL";

    transient ViewListener list = null;
    transient SceneViewListener SVlist = null;
    transient ViewClipListener clipList = null;
    transient SceneContainerListener SClist = null;
    /**
     * Static, so the last mouse-source view is shared by every scene.
     */
    static transient View viewEventSource = null;
    transient MouseEvent origEvent;

    /**
     * The open views. Every access that iterates or copies it synchronizes on the vector itself.
     */
    transient Vector views = new Vector();
    transient boolean ready = false;
    static boolean expired;

    public synchronized void addSceneContainerListener (SceneContainerListener l) {
	SClist = (SceneContainerListener) KgMulticaster.add (SClist, l);
    }

    public synchronized void removeSceneContainerListener (SceneContainerListener l) {
	SClist = (SceneContainerListener) KgMulticaster.remove (SClist, l);
    }

    /**
     * Any ID other than COMPONENT_ADDED is reported as a removal. Widget hooks run afterwards,
     * even when no listener is registered.
     */
    void sendSceneContainerEvent (ContainerEvent sce) {
	if (SClist != null) {
	    if (sce.getID () == ContainerEvent.COMPONENT_ADDED)
		SClist.sceneComponentAdded (sce);
	    else SClist.sceneComponentRemoved (sce);
	}
	callWidgetHook (sce);
    }

    void callWidgetHook (ContainerEvent sce) {
	if (sce.getID () == ContainerEvent.COMPONENT_ADDED) {
	    synchronized (widgetHookVector) {
		// Iterating a snapshot keeps the loop bounds fixed even if a hook changes the vector on
		// this thread, because the Vector lock is re-entrant.
		WidgetHook [] ar = new WidgetHook [widgetHookVector.size ()];
		widgetHookVector.copyInto (ar);
		for (int i = 0; i < ar.length; i++)
		    ar[i].sceneComponentAdded (sce);
	    }
	}
    }

    /**
     * The hook vector is static, so a registered hook sees additions in every scene.
     */
    static void addWidgetHookElement (WidgetHook wh) { widgetHookVector.addElement (wh); }
    static void removeWidgetHookElement (WidgetHook wh) { widgetHookVector.removeElement (wh); }

    public synchronized void addViewListener (ViewListener l) {
	list = (ViewListener) KgMulticaster.add(list, l);
    }

    public synchronized void removeViewListener (ViewListener l) {
	list = (ViewListener) KgMulticaster.remove(list, l);
    }

    void sendViewEvent (ViewEvent vce) {
	if (list != null) list.notifyFromView (vce);
    }

    public synchronized void addSceneViewListener (SceneViewListener l) {
	SVlist = (SceneViewListener) KgMulticaster.add (SVlist, l);
    }

    public synchronized void removeSceneViewListener (SceneViewListener l) {
	SVlist = (SceneViewListener) KgMulticaster.remove (SVlist, l);
    }

    void sendSceneViewEvent (SceneViewEvent vce) {
	if (SVlist != null) {
	    // Any type other than View.OPEN is reported as a close.
	    if (vce.getType () == View.OPEN)
		SVlist.viewOpened (vce);
	    else SVlist.viewClosed (vce);
	}
    }

    public synchronized void addViewClipListener (ViewClipListener l) {
	clipList = (ViewClipListener) KgMulticaster.add (clipList, l);
    }

    public synchronized void removeViewClipListener (ViewClipListener l) {
	clipList = (ViewClipListener) KgMulticaster.remove (clipList, l);
    }

    void sendViewClipEvent (ViewClipEvent vce) {
	if (clipList != null) clipList.notifyViewClip (vce);
    }

    /**
     * When true, the unscalables cache must be rebuilt before use. Every container change sets it.
     */
    protected boolean dirty = true;
    /**
     * Only the first unscalablesLength entries are valid. The array doubles when full (8, then 16,
     * and so on).
     */
    private KGComponent [] unscalables = new KGComponent [8];
    private int unscalablesLength;
    /**
     * Components that stealthViewLimit hid, kept so they can be shown again.
     */
    protected Vector stealthChanged = new Vector (10, 10);
    /**
     * True while stealthViewLimit runs, so the repaint and invalidate calls caused by setVisible
     * are ignored.
     */
    private boolean stealthState = false;

    /**
     * Unions the component bounds in scene coordinates, scales the result for the view, then grows
     * it by each unscalable's absolute bounds when the view asks for that. It returns null when
     * the scene has no components.
     */
    public Rectangle getBoundingBox (View w) { 
	Rectangle r = boundsOf (this, new Point());
	if (r == null) return null;
	r = w.scaleRectangle (r);
	if (dirty) updateUnscalables ();
	if (w.refreshUnscalable ())
	    for (int i = 0; i < unscalablesLength; i++)
		r = r.union (unscalables [i].getAbsoluteBounds (w));
	if (r == null) return new Rectangle ();
	return r;
    }
    
    private Rectangle boundsOf (Component c, Point l) {
	// For a Scene, getComponents is overridden to return the root layer's children. Null results
	// are skipped, and an empty container yields null. Example: children (0,0,10,10) and
	// (20,5,5,5) give (0,0,25,10).
	if ((c instanceof InfiniteSurface) || (c instanceof Scene)) {
	    Component [] comp = ((Container) c).getComponents();
	    Rectangle r = null;
	    Point sl = new Point ();
	    for (int i = 0; i < comp.length; i++) {
		if (r == null)
		    r = boundsOf (comp [i], sl);
		else {
		    Rectangle r2 = boundsOf (comp [i], sl);
		    if (r2 != null)
			r = r.union (r2);
		}
	    }
	    return r;
	}
	else {
	    // getBounds returns a new Rectangle, so translating it leaves the component unchanged.
	    Rectangle r = c.getBounds ();
	    r.translate (l.x, l.y);
	    return r;
	}
    }

    public void componentAdded (ContainerEvent e) {
	// A newly added container's whole subtree gets this listener, so later changes inside it are
	// reported here too.
	if (e.getChild() instanceof Container) manageListener ((Container) e.getChild(), true);
	needUpdateUnscalables ();
	sendSceneContainerEvent (e);
    }
    public void componentRemoved (ContainerEvent e) {
	if (e.getChild() instanceof Container) {
	    manageListener ((Container) e.getChild(), false);
	}
	needUpdateUnscalables ();
	sendSceneContainerEvent (e);
    }

    /**
     * A non-flat scene asks for 1x1 from its parent's layout.
     */
    public Dimension getPreferredSize () {
	if (flat) return super.getPreferredSize ();
        return new Dimension (1, 1);
    }
    public Dimension getMinimumSize () {
	if (flat) return super.getMinimumSize ();
        return new Dimension (1, 1);
    }

    protected void needUpdateUnscalables () {
	dirty = true;
    }

    void updateUnscalables () {
	// Slots past the new length are cleared so dropped components are not kept. Example: 5 old
	// entries and 3 found clears slots 3 and 4.
	int old = unscalablesLength;
	unscalablesLength = 0;
	updateUnscalables (planeObject);
	for (int i = unscalablesLength; i < old; i++) unscalables [i] = null;
	dirty = false;
    }

    private void updateUnscalables (Component t) {
	// Once a component starts unscaled it is recorded and its subtree is not searched further.
	// Other containers are searched child by child.
	if (KGComponent.startUnscale (t)) {
	    if (unscalables.length == unscalablesLength) {
		KGComponent [] old = new KGComponent [unscalablesLength * 2];
		System.arraycopy (unscalables, 0, old, 0, unscalablesLength);
		unscalables = old;
	    }
	    unscalables [unscalablesLength++] = (KGComponent) t;
	} else if (t instanceof Container) {
	    Container c = (Container) t;
	    for (int i = 0; i < c.getComponentCount (); i++)
		updateUnscalables (c.getComponent (i));
	}
    }
    

    public void repaint (long tm, int x, int y, int width, int height) {
	// Requests made while planes are hidden or shown for a view are dropped.
	if (stealthState == true) return;
	if (flat) {
	    super.repaint (tm, x, y, width, height);
	    return;
	}

	// For each view the area is scaled and then grown by every unscalable it meets. Because r
	// grows as it goes, an unscalable checked later can be caught by the enlarged area.
	if (dirty) updateUnscalables();
	for (int i = 0; i < views.size(); i++) {
	    View w = (View) views.elementAt (i);
	    Rectangle r = w.scaleRectangle (x, y, width, height);
	    if (w.refreshUnscalable ()) {
		Rectangle r2;
		for (int j = unscalablesLength -1; j >= 0; j--) {
		    r2 = unscalables [j].getAbsoluteBounds (w);
		    if (r.intersects (r2))
			r.add (r2);
		}
	    }
	    w.realRepaint (tm, r.x, r.y, r.width, r.height);
	}
    }
    /**
     * Repaints the panel directly and skips the per-view routing above.
     */
    protected void realRepaint (long tm, int x, int y, int width, int height) {
	super.repaint (tm, x, y, width, height);
    }

    /**
     * The whole scene up to 32767x32767 is repainted. The int argument of repaint (int) becomes
     * the delay tm.
     */
    public void repaint () { repaint (0); }
    public void repaint (int x) {
	repaint (x, 0, 0, 32767, 32767);
    }

    // Temporarily hides the components of layers that are not visible in the given view,
    // or restores them when state is false.
    protected void stealthViewLimit (boolean state, View mode) {
	// Plane i covers a run of consecutive entries in the root layer's component array: with sizes
	// 2 and 3, plane 0 is indices 0-1 and plane 1 is indices 2-4. A plane is visible by default,
	// and that flips if the view is in its restrict list. Only components that are visible now are
	// hidden and recorded, so those already hidden stay hidden on restore. The restore shows them
	// in reverse order, then clears the record.
	try {
	    stealthState = true;
	    if (state) {
		int offset = 0;
		Component [] range = planeObject.getComponents ();
		for (int i = 0; i < planeObject.nplanes; i++) {
		    Group.Plane plane = planeObject.planes [i];
		    boolean visible = plane.defaultVisible;
		    if (plane.restrict != null) {
			if (member (mode, plane.restrict) != -1) visible = !visible;
		    }
		    if (! visible) {
			for (int j = offset; j < offset + plane.size; j++) {
			    if (range [j].isVisible ()) {
				stealthChanged.addElement (range [j]);
				range [j].setVisible (false);
			    }
			}
		    }
		    offset += plane.size;
		}
	    } else {
		for (int j = stealthChanged.size () - 1; j >= 0; j--)
		    ((Component) stealthChanged.elementAt (j)).setVisible (true);
		stealthChanged.setSize (0);
	    }
	} finally {
	    stealthState = false;
	}
    }

    public void invalidate () {
	if (stealthState) return;
	super.invalidate ();
    }

    /**
     * The finally block restores hidden components even if painting throws.
     */
    public void paint (Graphics g) {
	try {
	    stealthViewLimit (true, View.getActiveView());
	    super.paint (g);
	} finally {
	    stealthViewLimit (false, View.getActiveView());
	}
    }

    public Point getLastMouseEventAbsoluteLocation() {
    	// origEvent is set only while processMouseEvent or processMouseMotionEvent runs; outside
    	// them there is no last event and the result is null.
    	if (viewEventSource == null || origEvent == null) return null;
    	// Screen position of the event: the source view's screen origin plus the event's x and y.
    	Point p = viewEventSource.getLocationOnScreen();
	p.translate (origEvent.getX(), origEvent.getY());
	return p;
    }

    /**
     * Returns the scene that holds c, or null.
     */
    public static Scene getScene (Component c) {
	while (c != null && !(c instanceof Scene)) c = c.getParent ();
	return (Scene) c;
    }

    /**
     * Sums each location up the parent chain until this scene. A component outside the scene sums
     * up to the top of its tree. Example: a child at (5,5) in a layer at (10,0) gives (15,5).
     */
    public Point getLocationOnScene (Component c) {
	Point l = new Point (0, 0);
	while (c != null && c != this) {
	    Point l2 = c.getLocation ();
	    l.translate (l2.x, l2.y);
	    c = c.getParent ();
	}
	return l;
    }

    public void dispatchEvent (MouseEvent theMouseEvent, MouseEvent eventSave, View adaptee) {
    	// getLocationOnScreen needs the component to be showing, so nothing happens otherwise.
    	if (isShowing ()) {
	    Point screenLocationOfScene = getLocationOnScreen();
	    Point locationOfScene = getLocation ();
    	    Point screenLocationOfView = adaptee.getLocationOnScreen();
    	    // New location = location + (view screen - scene screen) + (saved event - event).
    	    // Example for x: scene on screen at 100, location 0, view on screen at 300, event x
    	    // 10, saved x 40 gives 230.
    	    setLocation (screenLocationOfView.x - screenLocationOfScene.x + locationOfScene.x - theMouseEvent.getX() + eventSave.getX(),
    			 screenLocationOfView.y - screenLocationOfScene.y + locationOfScene.y - theMouseEvent.getY() + eventSave.getY());
	    try {
		// Components on planes hidden for this view are invisible while the event is dispatched.
		stealthViewLimit (true, adaptee);
		dispatchEvent (theMouseEvent);
	    } finally {
		stealthViewLimit (false, adaptee);
	    }
    	}
    }

    /**
     * Compares by identity and returns the index, or -1 if v is absent.
     */
    int member (View v, View [] t) {
	for (int i = 0; i < t.length; i++) if (t [i] == v) return i;
	return -1;
    }

    Layer planeObject = new Layer ();

    public static final String INTERACTIF_LAYER = "kg-interactif-private";

    /**
     * Called from the constructor and from setRootLayer, so every root layer gets the interactive
     * plane at index -1.
     */
    protected void initStandardLayers () {
	addStackingOrderLayer (INTERACTIF_LAYER, -1);
    }

    public String toString () { return "Scene["+sceneNumber+"]"; }

    /**
     * Static, so setting it from one scene changes the value every scene returns.
     */
    void setMouseEventSource (View mouseEventSource) { Scene.viewEventSource = mouseEventSource; }
    public static View getMouseEventSource (Component concerned) { return viewEventSource; }
    public View getMouseEventSource () { return viewEventSource; }

    void setMouseEvent (MouseEvent e) { this.origEvent = e; }
    public MouseEvent getMouseEvent () { return origEvent; }
    public static View getCurrentPaintedView () { return View.currentPaintedView; }

    public void processMouseEvent (MouseEvent e) {
	// The event is kept only during the superclass handling, so getMouseEvent is non-null only
	// inside listeners.
	setMouseEvent (e);
	super.processMouseEvent (e);
	setMouseEvent (null);
    }

    public void processMouseMotionEvent (MouseEvent e) {
	setMouseEvent (e);
	super.processMouseMotionEvent (e);
	setMouseEvent (null);
    }

    public void setStackingOrderLayerVisible (View w, String planeId, boolean status) {
	Group.Plane plane = planeObject.findPlane (planeId);
	// An unknown plane id is ignored.
	if (plane == null) return;
	setPlaneVisible (w, plane, status);
    }

    /**
     * restrict lists the views whose visibility differs from the plane's default. A status unlike
     * the default adds w once. A status equal to the default removes w, and an emptied list
     * becomes null. Example: removing B from [A,B,C] copies A, then C, giving [A,C].
     */
    void setPlaneVisible (View w, Group.Plane plane, boolean status) {
	if (status != plane.defaultVisible) {
	    if (plane.restrict == null) {
		plane.restrict = new View [1];
		plane.restrict [0] = w;
		return;
	    }
	    else if (member (w, plane.restrict) == -1) {
		View [] first = plane.restrict;
		plane.restrict = new View [first.length + 1];
		System.arraycopy (first, 0, plane.restrict, 0, first.length);
		plane.restrict [first.length] = w;
		return;
	    }
	    return;
	} else if (plane.restrict != null) {
	    View [] first = plane.restrict;
	    int pos = member (w, first);
	    if (pos == -1) return;
	    if (first.length == 1) {
		plane.restrict = null;
		return;
	    }
	    plane.restrict = new View [first.length - 1];
	    System.arraycopy (first, 0, plane.restrict, 0, pos);
	    System.arraycopy (first, pos + 1, plane.restrict, pos, first.length - pos - 1);
	} 
    }

    public void setStackingOrderLayerVisible (String planeId, boolean status) {
	Group.Plane plane = planeObject.findPlane (planeId);
	if (plane == null) return;
	// Sets visibility for all views at once and drops every per-view exception.
	plane.defaultVisible = status;
	plane.restrict = null;
    }

    /**
     * Returns the views where the plane's visibility equals status. With no exceptions that is all
     * views or none. Otherwise it is the exception list or its complement. The complement walks
     * views backwards, so its order is reversed.
     */
    public View [] getStackingOrderLayerVisible (String planeId, boolean status) {
	Group.Plane plane = planeObject.findPlane (planeId);
	if (plane == null) return new View [0];
	if (plane.restrict == null) {
	    if (plane.defaultVisible == status) return getViews ();
	    return new View [0];
	}
	if (status != plane.defaultVisible) {
	    View [] theStatusView = new View [plane.restrict.length];
	    System.arraycopy (plane.restrict, 0, theStatusView, 0, theStatusView.length);
	    return theStatusView;
	} else {
	    synchronized (views) {
		// The length assumes every excepted view is still open. closeView keeps this true by
		// calling removePlaneVisibleReference.
		View [] theStatusView = new View [views.size() - plane.restrict.length];
		int offset = 0;
		for (int i = views.size() - 1; i >= 0; i--) {
		    if (member ((View) views.elementAt (i), plane.restrict) == -1)
			theStatusView [offset++] = (View) views.elementAt (i);

		}
		return theStatusView;
	    }
	}
    }

    void removePlaneVisibleReference (View w) {
	// Resetting each plane to its default for w takes w out of every exception list.
	for (int i = 0; i < planeObject.nplanes; i++)
	    setPlaneVisible (w, planeObject.planes[i], planeObject.planes [i].defaultVisible);
    }

    public void dumpStackingOrderLayers () { planeObject.dumpStackingOrderLayers (); }

    public void addPlane (String id, int index) {
	addStackingOrderLayer (id, index);
    }

    public void addStackingOrderLayer (String id, int index) {
	planeObject.addStackingOrderLayer (id, index);
    }

    public void add (Component comp, String id, Object constraint, int index) {
	planeObject.add (comp, id, constraint, index);
    }

    public void add (Component comp, String id, Object constraint) {
        add (comp, id, constraint, -1);
    }

    /**
     * Container's add overloads all call addImpl, so any add on the scene lands in the root layer.
     */
    protected void addImpl (Component child, Object constraint, int idx) { planeObject.addImpl (child, constraint, idx); }  

    /**
     * Listeners attach to the root layer, so they see changes to its children, not to the panel.
     */
    public void addContainerListener(ContainerListener l) { planeObject.addContainerListener (l); }

    public void removeContainerListener(ContainerListener l) { planeObject.removeContainerListener (l); }

    public Component getComponentAt(int x, int y) { return planeObject.getComponentAt (x, y); }

    public Component getComponentAt(Point p) { return planeObject.getComponentAt (p); }

    public int getComponentCount() { return planeObject.getComponentCount (); }

    public Component getComponent(int idx) { return planeObject.getComponent (idx); }

    public Component [] getComponents() { return planeObject.getComponents (); }

    public void remove (int position) { planeObject.remove (position); }
    public void remove(Component comp) { planeObject.remove (comp); }
    public void removeAll() { planeObject.removeAll (); }

    public Component locate (int x, int y) { return planeObject.locate (x, y); }

    public Component getComponent (String id, int rang) {
	return planeObject.getComponent (id, rang);
    }

    public int getComponentCount (String id) { return planeObject.getComponentCount (id); }

    
    /**
     * A copy, so callers can iterate it while views open or close.
     */
    public View [] getViews () {
	synchronized (views) {
	    View [] reply = new View [views.size()];
	    views.copyInto (reply);
	    return reply;
	}
    }
    void closeView (View w, boolean sendCloseEvent) {
	synchronized (views) {
	    views.removeElement (w);
	}
	// The shared mouse source is cleared if it was this view.
	if (viewEventSource == w) viewEventSource = null;
	if (sendCloseEvent) {
	    sendViewEvent (new ViewEvent (w, View.CLOSE));
	    sendSceneViewEvent (new SceneViewEvent (w, View.CLOSE));
	}
	removePlaneVisibleReference (w);
    }
    void addView (View w, boolean isOpening) {
	// An opening call only sends events; a non-opening call only records the view.
	if (isOpening) {
	    sendViewEvent (new ViewEvent (w, View.OPEN));
	    sendSceneViewEvent (new SceneViewEvent (w, View.OPEN));
	}
	else {
	    synchronized (views) {
		views.addElement (w);
	    }
	}
    }
    
    private void writeObject (ObjectOutputStream s)
        throws IOException {
        // The listener fields are transient, so each chain is written after the default fields
        // under its key, and a null ends the list.
        s.defaultWriteObject();
        
        KgMulticaster.save (s, viewListenerK, list);
        KgMulticaster.save (s, sceneViewListenerK, SVlist);
        KgMulticaster.save (s, viewClipListenerK, clipList);
        KgMulticaster.save (s, sceneContainerListenerK, SClist);
        s.writeObject(null);
    }

    private void readObject (ObjectInputStream s)
        throws ClassNotFoundException, IOException {
        s.defaultReadObject();

	// Transient state is reset, because a deserialized scene has no open views or peer.
	list = null; viewEventSource = null; ready = false; views = new Vector ();

        Object keyOrNull;
        while(null != (keyOrNull = s.readObject())) {
            // Interning lets == match the key constants. Values under unknown keys are read and
            // discarded.
            String key = ((String)keyOrNull).intern();

            if (viewListenerK == key) addViewListener ((ViewListener) s.readObject());
	    else if (sceneViewListenerK == key) addSceneViewListener ((SceneViewListener) s.readObject());
	    else if (viewClipListenerK == key) addViewClipListener ((ViewClipListener) s.readObject());
	    else if (sceneContainerListenerK == key) addSceneContainerListener ((SceneContainerListener) s.readObject());
            else
		s.readObject();	
        }

	// Hooks kept with the instance are merged into the static vector, which the instance field
	// then shares.
	for (int i = 0; i < instanceWidgetHookVector.size (); i++)
	    widgetHookVector.addElement (instanceWidgetHookVector.elementAt (i));
	instanceWidgetHookVector = widgetHookVector;

        sceneNumber = sceneNumberRef++;
    }

    static Vector widgetHookVector = new Vector ();
    Vector instanceWidgetHookVector = new Vector ();

    static int id = 1;
    /**
     * Synchronized, so concurrent callers never receive the same ID.
     */
    static synchronized int getNewID() { return id++; }
}
