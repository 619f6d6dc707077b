package fr.fenlevo.koala.graphics;

import java.util.EventListener;

/**
 * Listener of the ViewEvent.
 *
 **/

public interface ViewListener extends EventListener {
    /**
     * Receives ViewEvent values; getType tells which manipulation happened.
     */
    public void notifyFromView(ViewEvent evt);
}
