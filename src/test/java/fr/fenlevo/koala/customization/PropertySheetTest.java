/*
 * Tests a property sheet chained to a defaults sheet, and the manager that keeps one sheet per
 * object. The first test reads through the chain, then records every change event in a list. It
 * checks that a set equal to the inherited value tells nothing, and that removing a local value
 * tells a change back to the inherited one. The second test checks that the manager returns the
 * same sheet for an object each time, and that a cloned sheet changes apart from its source.
 */
package fr.fenlevo.koala.customization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A sheet chained to its defaults: lookups, local names, reports and change events.
 */
public class PropertySheetTest {
    @Test
    public void valuesComeFromTheChainAndChangesAreTold() {
	PropertySheet defaults = new PropertySheet();
	defaults.set("width", 10);
	defaults.addPropertyReport(new PropertyReport("width", "Shape.Width"));
	PropertySheet sheet = new PropertySheet(defaults);
	sheet.addPropertyReport(new PropertyReport("color", "Shape.Color"));
	List<PropertyChangeEvent> events = new ArrayList<>();
	sheet.addPropertyChangeListener(events::add);

	assertEquals(10, sheet.getInt("width"));
	assertFalse(sheet.getBoolean("missing"));
	assertNull(sheet.get("missing"));
	assertEquals(0, sheet.getLocalPropertyNames().length);

	// The chain already gives 10, so setting 10 locally fires no event and the list stays empty.
	sheet.set("width", 10);
	assertEquals(0, events.size());
	sheet.set("width", 20);
	sheet.set("label", null);
	assertSame(Boolean.TRUE, sheet.set("on", new Boolean(true)).get("on"));
	// Two events are told: width from 10 to 20, and on from nothing to true; label set to null
	// over an absent value tells nothing, yet it still counts as a local name below.
	assertEquals(2, events.size());
	assertEquals(10, events.get(0).getOldValue());
	assertEquals(20, events.get(0).getNewValue());
	// Local names come back in the order they were first set.
	assertArrayEquals(new String[] { "width", "label", "on" }, sheet.getLocalPropertyNames());
	assertEquals(10, defaults.getInt("width"));

	// With the local 20 gone the lookup falls back to the defaults' 10, and this is told as the
	// third event.
	sheet.remove("width");
	assertEquals(10, sheet.getInt("width"));
	assertEquals(20, events.get(2).getOldValue());
	assertEquals(10, events.get(2).getNewValue());
	// One report is the sheet's own and one comes from its defaults.
	assertEquals(2, sheet.getPropertyReports().size());
    }

    @Test
    public void managerKeepsASheetForAnyObjectAndClonesIt() {
	Object plain = new Object();
	PropertySheet s = PropertySheetManager.getPropertySheet(plain);
	assertSame(s, PropertySheetManager.getPropertySheet(plain));
	s.set("kg-edited", true);
	Object other = new Object();
	PropertySheetManager.setPropertySheetClone(plain, other);
	PropertySheet copy = PropertySheetManager.getPropertySheet(other);
	assertEquals(Boolean.TRUE, copy.get("kg-edited"));
	// The clone is a copy, so changing it leaves the source sheet's value as it was.
	copy.set("kg-edited", false);
	assertEquals(Boolean.TRUE, s.get("kg-edited"));
    }
}
