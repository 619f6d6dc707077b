package fr.fenlevo.koala.graphics;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * A class for drawing polygons.
 */
public class Area extends Geometric {

    /** The polygon defining the object. */
    protected Polygon area;
    Polygon draw;

    static final int[] DEFAULTS_AREA;
    static {
        // Unset slots stay 0, so the default polygon is the triangle (30,0), (60,80), (0,80).
        DEFAULTS_AREA = new int[6];
        DEFAULTS_AREA[0] = 30;
        DEFAULTS_AREA[2] = 60;
        DEFAULTS_AREA[3] = 80;
        DEFAULTS_AREA[5] = 80;
    }
    /**
     * Builds a default polygon object.
    */
    public Area() {
        this(0, 0, DEFAULTS_AREA);
    }

    /**
     * Builds a polygonal object from a polygon.
     * @param x, The X coordinate of the object's location.
     * @param y, The Y coordinate of the object's location.
     * @param p  The polygon defining the object's "induced polygon".
     */
    public  Area(int x, int y, Polygon p){
	// The size spans from the object's origin to the polygon's right and bottom edges, not just
	// the bounds. Bounds x=10, width=20 give a width of 30.
	super(x, y, p.getBounds().x+p.getBounds().width,p.getBounds().y+p.getBounds().height);
        area = p;
        initDrawPolygon();
    }

    /**
     * Builds a polygonal object from an array.
     * @param _x, The X coordinate of the object's location.
     * @param _y, The Y coordinate of the object's location.
     * @param coords  A list of coordinates defining the object's "induced polygon".
     * The array values are as follows: x1,y1,x2,y2, etc... All coordinates are relative
     * to the object's location.
     */
    public  Area(int _x, int _y, int[] coords){
        // A provisional 100x100 size, because super must run first. It is replaced from the
        // polygon bounds below.
        super(_x, _y, 100, 100);
        // Only this constructor rejects odd lengths. Through setArea(int[]) an odd trailing value
        // is dropped by buildPolygon.
        if (coords.length % 2 !=0) throw new IllegalArgumentException("bad format array");
        this.area = buildPolygon(coords);
	Rectangle r = area.getBounds();
	Dimension d = new Dimension(r.x+r.width,r.y+r.height);
	setSize(d);
	initDrawPolygon();
    }

    /* method for AWT style programming */
    /**
     * Builds a polygonal object from a polygon.
     * @param _x, The X coordinate of the object's location.
     * @param _y, The Y coordinate of the object's location.
     * @param p  The polygon defining the object's "induced polygon".
     * @param _paintMode Indicates whether the object is drawn or filled,
     *          or both (DRAW,FILL,BOTH).
     */
    public  Area(int _x, int _y, Polygon p, int _paintMode){
        this(_x,_y,p);
        // paintedmode is a property
        sheet.set("kg-paint-mode", _paintMode);
    }

    /**
     * Builds a polygonal object from an array.
     * @param _x, The X coordinate of the object's location.
     * @param _y, The Y coordinate of the object's location.
     * @param coords  A list of coordinates defining the object's "induced polygon".
     * The array values are as follows: x1,y1,x2,y2, etc... All coordinates are relative
     * to the object's location.
     * @param _paintMode Indicates whether the object is drawn or filled,
     *          or both (DRAW,FILL,BOTH).
     */
    public  Area(int _x, int _y, int[] coords, int _paintMode) {
        this(_x,_y,coords);
        // paintedmode is a property
        sheet.set("kg-paint-mode", _paintMode);
    }

    /**
     * Returns an array of coordinates defining the object's "induced polygon".
     */
    public int[] getCoordinates(){
        // Reads the scaled draw polygon, not the polygon that was passed in, so after a resize the
        // values follow the current size.
        int[] c = new int[draw.npoints * 2];
        for (int i=0; i < draw.npoints; i++) {
            c[i*2]=draw.xpoints[i];
            c[(i*2)+1]=draw.ypoints[i];
        }
        return c;
    }

