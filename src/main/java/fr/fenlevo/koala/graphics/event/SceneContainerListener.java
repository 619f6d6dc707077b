package fr.fenlevo.koala.graphics.event;

import java.awt.event.ContainerEvent;
import java.util.EventListener;

/**
 * Listens to the components added to or removed from any container of a scene.
 */
public interface SceneContainerListener extends EventListener {
    public void sceneComponentAdded(ContainerEvent e);

    public void sceneComponentRemoved(ContainerEvent e);
}
