package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Layer;
import fr.fenlevo.koala.lyptus.editors.Editor;

import java.awt.Component;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The selection of one layer: its selected components and their editors, index by index, in
 * the first nselected slots. It stays while other layers are active.
 */
public class LayerContext {
    public int nselected;
    public Component[] selected = new Component[8];
    public Editor[] editors = new Editor[8];

    private static final Map keys = new WeakHashMap();
    private static int lastKey;

    public Editor[] getEditors() {
	Editor[] e = new Editor[nselected];
	System.arraycopy(editors, 0, e, 0, nselected);
	return e;
    }

    Component[] getSelected() {
	Component[] c = new Component[nselected];
	System.arraycopy(selected, 0, c, 0, nselected);
	return c;
    }

    int indexOf(Component c) {
	for (int i = 0; i < nselected; i++) {
	    if (selected[i] == c) {
		return i;
	    }
	}
	return -1;
    }

    /**
     * Adds the component with its editor, or gives it the editor when it is already there.
     */
    void select(Component c, Editor editor) {
	int i = indexOf(c);
	if (i < 0) {
	    if (nselected == selected.length) {
		Component[] s = new Component[nselected * 2];
		Editor[] e = new Editor[nselected * 2];
		System.arraycopy(selected, 0, s, 0, nselected);
		System.arraycopy(editors, 0, e, 0, nselected);
		selected = s;
		editors = e;
	    }
	    i = nselected++;
	    selected[i] = c;
	}
	editors[i] = editor;
    }

    void unselect(Component c) {
	int i = indexOf(c);
	if (i < 0) {
	    return;
	}
	System.arraycopy(selected, i + 1, selected, i, nselected - i - 1);
	System.arraycopy(editors, i + 1, editors, i, nselected - i - 1);
	nselected--;
	selected[nselected] = null;
	editors[nselected] = null;
    }

    /**
     * Returns the key of the layer's context among the context's named values.
     */
    public static synchronized String getHashKey(Layer layer) {
	String key = (String) keys.get(layer);
	if (key == null) {
	    key = "layer-context-" + (++lastKey);
	    keys.put(layer, key);
	}
	return key;
    }

    /**
     * Returns the name of the layer, kept in its sheet so that it is saved with the scene.
     */
    public static String getLayerName(Layer layer) {
	Object name = layer.get("kg-layer-name");
	return (name != null) ? name.toString() : CommandContext.getString("Layer.default");
    }

    public static void setLayerName(Layer layer, String name) {
	layer.set("kg-layer-name", name);
    }
}