    /**
     * Returns the indexed coordinate.
     * @param index  Index of the coordinate in the polygon.
     */
    public java.awt.Point getCoordinate(int index) {
        // Indices at or past npoints give null.
        if (index < draw.npoints)
	    return new Point(draw.xpoints[index], draw.ypoints[index]);
        return null;
    }

    /**
     * Returns the polygon defining the object's "induced polygon".
     */
     public Polygon getArea() {
         // Built from the scaled points, so it reflects the current size rather than the stored
         // area.
         return new Polygon(draw.xpoints,draw.ypoints,draw.npoints);
     }

    /**
     * Sets the object's "induced polygon".
     */
     public void setArea(Polygon p) {
         area = p;
         Rectangle r = area.getBounds();
	 Dimension d = new Dimension(r.x+r.width,r.y+r.height);
         setSize(d);
         initDrawPolygon();
     }

    /**
     * Sets the object's "induced polygon".
     * @param coords  A list of coordinates defining the object's "induced polygon".
     * The array values are as follows: x1,y1,x2,y2, etc... All coordinates are relative
     * to the object's location.
     */
    public void setArea(int[] coords){
        setArea(buildPolygon(coords));
    }

    public void setCoordinates(int[] coords){
	setArea(buildPolygon(coords));
    }

    public void setSize(Dimension d) {
	super.setSize(d);
    }

    /**
     * Set the bounds of the object.
     * @param x The X coordinate of the object's location.
     * @param y The Y coordinate of the object's location.
     * @param width The Width of the object
     * @param height The Height of the object
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x,y,width,height);
        // Rescales the hit-test polygon to the new size after every bounds change.
        initDrawPolygon();
    }

    public void setBounds(Rectangle r) {
        setBounds(r.x,r.y,r.width,r.height);
    }

    /**
     * draw is kept at origin 0,0 in the object's own coordinates, which is what containsImpl tests
     * against.
     */
    void initDrawPolygon() {
        Dimension d = getSize();
        draw = projectPolygon(0,0,d.width,d.height);
    }

    private Polygon buildPolygon(int[] coords){
        int[] x = new int[coords.length / 2];
        int[] y = new int[coords.length / 2];
        for (int i=0; i < x.length; i++) {
            x[i] = coords[i*2];
            y[i] = coords[(i*2)+1];
        }
        return new Polygon(x,y,x.length);
    }

    /* scales the induced polygon to the given size and moves it to (x,y) */
    protected Polygon projectPolygon(int x, int y, int w, int h) {
        // Returns null while no polygon is set.
        if (area == null)
	    return null;
        Polygon p = new Polygon();
        Rectangle r = area.getBounds();
	// Forces a divisor of at least 1 for flat polygons, for example all points on one horizontal
	// line.
	if (r.width == 0) r.width = 1;
	if (r.height == 0) r.height = 1;
        for(int i = 0;i < area.npoints;i++) {
            // Scales the right and bottom edges onto w and h, multiplying before the integer
            // division. For the default triangle with w=120, h=40: x 30*120/60=60, y 80*40/80=40.
            p.addPoint(x+(area.xpoints[i] * w)/(r.x+r.width),
                       y+(area.ypoints[i] * h)/(r.y+r.height));
        }
        return p;
    }

    /**
     * Returns true if this component logically contains the (x,y)
     * location specified. This can be used by a container
     * to determine the specific component that should receive a
     * mouse event at a particular point.
     * @param x The X coordinate of the location being tested for containment
     * @param y The Y coordinate of the location being tested for containment
     */
    protected boolean containsImpl(int x, int y) {
        // Builds draw lazily if it has not been built yet.
        if (draw==null) initDrawPolygon();
        return (draw.contains(x, y));
    }

    protected void drawCommand(Graphics g, int x, int y, int w, int h) {
        g.drawPolygon(projectPolygon(x,y,w,h));
    }

    protected void fillCommand(Graphics g, int x, int y, int w, int h) {
        g.fillPolygon(projectPolygon(x,y,w,h));
    }
}
