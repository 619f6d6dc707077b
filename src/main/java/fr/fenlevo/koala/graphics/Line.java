package fr.fenlevo.koala.graphics;

/**
 * Line is the basic figure.
 */

public class Line extends Polyline {
    /**
     * Placeholder coordinates handed to the superclass before the real ones are computed.
     */
    private static final int [] DEFAULT_LINE = {0, 0, 100, 100};

	/**
	 * Build a line between the given points
	 */
    public Line(int x1, int y1, int x2, int y2) {
	super(Math.min(x1, x2), 
	      Math.min(y1, y2), 
	      DEFAULT_LINE);
	int xMin = Math.min(x1, x2), yMin = Math.min(y1, y2);
	// Coordinates are made relative to the top-left corner. Line(10, 50, 30, 20) sits at (10, 20)
	// with {0, 30, 20, 0}.
	int coords[] = {x1 - xMin, y1 - yMin, x2 - xMin, y2 - yMin};
	setArea(coords);
    }

	/**
	 * Build a default line at the origin
	 */
    public Line() {
	super(0, 0, DEFAULT_LINE);
    }
}
