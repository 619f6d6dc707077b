package fr.fenlevo.koala.graphics;

import fr.fenlevo.koala.customization.Customizable;
import fr.fenlevo.koala.customization.PropertyReport;
import fr.fenlevo.koala.customization.PropertySheet;
import fr.fenlevo.koala.customization.PropertySheetManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditorSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * The lightweight container that every component of a scene extends. Its state lives in a
 * property sheet chained to the class defaults; each change of a value in the sheet comes back
 * to the component through propertySheetValueChanged.
 */
public class KGComponent extends Container implements Customizable, Connectable {
    /** Paint mode that draws the outline only. */
    public static final int TRANSPARENT = 0;
    /** Paint mode that fills with the background, then draws the outline. */
    public static final int OPAQUE = 2;

    int ID = Scene.getNewID();

    protected PropertySheet sheet;
    /** The sheet that the listener is registered on. */
    private transient PropertySheet listened;
    private transient PropertyChangeListener listener;

    static final PropertySheet DEFAULTS = new PropertySheet();
    static Class paintModeEditorClass;

    static {
	DEFAULTS.set("kg-paint-mode", TRANSPARENT);
	DEFAULTS.set("kg-selectable", true);
	DEFAULTS.set("kg-zoomable", true);
	DEFAULTS.set("kg-editable", true);
	DEFAULTS.set("kg-edited", false);
	DEFAULTS.set("kg-backgroundVisible", false);
	DEFAULTS.set("kg-gravity", 0);
	PropertyReport report = new PropertyReport("kg-paint-mode", Scene.getString("paintMode"));
	report.description = Scene.getString("paintModeD");
	report.propertyEditorClass = (paintModeEditorClass != null) ? paintModeEditorClass
	    : (paintModeEditorClass = class$("fr.fenlevo.koala.graphics.KGComponent$PaintModeEditor"));
	DEFAULTS.addPropertyReport(report);
    }

    public KGComponent() {
	sheet = createInstancePropertySheet();
	listen();
    }

    protected PropertySheet createInstancePropertySheet() {
	return new PropertySheet(DEFAULTS);
    }

    /**
     * Called on each change of a value in the component's sheet. Subclasses handle their own
     * names and pass the others on.
     */
    protected void propertySheetValueChanged(PropertyChangeEvent evt) {
	repaint();
    }

    /**
     * Keeps the listener on the current sheet, which subclasses may have replaced.
     */
    private void listen() {
	if (listened == sheet) {
	    return;
	}
	if (listener == null) {
	    listener = new PropertyChangeListener() {
		    public void propertyChange(PropertyChangeEvent evt) {
			propertySheetValueChanged(evt);
		    }
		};
	}
	if (listened != null) {
	    listened.removePropertyChangeListener(listener);
	}
	listened = sheet;
	if (sheet != null) {
	    sheet.addPropertyChangeListener(listener);
	}
    }

    public PropertySheet getPropertySheet() {
	listen();
	return sheet;
    }

    /**
     * Each name whose value differs between the old and the new sheet is told to the component,
     * so what it keeps of the sheet follows.
     */
    public void setPropertySheet(PropertySheet newSheet) {
	PropertySheet old = sheet;
	sheet = newSheet;
	listen();
	LinkedHashSet names = new LinkedHashSet();
	names.addAll(Arrays.asList(old.getPropertyNames()));
	names.addAll(Arrays.asList(newSheet.getPropertyNames()));
	for (Iterator i = names.iterator(); i.hasNext();) {
	    String name = (String) i.next();
	    Object ov = old.get(name);
	    Object nv = newSheet.get(name);
	    if (ov == null ? nv != null : !ov.equals(nv)) {
		propertySheetValueChanged(new PropertyChangeEvent(newSheet, name, ov, nv));
	    }
	}
    }

    public void setPropertySheetClone(Object to) {
	PropertySheetManager.setPropertySheetClone(this, to);
    }

    public PropertySheet set(String name, Object value) {
	return getPropertySheet().set(name, value);
    }

    public Object get(String name) {
	return getPropertySheet().get(name);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
	in.defaultReadObject();
	listen();
    }

    // Bean properties //////////////////////////////////////////////////////////

    public int getPaintMode() {
	return sheet.getInt("kg-paint-mode");
    }

    public void setPaintMode(int mode) {
	set("kg-paint-mode", mode);
    }

    public boolean isSelectable() {
	return sheet.getBoolean("kg-selectable");
    }

    public void setSelectable(boolean selectable) {
	set("kg-selectable", selectable);
    }

