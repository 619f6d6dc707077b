package fr.fenlevo.koala.graphics;

import java.awt.Rectangle;
import java.util.EventObject;

/**
 * Event indicating that the base applied for clip on a view is modified
 * by moving or zooms.
 *
 **/

public class ViewClipEvent extends EventObject {
    
    View view;
    Rectangle newClip;

    /**
     * newClip is stored as given; View sends the area from getClipArea, which is in scene
     * coordinates.
     */
    public ViewClipEvent (View view, Rectangle newClip) {
	super(view);
	this.view = view;
	this.newClip = newClip;
    }

    public View getView() {
	return view;
    }

 // Will be used by methods of ViewClipEvent Listener.
    public Rectangle getClip() {
	return newClip;
    }
    
}
