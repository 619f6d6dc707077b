/*
 * Holds the bounds and polygon that an area reports when the memento is built, and keeps them in
 * public fields.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Area;

import java.awt.Polygon;
import java.awt.Rectangle;

public class AreaMememto {

    public Rectangle bounds;
    public Polygon polygon;

    public AreaMememto(Area area) {
        this.bounds = area.getBounds();
        this.polygon = area.getArea();
    }
}
