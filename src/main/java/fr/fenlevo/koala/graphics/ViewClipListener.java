package fr.fenlevo.koala.graphics;

import java.util.EventListener;

/**
 * Listener of the notifications of ViewClipEvent.
 *
 **/

public interface ViewClipListener extends EventListener {
    /**
     * Called with a ViewClipEvent carrying the view and its clip rectangle.
     */
    public void notifyViewClip(ViewClipEvent evt);
}
