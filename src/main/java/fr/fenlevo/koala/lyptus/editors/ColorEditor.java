/*
 * JavaBeans property editor for colors that keeps its value in a ColorChooser, which also serves
 * as the custom editor. setValue gives the chooser its previous color, and getValue returns the
 * chooser's current color. The text form is red,green,blue. Changes in the chooser are forwarded
 * as "color" events only while at least one listener is registered.
 */
package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.lyptus.widgets.ColorChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.io.Serializable;

public class ColorEditor implements PropertyEditor,
				    Serializable, PropertyChangeListener {

    ColorChooser chooser;

    public ColorEditor() {
	chooser = new ColorChooser();
    }

    public void setValue(Object object) {
	chooser.setPreviousColor((Color)object);
    }

    public Object getValue() {
	return chooser.getColor();
    }

    public void setAsText(String string) throws IllegalArgumentException {
	int red = 0, green = 0, blue = 0;
        
	int ic1 = string.indexOf(',');
	if (ic1 < 0) {
	    throw new IllegalArgumentException(string);
	}
	int ic2 = string.indexOf(',', ic1 + 1); 
	if (ic1 < 0) {
	    throw new IllegalArgumentException(string);
	}
	// Parses "255,0,128" as red 255, green 0, blue 128; a missing second comma makes substring
	// fail inside the try, so it ends as IllegalArgumentException, as do unparsable numbers and
	// components outside 0 to 255.
	try {
            red = Integer.parseInt(string.substring(0, ic1));
            green = Integer.parseInt(string.substring(ic1 + 1, ic2));
	    blue = Integer.parseInt(string.substring(ic2 + 1));
	    setValue(new Color(red, green, blue));
	} catch (Exception e) {
	    throw new IllegalArgumentException(string);
	}
    }

    public String getAsText() {
	Color c = chooser.getColor();
 	return c.getRed() + "," + c.getGreen() + "," + c.getBlue();
    }
    
    public String[] getTags() {
 	return null;
    }

    public java.awt.Component getCustomEditor() {
 	return chooser;
    }
    
    public boolean supportsCustomEditor() {
	return true;
    }

    public boolean isPaintable() {
	return true;
    }

    public void paintValue(Graphics g, Rectangle box) {
	Color old = g.getColor();
	g.setColor(chooser.getColor());
	g.fillRect(box.x, box.y, box.width, box.height);
	g.setColor(Color.black);
	g.drawRect(box.x, box.y, box.width, box.height);
	g.setColor(old);
    }

    /**
     * For 255,0,128 this yields new java.awt.Color(255,0,128).
     */
    public String getJavaInitializationString() {
	return new StringBuffer("new java.awt.Color(")
	                .append(getAsText())
			.append(")")
			.toString();
    }

    private PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private int listenerCount;

    public void addPropertyChangeListener(PropertyChangeListener listener) {
	changes.addPropertyChangeListener(listener);
	// The editor subscribes to the chooser only for the first listener and unsubscribes once the
	// count drops back to zero.
	if(listenerCount++ == 0) {
	    chooser.addPropertyChangeListener(this);
	}
    }
    
    public void removePropertyChangeListener(PropertyChangeListener listener) {
	changes.removePropertyChangeListener(listener);
	if(--listenerCount <= 0) {
	    chooser.removePropertyChangeListener(this);
	}
    }

    public void propertyChange(PropertyChangeEvent evt) {
	// The old value is the chooser's previous color and the new value is its current color.
	changes.firePropertyChange("color", chooser.getPreviousColor(),
				   chooser.getColor());
    }

}
