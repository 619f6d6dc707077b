package fr.fenlevo.koala.graphics;

import fr.fenlevo.koala.customization.Customizable;
import fr.fenlevo.koala.customization.PropertySheet;
import fr.fenlevo.koala.customization.PropertySheetManager;
import fr.fenlevo.koala.graphics.event.ViewWindowEvent;
import fr.fenlevo.koala.graphics.event.ViewWindowListener;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A {@link View} is a rendering route. It always relates to exactly
 * one scene and it can move, zoom or generate double buffering
 * whithout affecting other views.
 **/
public class View extends Component implements FaceServer, Customizable {

    /** 
     * Hori. offset. 
     **/
    int dx;

    /** 
     * Verti. offset. 
     **/
    int dy;

    /** 
     * Scene. 
     **/
    protected Scene scene;

    /** 
     * Ratio. 
     **/
    protected float ratio = 1f;

    /** 
     * Point of view. 
     **/
    protected Point zoomPoint = new Point();

    /** 
     * Current rendering target. 
     **/
    protected static transient Graphics total;

    /** 
     * Reference to create a view number. 
     **/
    protected static int viewNumberReference = 1;

    /** 
     * View Number 
     **/
    protected int viewNumber;

    /** 
     * Translation. 
     **/
    protected Point translation = new Point(0, 0);

    /** 
     * Property sheet. 
     **/
    protected PropertySheet sheet = new PropertySheet();

    /** 
     * View being currently rendered. 
     **/
    static View currentPaintedView = null;

    /**
     * to intern()-balise INIT in constructor view. <P>
     * <DL>Sure, a enum type should be better...
     **/
    private static final int INIT = 0;

    /**
     * to intern()-balise BEAN in constructor view. <P>
     **/
    private static final int BEAN = 1;

    /**
     * closed ? <B>true</B> or not <B>false</B> <p>
     * Used on finalize method
     **/
    private boolean wasClosed = false;

    long znort;

    /** 
     * Component that owns mouse. *
     **/
    static Component focusComp = null;

    /**
     * Is it necessary to click on the view to give it the mouse
     * before receiving keyboard events ? <B>false</B> by default.
     **/
    static boolean clickToFocus;

    /**
     * Mouse listener that gives the mouse to the component.
     **/
    static FocusMouseListener fml = new FocusMouseListener();

    /**
     * Indicates that the manipulation provided is opening.
     **/
    public final static int OPEN = 1;

    /**
     * Indicates that the manipulation provided is closing.
     **/
    public final static int CLOSE = 2;

    /**
     * Indicates that the manipulation provided is zooming.
     **/
    public final static int ZOOM = 3;

    /**
     * Indicates that the manipulation provided is translating.
     **/
    public final static int TRANSLATE = 4;

    /**
     * Faces associated with the view.
     **/
    protected Hashtable faces = new Hashtable();

