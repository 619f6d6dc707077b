package fr.fenlevo.koala.graphics;

import java.awt.Point;

/**
 * Interface that a component may implement in order to be used on an
 * "infinite" surface.
 *
 * @see #simulateTranslation
 */

public interface InfiniteSurface {

    /** Simulates a translation of this component by the given offset,
     *  without moving it on the screen.
     */
    public void simulateTranslation(Point offset);
}
