package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.graphics.Area;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * An editor to manipulate Area components on a graphic sheet
 * <br>
 */
public class AreaEditor extends BasicEditor {

    RAnchor[] anchors;
    static AreaEditorListener listener = new AreaEditorListener();
    static final int SIZE = 6;

    public AreaEditor() {
	// anchors stays null until setSource runs, so a source must be set before painting.
	addMouseListener(listener);
	addMouseMotionListener(listener);
    }

    protected Insets getBorders() {
	return borders;
    }	
    
    /* Basic operations */

    public void paint(Graphics g) {
	for(int i = 0; i < anchors.length; i++) {
	    anchors[i].paint(g);
	}
    }

    protected void processSourceComponentEvent() {
	super.processSourceComponentEvent();
	computeAnchors();
    }
    
    public void setSource(Component source) {
	if(! (source instanceof Area)) {
	    throw new IllegalArgumentException("ERROR: AreaEditor is provided for editing Area ONLY.");
	}
	super.setSource(source);
	// Coordinates are flat x,y pairs: one anchor per pair, and an odd trailing value is ignored.
	mallocAnchors(((Area)source).getCoordinates().length / 2);
    }

    private void computeAnchors() {

	int[] coordinates = ((Area) source).getCoordinates();
	int size = coordinates.length / 2;
	
	// Reallocate when the point count changed since the last computation.
	if (size != anchors.length) {
	    mallocAnchors(size);
	}
	
	for (int i=0; i < size; i++) {
	    // Each anchor's top-left corner is placed on its point.
	    anchors[i].setBounds(coordinates[2*i], coordinates[2*i+1],
				    SIZE, SIZE);
	}	
    }

    private void mallocAnchors(int size) {
	anchors = new RAnchor[size];
	for (int i=0; i < anchors.length; i++) {
	    anchors[i] = new RAnchor();
	}
    }

    // Return the anchor located at the point (x,y).
    // It return -1 if no anchor contain this point.
    int getAnchor(int x, int y) {
	for (int i = 0; i < anchors.length; i++) {
	    if (anchors[i].contains(x, y))
		return i;
	}
	return -1;
    }

    // Return the anchor which is an intersection with one of the other anchors.
    // Return -1 if is not the case
    int getIntersectAnchor(int num) {
	// Returns the first other anchor overlapping anchor num; num must be a valid index.
	for (int i=0; i < anchors.length; i++) {
	    if (i==num)
		continue;

	    if (anchors[i].intersects(anchors[num])) {
		return i;
	    }
	}
	return -1;
    }
       
    private static Insets borders = new Insets(4, 4, 4, 4);

}