    /**
     * An object to manage all clients of PropertyChange in this view. 
     * Our additions are near the get and set property methods.
     */
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);

    /**
     * To manage the vector of view window listeners. 
     **/
    protected transient ViewWindowListener vWlist;

    /**
     * viewWindowListenerK is the key that is used to know that we must
     * store an vWlist (viewWindowListenerList object) in the stream.
     * It corresponds to its real ascii code and has been interned.
     **/
    static final String viewWindowListenerK = "viewWindowL";

    /**
     * Empty constructor (initializes lens and scene to null).
     **/
    public View() {
        // BEAN makes openImpl skip the scene install step; with a null scene nothing is registered
        // until setScene or addNotify.
        this(null, BEAN);
    }

    /**
     * Constructor by scene (initializes lens to identity).
     * It attaches itself to the scene in addNotify.
     **/
    public View(Scene scene) {
        // INIT asks the scene to install this view at once, through addView(this, true).
        this(scene, INIT);
    }

    /**
     * Constructor by scene (initializes lens to identity).
     * It attaches itself to the scene in addNotify.
     **/
    View(Scene scene, int explicit) {
        // Numbers come from a static counter that is never reset, so each view gets a new one,
        // giving names such as "View#3".
        viewNumber = viewNumberReference++;
        sheet.set("name", new StringBuffer("View#").
                  append(viewNumber).toString());
        this.scene = scene;
        // Registration runs before the size and listeners are set, so a scene sees the view before
        // it has its 100 by 100 size.
        openImpl(explicit == INIT);
        enableEvents(AWTEvent.KEY_EVENT_MASK |
                     AWTEvent.MOUSE_EVENT_MASK | 
                     AWTEvent.MOUSE_MOTION_EVENT_MASK);
        setSize(100, 100); // Initial Size is filthy
        addComponentListener(new ResizeViewListener(this));
        // The first clip event follows setSize, so the scene receives the 100 by 100 area divided
        // by the ratio, which is still 1 here.
        sendClipEvent();
    }

    /**
     * Returns the property sheet associated with the View.
     * @see fr.fenlevo.koala.customization.PropertySheet
     **/
    public PropertySheet getPropertySheet() {
        return sheet;
    }

    /**
     * Associates a new property sheet with the View.
     * You must have an editable view before you can use this method.
     * @see fr.fenlevo.koala.customization.PropertySheet
     **/
    public void setPropertySheet(PropertySheet newSheet) {
        sheet = newSheet;
    }

    /**
     * Allows you to associate the contents of a sheet with the View.
     * @see fr.fenlevo.koala.customization.PropertySheet#setClone
     **/
    public void setPropertySheetClone(Object to) {
        PropertySheetManager.setPropertySheetClone(this, to);
    }

    /**
     * Declares a property to PropertySheet of the View.
     **/
    public PropertySheet set(String name, Object value) {
        return sheet.set(name, value);
    }
    
    /**
     * Renders double buffering for a view.
     * This method encapsulates a view with a double rendering buffer.
     * The buffer itself does not protect the contents of a
     * window from the before and after backgrounds, but encapsulating
     * a View with a view does this correctly.
     **/
    public Panel doubleBufferize() {
        // The view is reparented into a panel that takes its current bounds. Sitting in the Center
        // of a BorderLayout, it then follows the panel's size. update is routed to
        // DoubleBuffering.update instead of Component's clear-then-paint.
        Panel panel = new Panel(new BorderLayout()) {
                public void update(Graphics g) {
                    DoubleBuffering.update(this, g);
                }
            };
        Rectangle r = getBounds();
        panel.setBounds(r.x, r.y, r.width, r.height);
        panel.add("Center", this);
        return panel;
    }

    /**
     * Attaches the view to its scene once the peer is known.
     **/
    public void addNotify() {
        // openImpl runs before the peer is created and passes false, so the scene registers the
        // view without the install step used by the Scene constructor.
        openImpl(false);
        super.addNotify();
    }

    /**
     * Registers the view with its scene, if any.
     **/
    private void openImpl(boolean sceneInstall) {
        // A view without a scene does nothing here, and nothing in closeImpl either.
        if (scene != null) {
            scene.addView(this, sceneInstall);
        }
    }
    
    /**
     * Closes the view. Calls closeImpl method.
     *
     * @see boolean wasClosed 
     **/
    public void close() {
        // wasClosed is set only after closeImpl returns; if closing throws, finalize will call
        // close again.
        closeImpl(true);
        this.wasClosed = true;
    }

    /**
     * Close the view in the scene and clear the face's hashtable. 
     **/
    private void closeImpl(boolean clearFaces) {
        // clearFaces is true only from close. removeNotify keeps the faces, so a view that is
        // removed and added again keeps its face values.
        if (scene != null) {
            // relays to the scene
            scene.closeView(this, clearFaces);
        }
        if (clearFaces) {
            faces.clear();
        }
    }
    
    /**
     * Detaches the view from its scene.
     **/
    public void removeNotify() {
        closeImpl(false);
        super.removeNotify();
    }
    
    /**
     * In case the gc is called to clean up the view without having
     * received prior display manager closing.
     * Calls close() method if wasClosed bool is false.
     * @see boolean wasClosed
     **/
    protected void finalize() throws Throwable {
        // This skips closing twice when close was already called.
        if(!this.wasClosed) {
            this.close();
        }
        
        super.finalize();
    }

    /**
     * Gets all mouse events concerning this viewer.
     * Sends the event to the scene as well as the corresponding mouse
     * beep if the event was not consumed by the treatment carried out
     * by the scene.
     **/
    protected void processMouseEvent(MouseEvent e) {
        // An event consumed by the scene stops here; otherwise normal AWT listener delivery
        // continues.
        if (processAllMouseEvents(e)) {
            e.consume();
        } else {
            super.processMouseEvent(e);
        }
    }

    /**
     * Gets all mouse events concerning this viewer.
     * Sends the event to the scene as well as the corresponding mouse
     * beep if the event was not consumed by the treatment carried out
     * by the scene.
     **/
    protected void processMouseMotionEvent(MouseEvent e) {
        if (processAllMouseEvents(e)) {
            e.consume();
        } else {
            super.processMouseMotionEvent(e);
        }
    }
    
    /**
     * Passes the event to the scene as well as the corresponding mouse bip 
     * if <code>sendEvent</code> is true in other words if a selection 
     * has been carried out. <p>
     * Returns <code>true</code> if the event has been consumed by one of 
     * the receiving objects.
     *
     * @return  <code>true</code> if the event has been consumed, 
     *          <code>false</code> otherwise.
     **/
    protected boolean processAllMouseEvents(MouseEvent e) {
        boolean eventConsumed = false;
        if (scene != null) {
            // The source view and the raw event are published on the scene only while dispatch
            // runs, then reset to null, so scene code can reach the original window coordinates.
            scene.setMouseEventSource(this);
            scene.setMouseEvent(e);
            // Window coordinates become scene coordinates by removing the translation, then
            // dividing by the ratio in float and rounding. With dx 10 and ratio 2, x 31 gives
            // round(10.5) = 11, where integer division would give 10.
            Point p = e.getPoint();
            // avoid rounding problems
            MouseEvent ev = new MouseEvent(scene, 
                                           e.getID(), 
                                           e.getWhen(), 
                                           e.getModifiers(), 
                                           Math.round(((float)p.x - dx) / this.ratio), 
                                           Math.round(((float)p.y - dy) / this.ratio), 
                                           e.getClickCount(), 
                                           e.isPopupTrigger());
            dispatchRescaledEvent(ev , e);
            // Consumption is read from the rescaled copy, because only the copy reaches the scene.
            eventConsumed = ev.isConsumed();
            scene.setMouseEventSource(null);
            scene.setMouseEvent(null);
        }
        return eventConsumed;
    }

    /**
     * dispatches an event rescaled to the space coordinates of the 
     * scene before the translation and the lens have been 
     * applied. This is the place to decorate the event with 
     * information specific to this view.
     */
    protected void dispatchRescaledEvent(MouseEvent rescaledEvent,
                                         MouseEvent originalEvent) {
        scene.dispatchEvent(rescaledEvent, originalEvent, this);    
    }

    /**
     * Now flanked in print by the background and foreground of the 
     * scene before and after the component and face renderer.
     **/
    public void paint(Graphics g) {
        // Without a ready scene only a status string is drawn, one line height plus ascent below
        // the top.
        if (!((scene != null) && (scene.ready))) {
            // scene has expired or no scene at all
            FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
            String str = "<no scene>";
            if (scene != null) {
                if (Scene.expired) {
                    str = new StringBuffer("<version has expired: ").
                        append(2).append(".").
                        append(4).append(">").
                        toString();
                    
                } else {
                    str = "<scene is not visible>";
                }
            } 
            
            g.drawString(str, 0, fm.getHeight() + fm.getAscent());
            return;
        }
        
        // The translation is applied to g itself, so both total and the Lens work from the offset
        // origin.
        g.translate(dx, dy);              // Go to the right coordinates
        // total is static and shared by all views; it keeps the Graphics of the view painted last.
        total = g;

        // Scaling is done by the Lens wrapper on a child Graphics. Only that child is disposed in
        // finally; g belongs to the caller.
        Graphics og = new Lens(g.create(), ratio);
        try {
            // Tells the faces associated with this view that
            // they will be displayed on this view
            currentPaintedView = this;
            
            // The loop walks a clone of the table, so faces may call setFace from displayFace
            // without changing the set being enumerated. Each face gets the value stored for it in
            // this view.
            for (Enumeration e = ((Hashtable)(faces.clone())).keys(); 
                 e.hasMoreElements() ; ) {
                Face face = (Face) e.nextElement();
                face.displayFace(faces.get(face));
            }
            
            paintImpl(og);
            
            // Reset to null.
            currentPaintedView = null;
            
            // Tells the faces associated with this view that
            // they will be removed from this view.
            for (Enumeration e = ((Hashtable)(faces.clone())).keys(); 
                 e.hasMoreElements() ; ) {
                Face face = (Face) e.nextElement();
                face.undisplayFace(faces.get(face));
            }
        } finally {
            og.dispose();
        }
    }

    /**
     * Display the scene.
     **/
    protected void paintImpl(Graphics og) {
        // Coordinates given to the scene here are already translated and scaled by paint.
        scene.paint(og);
    }

    /**
     * Returns the view being currently rendered. 
     * Returns null outside paint.
     **/
    public static View getCurrentPaintedView() {
        return currentPaintedView;
    }
    
    /**
     * Returns the active view. 
     * Returns null if there is no view for the scene or if currently 
     * nothing is being painted.
     **/
    public static View getActiveView() {
        // Painting takes priority over event dispatch when deciding which view is active.
        if (currentPaintedView != null) {
            return currentPaintedView;
        } else {
            return Scene.viewEventSource;
        }
    }

    /**
     * Removes the component from the scene mouse listener so that
     * the mouse is not stolen from it by the mouse entering the
     * component.
     **/
    public static void unrequestFocus(Component comp) {
        // With the listener removed, entering the component no longer gives it focus. focusComp is
        // cleared only if it pointed at this component.
        comp.removeMouseListener(fml);
        if (focusComp == comp) {
            focusComp = null;
        }
    }

    /**
     * Using a mouse listener, often gives the focus to the viewer.
     * Does not change setFocus (Boolean) default but simulates the
     * mouse entering the component.
     **/
    public static void requestFocus(Component comp) {
        // Removing before adding keeps a single registration of fml when requestFocus is called
        // repeatedly.
        comp.removeMouseListener(fml);
        comp.addMouseListener(fml);
        
        // The drop does not memorize that a component has been entered.
        MouseEvent me = new MouseEvent(comp, 0,
                                       0, 0, 0, 0, 0, false);
        // The synthetic event goes through mouseEntered, so in click-to-focus mode it has no
        // effect, and the component gains focus only at the next press.
        fml.mouseEntered(me);
    }

    /**
     * Defines the focus mode of views. <p>
     *
     * A necessary click or not
     * on the view to give it the mouse before receiving 
     * keyboard events? By default the program is set to false and 
     * therefore entering the view is enough to pass over to key processing. <p>
     *
     * Cannot take effect on the AWT-Motif bridge.
     **/
    public static void setClickToFocusMode(boolean cTFBool) {
        View.clickToFocus = cTFBool;
    }

    /**
     * Indicates the focus mode of the views. <p>
     *
     * Returns true if true 
     * a mouse click is required for subsequently catching key events.
     * Returns false if a mouse click is not required for subsequently 
     * catching the keys. By default, the program uses false. <P>
     *
     * Cannot take effect on AWT-Motif bridge.
     **/
    static public boolean isClickToFocusMode() {
        return View.clickToFocus;
    }

    /**
     * Sends the key to the element that has the focus.
     * ---Sends the events to a component that has the focus.
     * <p>
     * If there is another object than the scene that has the focus
     * then it receives the key event in the byte code, and not in
     * the peer. This is a rather rare case but it serves to certain
     * widget components especially awt (for example, text field) to work.
     **/
    protected void processKeyEvent(KeyEvent e) {
        // When a component holds the focus, a copy of the key event is sent to it first; the copy
        // shows whether that component consumed it. Only when it did not does the view's own key
        // processing run.
        if (focusComp != null) {
            KeyEvent ke = new KeyEvent(focusComp,
                                       e.getID(),
                                       e.getWhen(), 
                                       e.getModifiers(),
                                       e.getKeyCode(), e.getKeyChar());
            
            focusComp.dispatchEvent(ke);

            if (!ke.isConsumed()) {
                super.processKeyEvent(e);
            } else {
                e.consume();
            }
        } else {
            super.processKeyEvent(e);
        }
    }

    /**
     * Common renderer having by default coordinates relating to
     * origin at coordinates in view of the scene (taking zooming and
     * the translation into account). For others, the repaint
     * algorithm will ignore the lens.
     **/
    void realRepaint(long tm, int x, int y, int width, int height) {
        // Only the translation is added here. No ratio is applied, and width and height pass
        // through unchanged.
        super.repaint(tm, x + dx, y + dy, width, height);
    }

    /**
     *
     * this methods returns true if a zoom out factor is applied,
     * false otherwise.
     **/
    boolean refreshUnscalable() {
        // Only zooming out, a ratio below 1, returns true; a ratio of exactly 1 returns false.
        if (ratio < 1f) { // Zoom out
            return true;
        }

        return false;
    }

    /**
     * Scale of a rectangle from the space of the scene to the view space.
     * Returns a rectangle generated in accordance with the 
     * parameters of the view.
     *
     * @param r {@link java.awt.Rectangle} to change
     * @return 
     **/
    public Rectangle scaleRectangle(Rectangle r) {
        return scaleRectangle(r.x, r.y, r.width, r.height);
    }

    /**
     * Scale of a rectangle from the space of the scene in the view space.
     * Must grow all the scaled rented rectangles by a pixel to obtain
     * a large enough rectangle. The boundaries of a scaled rectangle
     * are hence 1 pixel too large which can lead to anomalies of
     * rendering (one examines for example too many faces and that 
     * does not seem to be the most harmful case generated by this error) 
     * but it is better to select too many than not enough.
     *
     * @param x x-coord
     * @param y y-coord
     * @param w width
     * @param h height
     * @return 
     **/
    Rectangle scaleRectangle(int x, int y, int w, int h) {
        // Each side is widened by one pixel to absorb rounding. With ratio 1.5, the rectangle (10,
        // 10, 20, 20) becomes (14, 14, 32, 32).
        return new Rectangle(Math.round(ratio * x) - 1, 
                             Math.round(ratio * y) - 1, 
                             Math.round(ratio * w) + 2, 
                             Math.round(ratio * h) + 2);
    }

    /**
     * Scale a point from the view space to the window. Avoids
     * complications with rounding (the points show a density and the
     * integer coordinates should therefore not be calculated otherwise).
     *
     * @param p point
     * @return 
     **/
    public Point scalePoint(Point p) {
        // The same one-pixel shift as scaleRectangle applies, so ratio 2 maps (5, 5) to (9, 9).
        return new Point(Math.round(ratio * p.x) - 1, 
                         Math.round(ratio * p.y) - 1);
    }

    // Bottom methods are Lisible (Readable)
    /**
     * Sets the translation point (window coordinates) of the view.
     *
     * @param x abscissa
     * @param y ordinate
     **/
    public void setTranslation(int x, int y) {
        setTranslation(new Point(x, y), false);
    }

    /**
     * Sets the translation point (window coordinates) of the view.
     *
     * @param t translation point
     **/
    public void setTranslation(Point t) {
        setTranslation(t, false);
    }

    /**
     * In the case of zoom PIVOTE translates wrt to the zoom.
     **/
    void setTranslation(Point nt, boolean fromZoom) {
        // The early return on an unchanged translation stops events from looping when a listener
        // sets the same translation again. In that case no event or property change fires.
        Point oldTranslation = new Point(dx, dy);
        // I brake at the level of the end of infinites setTranslation
        if (oldTranslation.equals(nt)) return; // I CAN DO THAT!!!

        dx = nt.x;                      // Memorizes integer translation
        dy = nt.y;

        // Scene events need a scene, but window listeners and property listeners are notified
        // either way.
        if (scene != null) {
            // Relay the event translate
            scene.sendViewEvent(new ViewEvent(this, TRANSLATE));
            // Relay the new zone of clip to the view
            sendClipEvent();
        }

        // Relay the event translate (of all kinds)
        sendViewWindowEvent(TRANSLATE);
        // fromZoom is true only from setZoom, which sends its own clip-changed window event after
        // updating the ratio; here the clip would still use the old ratio.
        if (!fromZoom) {
            // Relays the event new view (of any kind).
            sendViewWindowEvent(CLOSE);
        }
        changes.firePropertyChange("translate", oldTranslation, nt);
    }
    
    /**
     * Returns the actual translation point of the view.
     *
     * @return translation
     **/
    public Point getTranslation() {
        return new Point(dx, dy);
    }

    /**
     *  Why register? 
     *  So, it can be restored to java_bean serializing
     *  the pr process the point of view it is enough to have the 
     *  scale ratio and the point of view PIVOTE implicitly, dx and 
     *  dy are also kept.
     *
     * The notion of zoom PIVOTE express calculations by means of point 
     * of translation by ratio etc.
     *
     * @param factor zoom factor.
     **/
    public void setZoom(float factor) {
        // The translation is changed so that zoomPoint, in scene coordinates, keeps its window
        // position: new dx = dx - ratio*(factor-1)*zoomPoint.x. With ratio 1, factor 2, dx 0 and
        // zoomPoint (100, 50), the translation becomes (-100, -50), and scene x 100 still lands at
        // -100 + 2*100 = 100. This must run before ratio is multiplied, because the formula needs
        // the old ratio. The int cast truncates toward zero.
        float previousRatio = ratio;
        setTranslation(new Point(dx - (int) (ratio * (factor - 1f) * zoomPoint.x), 
                                 dy - (int) (ratio * (factor - 1f) * zoomPoint.y)),true);
        
        // Make the ratio * factor.
        ratio *= factor;
        
        // This clip event uses the new ratio; the one sent from setTranslation above used the old
        // one.
        if (scene != null) {
            // Relay all to the zoom
            // Possible rounding overflocked element of Clip.
            scene.sendViewEvent(new ViewEvent(this, ZOOM));
            // Relays the new zone of clip to the view
            sendClipEvent();
        }
        // Relay the event to the zoom (of all kinds)
        sendViewWindowEvent(ZOOM);
        // Relays the event new view (of any kind).
        sendViewWindowEvent(CLOSE);

        // A factor of 1 leaves old and new values equal, and PropertyChangeSupport then sends no
        // event.
        changes.firePropertyChange("zoom", Float.valueOf(previousRatio), Float.valueOf(ratio));
    }

    /**
     * @param factor zoom factor.
     **/
    public void setZoom(double factor) {
        setZoom((float) factor);
    }

    /**
     * Calculates and relays the new cutting delimited by the view.
     **/
    void sendClipEvent() {
        // The clip is computed even without a scene, but it is only sent when there is one.
        Rectangle rect=getClipArea();
        if (scene != null) {
            scene.sendViewClipEvent(new ViewClipEvent(this, rect));
        }            
    }

    /**
     * Notifies the listeners ocViewlistener - window of the event happened.
     **/
    void sendViewWindowEvent(int event) {
        // CLOSE is delivered as viewClipChanged and OPEN as viewResized; other codes are ignored.
        // Without listeners the rectangle is computed and dropped.
        Rectangle rect = getClipArea();
        if(vWlist != null) {
            switch(event) {
            case OPEN:
                vWlist.viewResized(new ViewWindowEvent(this, event, rect));
                break;
            case CLOSE:
                vWlist.viewClipChanged(new ViewWindowEvent(this,event,rect));
                break;
            case ZOOM:
                vWlist.viewZoomed(new ViewWindowEvent(this,event,rect));
                break;
            case TRANSLATE:
                vWlist.viewTranslated(new ViewWindowEvent(this,event,rect));
                break;
            default :
                break;
            }
        }
    }

    /**
     * Returns the part of the scene visible in the window, in scene coordinates. With translation
     * (-50, 0), ratio 2 and size 200 by 100, the area is (25, 0, 100, 50).
     */
    public Rectangle getClipArea() {
        Point translation = getTranslation();
        Dimension size = getSize();
        Rectangle rect = new Rectangle(Math.round(-(float)translation.x / ratio), 
                                       Math.round(-(float)translation.y / ratio), 
                                       Math.round(size.width / ratio), 
                                       Math.round(size.height / ratio)
                                       );
        return rect;
    }

    /**
     * Returns the actual zoom factor of the view.
     *
     * @return the actual zoom factor of the view
     **/
    public float getZoom() {
        return ratio;
    }

    /**
     * Applies the reference of the view.
     *
     * @param p zoom point
     **/
    public void setZoomCenter(Point p) {
        // The point is stored as given, not copied, while getZoomCenter hands out copies.
        Point oldZoomCenter = zoomPoint;
        zoomPoint = p;
        changes.firePropertyChange("zoomCenter", oldZoomCenter, p);
    }

    /**
     * returns view reference.
     *
     * @return ZoomPoint
     **/
    public Point getZoomCenter() {
        return new Point(zoomPoint);    // be sure of the copy
    }

    /**
     * put a new Scene 
     * 
     */
    public void setScene(Scene sce) {
        boolean gotNotify = true;
        Scene oldScene = this.scene;
        if (sce != null) {
            if (oldScene != null) {
                // The old scene closes the view without clearing faces, so face values carry over
                // to the new scene.
                oldScene.closeView(this, false);
            }
            
            this.scene=sce;
            sce.addView(this, gotNotify);
            gotNotify = false;
            sce.addView(this, gotNotify);
        }
        changes.firePropertyChange("scene", oldScene, sce);
    }

    /**
     * Returns the actual scene of the view. 
     * 
     * @return scene
     **/
    public Scene getScene() {
        return scene;
    }
    
    /**
     * Returns a string representing this view.
     * This method is intended to be used primarily for debugging.
     * @return the parameter string of this view
     **/
    public String toString() {
        return new StringBuffer("View#").append(viewNumber).
            append("[").append(paramString()).append("]").
            toString();
    }

    /**
     * Allows you to define a new Face on a view.
     **/
    public void setFace(Face face, Object value) {
        // Hashtable accepts no null values, so null serves as the request to remove the face.
        // Writes lock the table, while paint works on clones.
        synchronized (faces) {
            if (value == null) {
                faces.remove(face);    // We remove the face from the View if value is null.
            } else {
                faces.put(face, value);
            }
        }
    }

    /**
     * Gets the object contained in the view for the face provided.
     **/
    public Object getFace(Face face) {
        return faces.get(face);
    }

    /**
     * Adds a Property Listener.
     **/
    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    /**
     * Removes a Property Listener.
     **/
    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    /**
     * Adds a listener to the window signals listener list that
     * receives the window customization events
     * (change zoom, translation, dimensions).
     **/
    public void addViewWindowListener(ViewWindowListener l) {
        // vWlist holds the combined listener returned by KgMulticaster. It is transient, so
        // writeObject saves it explicitly.
        vWlist = (ViewWindowListener) KgMulticaster.add(vWlist, l);
    }
    
    /**
     * removes the listener provided from the list of clip listeners
     * receiving window events changed.
     **/
    public void removeViewWindowListener(ViewWindowListener l) {
        vWlist = (ViewWindowListener) KgMulticaster.remove(vWlist, l);
    }
    
    /**
     *  
     * Method used by the serializer in which I register the contents of my
     * multicast list of viewwindowlistener (if it exists).
     * I use the writeObject and readObject methods for that because they
     * are implemented by ObjectOutputStream and ObjectInputStream
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // After the default fields, listeners are written as key and value pairs, and a null
        // marks the end; readObject depends on that terminator.
        out.defaultWriteObject();
        KgMulticaster.save(out, viewWindowListenerK, vWlist);
        out.writeObject(null);
    }

    /**
     * 
     * Method used by the unserializer which bring up the contents of my
     * multicast list of viewwindowlistener (if it exists).
     * I use the writeObject and readObject methods for that because they
     * are implemented by ObjectOutputStream and ObjectInputStream
     */
    private void readObject(ObjectInputStream in) throws ClassNotFoundException,
                                                         IOException {

        in.defaultReadObject();

        Object keyOrNull;
        // Keys are read until the null terminator. Interning lets the key be matched with ==,
        // because the literal viewWindowListenerK is already interned. For an unknown key the
        // value is read and discarded, so the stream stays aligned. After the loop the view takes
        // a fresh number, so it does not share one with the view it was written from.
        while (null != (keyOrNull = in.readObject())) {
            String key = ((String)keyOrNull).intern();
            if (key == viewWindowListenerK) {
                addViewWindowListener((ViewWindowListener) (in.readObject()));
            } else { // skip value for an unknown key
                in.readObject();
            }
        }
        // Give the View a new Number.
        viewNumber = viewNumberReference++;
    }

    /** 
     * A MouseListener made to receive an entry assimilated to a
     * click in a component that will accept the keys but will not
     * offer facilities of keyboard selection.
     **/
    static class FocusMouseListener extends MouseAdapter {
        public FocusMouseListener() {
        }
        
        /**
         * In the default mode, entering a component counts as a press and gives it focus; in
         * click-to-focus mode only a real press does.
         */
        public void mouseEntered(MouseEvent evt) {
            if (!clickToFocus) {
                mousePressed(evt);
            }
        }
        
        public void mousePressed(MouseEvent evt) {
            // The pressed component becomes the target of forwarded key events. The keyboard focus
            // goes to the active view, whose processKeyEvent relays them.
            focusComp = evt.getComponent();
            if (getActiveView() != null) {
                getActiveView().requestFocus();
            }
        }
        
        public void mouseExited(MouseEvent evt) {
            // Leaving clears the target only in the default mode. After a click, the target stays
            // until another component is pressed or unrequestFocus is called.
            if (!clickToFocus) {
                focusComp = null;    // Do not malls memorize quit the scene.
            }
        }
    }
}
