package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.graphics.Arc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * An editor to manipulate Arc components on a graphic sheet
 * <br>
 */
public class ArcEditor extends BasicEditor {

    RAnchor[] anchors;
    static ArcEditorListener listener = new ArcEditorListener();
    static final int SIZE = 6;


    public ArcEditor() {
	anchors = new RAnchor[2];

	addMouseListener(listener);
	addMouseMotionListener(listener);

	// Initialization of the anchor points
	anchors[0] = new RAnchor();
	anchors[1] = new RAnchor();
    }

    protected Insets getBorders() {
        return borders;
    }	
    
    /* Basic operations */

    public void paint(Graphics g) {
	RAnchor a;
	for(int i = 0; i < anchors.length; i++) {
	    a = anchors[i];
	    // State 1 is set by the listener on press; 0 is set on release or exit.
	    if (a.state == 1)
	       g.setColor(Color.green);
	    else if (a.state == 0)
	       g.setColor(Color.orange);
	    else 
	       g.setColor(Color.red);

	    // The starting anchor is a square, and the other one is a circle
	    if (i == 0) {
	       g.fillRect(a.x, a.y, a.width, a.height);
	       g.setColor(Color.black);
	       g.drawRect(a.x, a.y, a.width, a.height);
	    }
	    else {
	       // The oval is drawn one pixel larger than the anchor bounds.
	       g.fillOval(a.x, a.y, a.width + 1, a.height + 1);
	       g.setColor(Color.black);
	       g.drawOval(a.x, a.y, a.width + 1, a.height + 1);
	    }
	}
    }

    protected void processSourceComponentEvent() {
	super.processSourceComponentEvent();
	// Anchors are recomputed only after the superclass has refitted this editor to the source.
	computeAnchors();
    }
    
    public void setSource(Component source) {
    if(! (source instanceof Arc)) {
	    throw new IllegalArgumentException("ERROR: ArcEditor is provided for editing Arc ONLY.");
    }
    super.setSource(source);
    }

    private void computeAnchors() {
        Rectangle r = source.getBounds();
	// Start angle converted from degrees to radians, so 90 becomes PI/2.
	double arcX = ((Arc)source).getStartAngle() * Math.PI * 2 / 360;
	// Arc extent in degrees converted to radians; added to the start angle below to reach the end
	// point.
	double arcY = ((Arc)source).getArcAngle() * Math.PI * 2 / 360;
	int x, y;
	int rx =  r.width / 2;
	int ry =  r.height / 2;
	

	// Starting anchor
        x = (int) ((r.width / 2)  +  rx * Math.cos(arcX));
        // Y is subtracted because screen y grows downward, so positive angles turn
        // counterclockwise. Example: width 100, start 0 gives x = 50 + 50 = 100, y = height/2.
        y = (int) ((r.height / 2) - ry * Math.sin(arcX));
        anchors[0].setBounds(x, y, SIZE, SIZE);
		

	// Ending anchor
        x = (int) ((r.width / 2)  +  rx * Math.cos(arcX + arcY));
        // The ending anchor sits at start plus extent on the same ellipse.
        y = (int) ((r.height / 2) - ry * Math.sin(arcX + arcY));
        anchors[1].setBounds(x, y, SIZE, SIZE);
		
    }

    // Return the anchor located at the point (x,y).
    // It return -1 if no anchor contain this point.
    int getAnchor(int x, int y) {
	for (int i = 0; i < anchors.length; i++) {
	    if (anchors[i].contains(x, y)) {
		return i;
	    }
	}
	return -1;
    }

    private static Insets borders = new Insets(4, 4, 4, 4);

}