    public boolean isZoomable() {
	return sheet.getBoolean("kg-zoomable");
    }

    public void setZoomable(boolean zoomable) {
	set("kg-zoomable", zoomable);
    }

    public int getGravity() {
	return sheet.getInt("kg-gravity");
    }

    public void setGravity(int gravity) {
	set("kg-gravity", gravity);
    }

    /**
     * Returns the names and values held by the component's own sheet, one after the other.
     */
    public Object[] getLocalPropertySheetPairs() {
	String[] names = sheet.getLocalPropertyNames();
	Object[] pairs = new Object[names.length * 2];
	for (int i = 0; i < names.length; i++) {
	    pairs[2 * i] = names[i];
	    pairs[2 * i + 1] = sheet.get(names[i]);
	}
	return pairs;
    }

    public void setLocalPropertySheetPairs(Object[] pairs) {
	for (int i = 0; i + 1 < pairs.length; i += 2) {
	    set((String) pairs[i], pairs[i + 1]);
	}
    }

    public void setComponents(Component[] comps) {
	removeAll();
	for (int i = 0; i < comps.length; i++) {
	    add(comps[i]);
	}
    }

    public void setMouseListeners(MouseListener[] listeners) {
	MouseListener[] old = getMouseListeners();
	for (int i = 0; i < old.length; i++) {
	    removeMouseListener(old[i]);
	}
	for (int i = 0; i < listeners.length; i++) {
	    addMouseListener(listeners[i]);
	}
    }

    public void setMouseMotionListeners(MouseMotionListener[] listeners) {
	MouseMotionListener[] old = getMouseMotionListeners();
	for (int i = 0; i < old.length; i++) {
	    removeMouseMotionListener(old[i]);
	}
	for (int i = 0; i < listeners.length; i++) {
	    addMouseMotionListener(listeners[i]);
	}
    }

    /**
     * Returns the minimum size given by setMinimumSize, or null when none was given.
     */
    public Dimension getInternalMinimumSize() {
	return isMinimumSizeSet() ? super.getMinimumSize() : null;
    }

    public Dimension getInternalMaximumSize() {
	return isMaximumSizeSet() ? super.getMaximumSize() : null;
    }

    public Dimension getInternalPreferredSize() {
	return isPreferredSizeSet() ? super.getPreferredSize() : null;
    }

    // Geometry /////////////////////////////////////////////////////////////////

    public boolean contains(int x, int y) {
	return containsImpl(x, y);
    }

    /**
     * Tells whether the point, in the component's own coordinates, hits the component.
     */
    protected boolean containsImpl(int x, int y) {
	return x >= 0 && y >= 0 && x < getWidth() && y < getHeight();
    }

    /**
     * Returns where a link joins this component: its centre, relative to its location.
     */
    public Point getAnchor(Component comp) {
	return new Point(getWidth() / 2, getHeight() / 2);
    }

    public void componentConnected(Component comp) {
    }

    public void componentDisconnected(Component comp) {
    }

    /**
     * Returns the bounds of a component that is not zoomed, in the space of the view: its place
     * in the scene is scaled, its size is not.
     */
    public Rectangle getAbsoluteBounds(View v) {
	Scene scene = Scene.getScene(this);
	Point p = (scene != null) ? scene.getLocationOnScene(this) : getLocation();
	p = v.scalePoint(p);
	return new Rectangle(p.x, p.y, getWidth(), getHeight());
    }

    /**
     * Tells whether the component keeps its size when its view zooms.
     */
    static boolean startUnscale(Component c) {
	return (c instanceof KGComponent) && !((KGComponent) c).isZoomable();
    }

    static Class class$(String name) {
	return KGComponentBeanInfo.classForName(name);
    }

    /**
     * Edits the paint mode: the outline, a fill with the foreground, or a fill with the
     * background under the outline.
     */
    public static class PaintModeEditor extends PropertyEditorSupport {
	static final String[] tags = { "TRANSPARENT", "FILLED", "OPAQUE" };

	public String getJavaInitializationString() {
	    return String.valueOf(getValue());
	}

	public String getAsText() {
	    int mode = ((Integer) getValue()).intValue();
	    return (mode >= 0 && mode < tags.length) ? tags[mode] : String.valueOf(mode);
	}

	public void setAsText(String text) throws IllegalArgumentException {
	    for (int i = 0; i < tags.length; i++) {
		if (tags[i].equalsIgnoreCase(text)) {
		    setValue(Integer.valueOf(i));
		    return;
		}
	    }
	    throw new IllegalArgumentException(text);
	}

	public String[] getTags() {
	    return tags.clone();
	}
    }
}
