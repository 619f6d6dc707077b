package fr.fenlevo.koala.graphics;

import fr.fenlevo.koala.customization.PropertyReport;
import fr.fenlevo.koala.customization.PropertySheet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;

/**
 * A class for drawing the left and right arrows.
 *
 */
public class Bus extends Geometric {
    /** The Text of the object. */
    protected String label;
    /** The length of the arrow. */
    protected int arrowLength = 10;

    /** The Label color. */
    protected Color labelColor = Color.black;

    /**
     * Creates a new Bus.
     */
    public  Bus(int x, int y, int w, int h, String _label){
        // The sheet is written before label is assigned, so label always ends equal to _label
        // whatever the sheet callback did.
        super(x,y,w,h);
        fixProperty(_label);
        label = _label;
        sheet.set("kg-paint-mode", 1);
    }

    private boolean computeBounds = false;

    /**
     * Creates a new Bus.
     */
    public  Bus(){
        // With a null label, getMinimumSize gives 10x10 and no text is drawn.
        this(0,0,100,10,null);
    }

    /**
     * Creates the instance of Bus
     * @param _x and _y are the coordinates
     * @param _label is the object's label
     */
    public  Bus(int x, int y, String _label){
        // A provisional size. The real one needs font metrics, and getFont can inherit from a
        // parent only once the component is in a container, so addNotify computes it.
        super(x,y,100,100);
        label = _label;
        computeBounds = true;

        fixProperty(_label);
        sheet.set("kg-paint-mode", 1);
    }

    public void addNotify() {
        super.addNotify();
        if (computeBounds) {
            // Done only once. Later label changes do not resize the bus.
            setSize(getMinimumSize());
            computeBounds = false;
        }
    }

    /**
     * Returns the object's label.
     */
    public String getLabel() { return label; }

    /**
     * Sets the object's label.
     * @param _label The label.
     */
    public void setLabel(String _label){
        // Compares references, so an equal string held in another object still rewrites the sheet.
        if (label != _label){
            label = _label;
            fixProperty(label);
        }
    }

    /**
     * Returns the label color.
     */
    public Color getLabelColor(){ return labelColor; }

    /**
     * Sets the label color.
     * @param newColor the new color.
     */
    public void setLabelColor(Color newColor){
        // Not stored in the sheet, and no repaint is triggered.
        labelColor = newColor;
    }

    /**
     * Returns the minimum dimensions.
     */
    public Dimension getMinimumSize(){
        // The width and height are each at least 10, and half of that is added again. A 40x14
        // label gives 60x21, and an empty label gives 15x15.
        if (label == null) return new Dimension(10,10);
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
        int w = Math.max(fm.stringWidth(label),10);
        int h = Math.max(fm.getMaxAscent()+fm.getMaxDescent(),10);
        return new Dimension( w+(w/2) , h+(h/2) );
    }

    /**
     * Returns the length of the arrows.
     */
    public int getArrowLength(){ return arrowLength; }

    /**
     * Sets the length of the arrows.
     * @param _length The length of the arrows.
     */
    public void setArrowLength(int _length){
        if (arrowLength != _length){
            arrowLength = _length;
            getPropertySheet().set("kg-arrow-length", arrowLength);
        }
    }

    /* implements Geometric::drawCommand */
    /**
     * Draws the object.
     * @param g The current graphics context.
     * @param _x, _y The X and Y coordinates of the object's upper left corner.
     * @param _w, _h The width and height of the object.
     */
    protected void drawCommand(Graphics g, int x, int y, int w, int h) {
        drawfillCommand(g,x,y,w,h,true);
    }

    /**
     * Fills the object.
     * @param g The current graphics context.
     * @param _x, _y The X and Y coordinates of the object's upper left corner.
     * @param _w, _h The width and height of the object.
     */
    protected void fillCommand(Graphics g, int x, int y, int w, int h) {
        drawfillCommand(g,x,y,w,h,false);
    }

    /* end implements Geometric::fillCommand */

    /* same interface as drawCommand and fillCommand bu depending on the
     * boolean draw, draws or fills object
     */
    protected void drawfillCommand(Graphics g, int x, int y, int w, int h, boolean draw) {

        Polygon p = new Polygon();
        // A double-headed arrow in local coordinates. The shaft lies between h/4 and h-h/4, and
        // each head is arrowLength wide. With w=100, h=10, arrowLength=10 the shaft runs x 10..90,
        // y 2..8, and the tips are at (0,5) and (100,5).
        p.addPoint(arrowLength,0);
        p.addPoint(arrowLength,h/4);
        p.addPoint(w-arrowLength,h/4);
        p.addPoint(w-arrowLength,0);
        p.addPoint(w,h/2);
        p.addPoint(w-arrowLength,h);
        p.addPoint(w-arrowLength,h-h/4);
        p.addPoint(arrowLength,h-h/4);
        p.addPoint(arrowLength,h);
        p.addPoint(0,h/2);
        // Moved to (x,y) only after all the points are placed.
        p.translate(x,y);
        if (draw)
            g.drawPolygon(p);
        else
            g.fillPolygon(p);
        if (label == null) return;
        // The colour is left set to labelColor on g after this call.
        g.setColor(labelColor);
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
        int sw = fm.stringWidth(label);
        int sh = fm.getMaxAscent() + fm.getMaxDescent();
        // The label position uses w and h alone, relative to the graphics origin. The baseline is
        // the top plus the maximum ascent.
        x = (w-sw)/2;
        y = (h-sh)/2;
        g.setFont(getFont());
        g.drawString(label,x,y + fm.getMaxAscent() );
    }


    /* Properties stuff */
    static final PropertySheet DEFAULTS = new PropertySheet(Geometric.DEFAULTS);
    static {
        // The default text differs from the null label a new Bus starts with.
        DEFAULTS.set("kg-text-string","<no text>");
        DEFAULTS.set("kg-arrow-length", 10);
        PropertyReport pr = new PropertyReport("kg-text-string", Scene.getString("text"));
        pr.description = Scene.getString("textD");
        DEFAULTS.addPropertyReport(pr);

        pr = new PropertyReport("kg-arrow-length", Scene.getString("arrowLength"));
        pr.description = Scene.getString("arrowLengthD");
        DEFAULTS.addPropertyReport(pr);
    }

    /* override */
    protected PropertySheet createInstancePropertySheet() {
        return new PropertySheet(DEFAULTS);
    }

    private void fixProperty(String _label) {
        getPropertySheet().set("kg-text-string",_label);
    }

    /* implements PropertyChangeListener */
    protected void propertySheetValueChanged(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("kg-text-string")) {
            setLabel((String) event.getNewValue());
            repaint();
            return;
        }
        if (event.getPropertyName().equals("kg-arrow-length")) {
            setArrowLength( ((Integer) event.getNewValue()).intValue());
            repaint();
            return;
        }
        super.propertySheetValueChanged(event);
    }
    /* end implements PropertyChangeListener */
}
