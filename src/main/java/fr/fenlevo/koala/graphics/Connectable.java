/*
 * Notifies a component of connections and disconnections, and supplies a per-component anchor
 * point.
 */
package fr.fenlevo.koala.graphics;

import java.awt.Component;
import java.awt.Point;

public interface Connectable {
    public void componentConnected(Component comp);
    public void componentDisconnected(Component comp);
    public Point getAnchor(Component comp);
}
