package fr.fenlevo.koala.graphics.event;

import fr.fenlevo.koala.graphics.View;
import fr.fenlevo.koala.graphics.ViewClipEvent;

import java.awt.Rectangle;

/**
 * A change of a view's window: its type is one of View.OPEN, CLOSE, ZOOM or TRANSLATE, and its
 * clip the area of the scene that the view shows.
 */
public class ViewWindowEvent extends ViewClipEvent {
    int type;

    public ViewWindowEvent(View view, int type, Rectangle clip) {
	super(view, clip);
	this.type = type;
    }

    public int getType() {
	return type;
    }
}
