package fr.fenlevo.koala.graphics;

import java.awt.Point;

/**
 * This interface specifies that a class has an anchor point (that is specific in this case).
 */
public interface Anchor {
    /**
     * This method returns the specific anchor point.
     * @return The anchor point.
     */
    public Point getAnchor();
}
