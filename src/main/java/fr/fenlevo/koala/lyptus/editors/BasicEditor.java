/*
 * Base for editors that sit over a source component. It keeps its bounds equal to the source's
 * bounds grown by the subclass's border insets. As the source's ComponentListener, it follows the
 * source's moves, resizes and visibility. It also holds the command manager that subclasses use to
 * run edits. setSource must be called before the editor is added to a container, since addNotify
 * reads the source.
 */
package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.customization.PropertySheetManager;
import fr.fenlevo.koala.graphics.KGComponent;
import fr.fenlevo.koala.lyptus.commands.CommandManager;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public abstract class BasicEditor extends KGComponent 
				  implements Editor, ComponentListener {

    protected Component source;
    protected CommandManager manager;

    // Managment of the editor's visibility

    public void addNotify() {
	super.addNotify();
	processSourceComponentEvent();
	setVisible(source.isShowing());
    }

    public void removeNotify() {
	super.removeNotify();
	// remove the listener
	if (source != null) {
	    // Detaches the editor so that, once removed, it no longer follows the source.
	    source.removeComponentListener(this);
	}
    }

    public boolean isZoomable() {
	Object zoomable = PropertySheetManager.getPropertySheet(source).get("kg-zoomable");
	// Only an explicit Boolean false makes the source non-zoomable; a missing property means
	// zoomable, and a non-Boolean value throws ClassCastException.
	if(zoomable != null && !((Boolean)zoomable).booleanValue()) {
	    return(false);
	} else {
	    return(true);
	}
    }

    protected Insets getBorders() {
        return new Insets(0, 0, 0, 0);
    }	
    
    /* Listening component's events */

    public void componentResized(ComponentEvent e) {
	if (e.getComponent() == source) {
	    processSourceComponentEvent();
	    repaint();
	}
    }

    public void componentMoved(ComponentEvent e) {
	if (e.getComponent() == source) {
	    processSourceComponentEvent();
	    repaint();
	}
    }

    public void componentShown(ComponentEvent e) {
	if (e.getComponent() == source) {
	    setVisible(source.isVisible());
	}
    }
    
    public void componentHidden(ComponentEvent e) {
	if (e.getComponent() == source) {
	    setVisible(source.isVisible());
	}
    }
    
    /* Basic operations */

    protected void processSourceComponentEvent() {
	Rectangle r = source.getBounds();
        Insets b = getBorders();
	// Example: a source at (10, 10, 100, 50) with 4-pixel insets gives (6, 6, 107, 57); the extra
	// -1 trims one pixel from each size.
	setBounds(r.x - b.left, r.y - b.top, r.width + b.right + b.left - 1,
                                                r.height + b.top + b.bottom - 1);
    }

    public void setSource(Component source) {
	// Moves the listener from the old source to the new one, so only the current source drives the
	// editor.
	if (this.source != null) {
	    this.source.removeComponentListener(this);
	}
	this.source = source;
	this.source.addComponentListener(this);
    }

    public Component getSource() {
	return source;
    }

    public void setCommandManager(CommandManager manager) {
	this.manager = manager;
    }

    public CommandManager getCommandManager() {
	return manager;
    }

}
