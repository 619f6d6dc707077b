package fr.fenlevo.koala.graphics;

import fr.fenlevo.koala.customization.PropertyReport;
import fr.fenlevo.koala.customization.PropertySheet;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

/**
 * A class for drawing arcs.
 */
public class Arc extends Geometric {

    /** Starting angle. */
    protected int startAngle;
    /** Degree of rotation. */
    protected int arcAngle = 360;

    /**
     * Builds an arc shaped object included in the given size.
     * @param _x, The X coordinate of the object's location.
     * @param _y, The Y coordinate of the object's location.
     * @param _w, The width of the object.
     * @param _h, The height of the object.
     * @param _sa Starting angle.
     * @param _aa Degree of rotation.
     */
    public Arc(int _x, int _y, int _w, int _h, int _sa, int _aa) {
        super(_x, _y, _w, _h);
        // The fields are assigned directly here, so this constructor writes no kg-start-angle or
        // kg-arc-angle entry to the sheet.
        startAngle = _sa;
        arcAngle = _aa;
    }

    /**
     * Builds an arc shaped object included in the given size.
     * @param _x, The X coordinate of the object's location.
     * @param _y, The Y coordinate of the object's location.
     * @param _w, The width of the object.
     * @param _h, The height of the object.
     * @param _sa  Starting angle.
     * @param _aa Degree of rotation.
     * @param _paintMode Indicates whether the object is drawn or filled,
     *          or both (DRAW,FILL,BOTH).
     */
    public  Arc(int _x, int _y, int _w, int _h, int _sa, int _aa, int _paintMode) {
        this(_x, _y, _w, _h, _sa, _aa);
        // painMode is a property
        sheet.set("kg-paint-mode", _paintMode);
    }

    /**
     * A default Arc object.
     */
    public Arc() {
        super();
    }

    /**
     * Sets the starting angle of the object.
     * @param sa The angle.
     */
    public void setStartAngle(int sa) {
        // The sheet is written only on a real change. A sheet change calls back into this setter
        // through propertySheetValueChanged with the stored value, and that call then writes
        // nothing.
        if (sa != startAngle) {
            startAngle = sa;
            sheet.set("kg-start-angle", startAngle);
        }
    }

    /**
     * Returns the starting angle.
     * @return The starting angle.
     */
    public int getStartAngle() {
        return startAngle;
    }

    /**
     * Sets the degree of rotation.
     * @param aa The degree of rotation.
     */
    public void setArcAngle(int aa) {
        if (aa != arcAngle) {
            arcAngle = aa;
            sheet.set("kg-arc-angle", arcAngle);
        }
    }

    /**
     * Returns the degree of rotation.
     * @return The degree of rotation.
     */
    public int getArcAngle() {
        return arcAngle;
    }

    /* implements Geometric::drawCommand */
    /**
     * Drawing the object.
     */
    protected void drawCommand(Graphics g, int x, int y, int w, int h) {
        // Angles are in degrees as java.awt.Graphics takes them: 0 is three o'clock and positive
        // values turn counter-clockwise. The default 360 draws the full ellipse.
        g.drawArc(x, y, w, h, startAngle, arcAngle);
    }

    /* implements Geometric::fillCommand */
    /**
     * Filling the object.
     */
    protected void fillCommand(Graphics g, int x, int y, int w, int h) {
        g.fillArc(x, y, w, h, startAngle, arcAngle);
    }

    /* Properties stuff */
    static final PropertySheet DEFAULTS = new PropertySheet(Geometric.DEFAULTS);
    static {
        // These defaults match the field initializers, startAngle 0 and arcAngle 360.
        DEFAULTS.set("kg-start-angle", 0);
        DEFAULTS.set("kg-arc-angle", 360);

        PropertyReport pr = new PropertyReport("kg-start-angle", Scene.getString("startAngle"));
        pr.description = Scene.getString("startAngleD");
        DEFAULTS.addPropertyReport(pr);

        pr = new PropertyReport("kg-arc-angle", Scene.getString("arcAngle"));
        pr.description = Scene.getString("arcAngleD");
        DEFAULTS.addPropertyReport(pr);
    }

    /* override */
    /**
     * Adds the property sheet for the component.
     */
    protected PropertySheet createInstancePropertySheet() {
        return new PropertySheet(DEFAULTS);
    }

    /* implements PropertyChangeListener */
    protected void propertySheetValueChanged(PropertyChangeEvent event) {
        // Assumes the sheet delivers the new value as an Integer; any other type throws
        // ClassCastException. Handled keys return early, and all other keys go to Geometric.
        if (event.getPropertyName().equals("kg-arc-angle")) {
            setArcAngle(((Integer) event.getNewValue()).intValue());
            repaint();
            return;
        }
        if (event.getPropertyName().equals("kg-start-angle")) {
            setStartAngle(((Integer) event.getNewValue()).intValue());
            repaint();
            return;
        }
        super.propertySheetValueChanged(event);
    }
}
