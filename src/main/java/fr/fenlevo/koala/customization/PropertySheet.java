package fr.fenlevo.koala.customization;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Vector;

/**
 * A set of named values chained to a parent sheet of defaults: a name that this sheet does not
 * hold is looked up in the parent. Each change of a value is told to the listeners, as a
 * PropertyChangeEvent carrying the value seen before and after it.
 */
public class PropertySheet implements Serializable {
    protected PropertySheet parent;
    protected LinkedHashMap values = new LinkedHashMap();
    protected Vector reports = new Vector();
    private transient PropertyChangeSupport support;

    public PropertySheet() {
    }

    public PropertySheet(PropertySheet parent) {
	this.parent = parent;
    }

    /**
     * Returns the local value, else the one found up the chain of parents, else null.
     */
    public Object get(String name) {
	for (PropertySheet s = this; s != null; s = s.parent) {
	    if (s.values.containsKey(name)) {
		return s.values.get(name);
	    }
	}
	return null;
    }

    public int getInt(String name) {
	Object o = get(name);
	return (o instanceof Number) ? ((Number) o).intValue() : 0;
    }

    public double getDouble(String name) {
	Object o = get(name);
	return (o instanceof Number) ? ((Number) o).doubleValue() : 0.0;
    }

    public boolean getBoolean(String name) {
	return Boolean.TRUE.equals(get(name));
    }

    /**
     * Stores the value in this sheet and tells the listeners when the value seen through the
     * sheet changes. Booleans are stored as Boolean.TRUE or Boolean.FALSE.
     */
    public PropertySheet set(String name, Object value) {
	if (value instanceof Boolean) {
	    value = Boolean.valueOf(((Boolean) value).booleanValue());
	}
	Object old = get(name);
	values.put(name, value);
	fire(name, old, value);
	return this;
    }

    /**
     * Drops the local value, so that the inherited one shows again.
     */
    public void remove(String name) {
	if (!values.containsKey(name)) {
	    return;
	}
	Object old = values.remove(name);
	fire(name, old, get(name));
    }

    /**
     * Returns the names held by this sheet and its parents.
     */
    public String[] getPropertyNames() {
	LinkedHashSet names = new LinkedHashSet();
	for (PropertySheet s = this; s != null; s = s.parent) {
	    names.addAll(s.values.keySet());
	}
	return (String[]) names.toArray(new String[names.size()]);
    }

    /**
     * Returns the names held by this sheet alone, in the order they were first set.
     */
    public String[] getLocalPropertyNames() {
	return (String[]) values.keySet().toArray(new String[values.size()]);
    }

    public void addPropertyReport(PropertyReport report) {
	reports.addElement(report);
    }

    /**
     * Returns the reports of this sheet, then those of its parents; a name reported by this sheet
     * hides the parents' report of it.
     */
    public Vector getPropertyReports() {
	Vector all = new Vector();
	LinkedHashSet names = new LinkedHashSet();
	for (PropertySheet s = this; s != null; s = s.parent) {
	    for (Iterator i = s.reports.iterator(); i.hasNext();) {
		PropertyReport r = (PropertyReport) i.next();
		if (names.add(r.name)) {
		    all.addElement(r);
		}
	    }
	}
	return all;
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
	if (support == null) {
	    support = new PropertyChangeSupport(this);
	}
	support.removePropertyChangeListener(l);
	support.addPropertyChangeListener(l);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
	if (support != null) {
	    support.removePropertyChangeListener(l);
	}
    }

    private void fire(String name, Object old, Object value) {
	PropertyChangeSupport s = support;
	if (s != null && (old != null || value != null)) {
	    s.firePropertyChange(name, old, value);
	}
    }

    public String toString() {
	return "PropertySheet" + values;
    }
}
