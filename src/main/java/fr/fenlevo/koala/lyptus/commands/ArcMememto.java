/*
 * Holds the bounds, start angle and arc angle that an arc reports when the memento is built, and
 * keeps them in public fields.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Arc;

import java.awt.Rectangle;

public class ArcMememto {

    public Rectangle bounds;
    public int startAngle;
    public int arcAngle;

    public ArcMememto(Arc arc) {
        this.bounds = arc.getBounds();
        this.startAngle = arc.getStartAngle();
        this.arcAngle = arc.getArcAngle();
    }
}
