package fr.fenlevo.koala.graphics.event;

import java.util.EventListener;

/**
 * Listens to the views opened on and closed from a scene.
 */
public interface SceneViewListener extends EventListener {
    public void viewOpened(SceneViewEvent e);

    public void viewClosed(SceneViewEvent e);
}
