package fr.fenlevo.koala.customization;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Gives a property sheet to any object: a Customizable keeps its own, any other object gets one
 * made on first demand and kept as long as the object lives.
 */
public class PropertySheetManager {
    private static final Map sheets = new WeakHashMap();

    private PropertySheetManager() {
    }

    public static PropertySheet getPropertySheet(Object c) {
	if (c instanceof Customizable) {
	    return ((Customizable) c).getPropertySheet();
	}
	synchronized (sheets) {
	    PropertySheet s = (PropertySheet) sheets.get(c);
	    if (s == null) {
		s = new PropertySheet();
		sheets.put(c, s);
	    }
	    return s;
	}
    }

    public static void setPropertySheet(Object c, PropertySheet s) {
	if (c instanceof Customizable) {
	    ((Customizable) c).setPropertySheet(s);
	    return;
	}
	synchronized (sheets) {
	    sheets.put(c, s);
	}
    }

    /**
     * Gives <code>to</code> a new sheet with the same parent and the same local values as the
     * sheet of <code>from</code>.
     */
    public static void setPropertySheetClone(Object from, Object to) {
	PropertySheet s = getPropertySheet(from);
	PropertySheet copy = new PropertySheet(s.parent);
	for (Iterator i = s.values.entrySet().iterator(); i.hasNext();) {
	    Map.Entry e = (Map.Entry) i.next();
	    copy.values.put(e.getKey(), e.getValue());
	}
	setPropertySheet(to, copy);
    }
}
