package fr.fenlevo.koala.graphics.event;

import fr.fenlevo.koala.graphics.View;
import fr.fenlevo.koala.graphics.ViewEvent;

/**
 * A view opened on (type View.OPEN) or closed from (type View.CLOSE) a scene.
 */
public class SceneViewEvent extends ViewEvent {
    public SceneViewEvent(View view, int type) {
	super(view, type);
    }
}
