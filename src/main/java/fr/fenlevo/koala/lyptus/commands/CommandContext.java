package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.customization.PropertySheet;
import fr.fenlevo.koala.customization.PropertySheetManager;
import fr.fenlevo.koala.graphics.Layer;
import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.lyptus.editors.Editor;
import fr.fenlevo.koala.lyptus.editors.Guide;
import fr.fenlevo.koala.lyptus.editors.Snap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The state of an editor that its commands read and write: the scene through its active layer,
 * the selection and event layers, the snap and guides, the clipboard, the selection of each
 * layer, the colours and font of the next shapes, the paths, the running tools, and named
 * values.
 */
public class CommandContext {
    static ResourceBundle bundle;

    static {
	try {
	    bundle = ResourceBundle.getBundle("fr.fenlevo.koala.lyptus.commands.lyptus");
	} catch (Exception e) {
	    System.out.println("Warning: no resource file for the editor's texts");
	}
    }

    /**
     * Returns the text of the key, or the key itself when there is none.
     */
    public static String getString(String key) {
	try {
	    return bundle.getString(key);
	} catch (Exception e) {
	    return key;
	}
    }

    protected CommandManager manager;
    public Vector guides = new Vector();
    protected Layer activeLayer;
    protected Layer selectionLayer;
    protected Layer eventLayer;
    protected Snap snap;
    protected Hashtable values = new Hashtable();
    protected Color foregroundColor;
    protected Color backgroundColor;
    protected Font font;
    protected String iconPath = "";
    protected String beanPath = "";
    protected String pluginPath = "";
    protected Vector running = new Vector();
    /** The components of the clipboard, serialized when they were put there. */
    protected ByteArrayInputOutputStream clipboard;

    public CommandContext(CommandManager manager) {
	this.manager = manager;
    }

    public CommandManager getCommandManager() {
	return manager;
    }

    /**
     * Returns the scene that holds the active layer.
     */
    public Scene getScene() {
	return Scene.getScene(activeLayer);
    }

    public Layer getActiveLayer() {
	return activeLayer;
    }

    public void setActiveLayer(Layer layer) {
	activeLayer = layer;
    }

    public Layer getSelectionLayer() {
	return selectionLayer;
    }

    public void setSelectionLayer(Layer layer) {
	selectionLayer = layer;
    }

    public Layer getEventLayer() {
	return eventLayer;
    }

    public void setEventLayer(Layer layer) {
	eventLayer = layer;
    }

    public Snap getSnap() {
	return snap;
    }

    public void setSnap(Snap snap) {
	this.snap = snap;
    }

    public void addGuide(Guide guide) {
	guides.addElement(guide);
    }

    public void removeGuide(Guide guide) {
	guides.removeElement(guide);
    }

    public Guide[] getGuides() {
	Guide[] g = new Guide[guides.size()];
	guides.copyInto(g);
	return g;
    }

    // Clipboard ////////////////////////////////////////////////////////////////

    public void fillClipboard(Component[] comps) {
	try {
	    ByteArrayInputOutputStream bytes = new ByteArrayInputOutputStream();
	    ObjectOutputStream out = new ObjectOutputStream(bytes);
	    out.writeObject(comps);
	    out.close();
	    clipboard = bytes;
	} catch (IOException e) {
	    throw new IllegalCommandCallException(getString("Clipboard.err"), e);
	}
    }

    /**
     * Returns new copies of the components of the clipboard at each call.
     */
    public Component[] getClipboard() {
	if (clipboard == null) {
	    return new Component[0];
	}
	try {
	    ObjectInputStream in = new ObjectInputStream(clipboard.getByteArrayInputStream());
	    return (Component[]) in.readObject();
	} catch (IOException | ClassNotFoundException e) {
	    throw new IllegalCommandCallException(getString("Clipboard.err"), e);
	}
    }

    public void purgeClipboard() {
	clipboard = null;
    }

    // Selection ////////////////////////////////////////////////////////////////

    /**
     * Returns the selection of the active layer, made on first demand.
     */
    public LayerContext getLayerContext() {
	String key = LayerContext.getHashKey(activeLayer);
	LayerContext lc = (LayerContext) values.get(key);
	if (lc == null) {
	    lc = new LayerContext();
	    values.put(key, lc);
	}
	return lc;
    }

    public LayerContext[] getLayerContexts() {
	Vector v = new Vector();
	for (Enumeration e = values.elements(); e.hasMoreElements();) {
	    Object o = e.nextElement();
	    if (o instanceof LayerContext) {
		v.addElement(o);
	    }
	}
	LayerContext[] lcs = new LayerContext[v.size()];
	v.copyInto(lcs);
	return lcs;
    }

    public void purgeLayerContexts() {
	for (Enumeration e = values.keys(); e.hasMoreElements();) {
	    Object key = e.nextElement();
	    if (values.get(key) instanceof LayerContext) {
		values.remove(key);
	    }
	}
    }

    public Component[] getSelectedComponents() {
	return getLayerContext().getSelected();
    }

    public int getSelectedComponentCount() {
	return getLayerContext().nselected;
    }

    public Component getSelectedComponent(int i) {
	return getLayerContext().selected[i];
    }

    public boolean isSelected(Component c) {
	return getLayerContext().indexOf(c) >= 0;
    }

    /**
     * Selects the component with the editor it holds, or unselects it.
     */
    public void setSelected(Component c, boolean on) {
	if (on) {
	    getLayerContext().select(c, CmdSelect.getEditor(c));
	} else {
	    getLayerContext().unselect(c);
	}
    }

    /**
     * Takes the editor off a component that is being edited, without recording it.
     */
    public void endEdition(Component c) {
	Editor editor = CmdSelect.getEditor(c);
	if (editor == null) {
	    return;
	}
	if (selectionLayer != null) {
	    selectionLayer.remove((Component) editor);
	}
	PropertySheet ps = PropertySheetManager.getPropertySheet(c);
	ps.remove(CmdSelect.EDITION);
	ps.remove("kg-edited");
	ps.remove("kg-backgroundVisible");
	setSelected(c, false);
    }

    // Named values /////////////////////////////////////////////////////////////

    public Object get(String name) {
	return values.get(name);
    }

    /**
     * A null value removes the name.
     */
    public void set(String name, Object value) {
	if (value == null) {
	    values.remove(name);
	} else {
	    values.put(name, value);
	}
    }

    public void remove(String name) {
	values.remove(name);
    }

    // Colours, font, paths ////////////////////////////////////////////////////

    public Color getForegroundColor() {
	return foregroundColor;
    }

    public void setForegroundColor(Color c) {
	foregroundColor = c;
    }

    public Color getBackgroundColor() {
	return backgroundColor;
    }

    public void setBackgroundColor(Color c) {
	backgroundColor = c;
    }

    public Font getFont() {
	return font;
    }

    public void setFont(Font font) {
	this.font = font;
    }

    public String getIconPath() {
	return iconPath;
    }

    public void setIconPath(String path) {
	iconPath = (path != null) ? path : "";
    }

    public void setBeanPath(String path) {
	beanPath = path;
    }

    public void setPluginPath(String path) {
	pluginPath = path;
    }

    // Running tools ////////////////////////////////////////////////////////////

    public boolean isActive(RunnableCommand rcmd) {
	return running.contains(rcmd);
    }

    public void addRunnableCommand(RunnableCommand rcmd) {
	running.addElement(rcmd);
    }

    public void removeRunnableCommand(RunnableCommand rcmd) {
	running.removeElement(rcmd);
    }
}
