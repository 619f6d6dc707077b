package fr.fenlevo.koala.graphics.event;

import java.util.EventListener;

/**
 * Listens to the changes of the window that a view shows on its scene.
 */
public interface ViewWindowListener extends EventListener {
    public void viewZoomed(ViewWindowEvent e);

    public void viewTranslated(ViewWindowEvent e);

    public void viewResized(ViewWindowEvent e);

    public void viewClipChanged(ViewWindowEvent e);
}
