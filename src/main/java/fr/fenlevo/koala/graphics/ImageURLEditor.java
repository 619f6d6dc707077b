/*
 * Adapts ImageURLChooser to the PropertyEditor contract: the value is the URL parsed from the
 * chooser's text, and the chooser itself serves as the custom editor. An ImageManager built from
 * the current URL paints the value. Edits made in the chooser are relayed to this editor's own
 * listeners as "image-url" events.
 */
package fr.fenlevo.koala.graphics;

import fr.fenlevo.koala.beans.ImageManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * This class provides the necessary plumbing that allows the beans manager
 * to display the propertyEditor panel contained in an ImageURLChooser.
 */
 
public class ImageURLEditor implements PropertyEditor, Serializable, PropertyChangeListener {
    ImageURLChooser chooser;
    ImageManager manager;

    public ImageURLEditor() {
        chooser = new ImageURLChooser();
    }

    public void setAsText(String text) {
        try {
            chooser.setURL(new URL(text));
        } catch (MalformedURLException e) {
            // Malformed text is reported as IllegalArgumentException, the exception
            // PropertyEditor.setAsText uses for rejected text.
            throw new IllegalArgumentException(text);
        }
    }

    public String getAsText() {
        return chooser.getURL().toExternalForm();
    }

    public void setValue(Object value) {
        URL url = (URL) value;
        chooser.setURL(url);
        // The painting manager is rebuilt on each new value. paintValue relies on it, so a value
        // must be set before painting.
        manager = new ImageManager(url);
    }

    public Object getValue() {
        return chooser.getURL();
    }

    public String[] getTags() {
        return null;
    }

    public Component getCustomEditor() {
        return chooser;
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public boolean isPaintable() {
        return true;
    }

    public void paintValue(Graphics g, Rectangle box) {
        manager.paintIcon(g, box.x, box.y, box.width, box.height, Color.white);
        // draw a little rectangle around the icon
        Color color = g.getColor();
        g.setColor(Color.black);
        g.drawRect(box.x, box.y, box.width, box.height);
        g.setColor(color);
    }

    public String getJavaInitializationString() {
        // Produces a Java source expression that recreates the URL, for example new
        // java.net.URL("file:/a.gif").
        return "new java.net.URL(\"" + ((URL)getValue()).toExternalForm() + "\")";
    }

    private PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private int listenerCount;
    public void addPropertyChangeListener(PropertyChangeListener l) {
	changes.addPropertyChangeListener(l);
        // The editor subscribes to the chooser only when its first listener arrives, and
        // unsubscribes once the count falls back to zero. This means chooser events are relayed
        // only while someone is listening.
        if (listenerCount++ == 0)
            chooser.addPropertyChangeListener(this);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
	changes.removePropertyChangeListener(l);
        if (--listenerCount <= 0)
            chooser.removePropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent event) {
        URL url = chooser.getURL();
        manager = new ImageManager(url);
        // The manager is rebuilt before the event is refired, so a repaint triggered by a listener
        // shows the new image.
        changes.firePropertyChange("image-url", chooser.getPreviousURL(), url);
    }

}
