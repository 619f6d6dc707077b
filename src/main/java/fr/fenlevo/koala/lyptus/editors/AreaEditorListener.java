/*
 * Lets the user drag one vertex of an area's polygon and records the result as a single command. A
 * press on an anchor saves the area's polygon and bounds and the offset from the vertex to the
 * mouse. Each drag rebuilds every vertex in parent coordinates and moves the pressed one with the
 * mouse, snapped to the grid when snapping is on. It then resizes the area to the vertices'
 * bounding box and stores the polygon relative to that box. The release restores the saved shape
 * and runs a CmdTransformArea with the dragged one. A single instance serves every AreaEditor, so
 * its fields describe only the current drag.
 */
package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.graphics.Area;
import fr.fenlevo.koala.lyptus.commands.CmdTransformArea;
import fr.fenlevo.koala.lyptus.commands.CommandManager;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class AreaEditorListener extends MouseAdapter implements MouseMotionListener {

    private boolean dragged = false;
    private boolean ready = false;

    /**
     * Vertex position minus mouse position at press time, so the vertex keeps its distance from
     * the pointer while it is dragged.
     */
    private Point mouseDec;
    private int index;
    private int iindex; //intersect index

    private Polygon oldarea;
    private Rectangle oldbounds;
    
    /* Basic listeners */

    public void mouseExited(MouseEvent event) {
	
	AreaEditor editor = (AreaEditor) event.getComponent();
	for (int i = 0; i < editor.anchors.length; i++) {
	    RAnchor a = editor.anchors[i];
	    a.state = 0;
	}
	editor.repaint();
    }

    public void mousePressed(MouseEvent event) {
	
	// Check if a selection anchor was pressed
	AreaEditor editor = (AreaEditor) event.getComponent();
	Area source = (Area) editor.getSource();
	int i = editor.getAnchor(event.getX(), event.getY());
	index = i;
	iindex = -1;
	    
	if (i < 0) {
	    return;
	}

	// Save Old area and all the anchors
	oldarea = source.getArea();
	// The bounds and the polygon are kept so the release can put them back before the command
	// applies the new shape.
	oldbounds = source.getBounds();
	
	// Get the point representing the anchor
	Point p = source.getCoordinate(i);
	if (p != null) {
	    // Offset between the anchor point and the mouse
	    mouseDec = new Point(p.x - event.getX(), p.y - event.getY());

	    // Select it
	    RAnchor a = editor.anchors[i];
	    a.state = 1;
	    editor.repaint();
	}

	ready = true;
	dragged = false;
    }

    public void mouseReleased(MouseEvent event) {
        Rectangle max;
	
	if (!ready || index < 0) {
	    return;
	}

	AreaEditor editor = (AreaEditor) event.getComponent();
	Area source = (Area) editor.getSource();
	editor.anchors[index].state = 0;
	
	if (!dragged) {
	    editor.repaint();
	    return;
	}
	
	// Add a command to transform the Area
	CommandManager manager = editor.getCommandManager();

	// Captures the dragged shape, then reverts the area, so the command starts from the press-time
	// state and performs the change itself.
	max = source.getBounds();
	Polygon newArea = source.getArea();
        
        source.setBounds(oldbounds);
        source.setArea(oldarea);
        
	CmdTransformArea command = new CmdTransformArea(source, max, newArea);
	manager.exec(command, null);
        
	ready = false;
	dragged = false;
    }
    
    // Compute and set Area's size to fit the bounds of its points
    private void setAreaSize(Area source) {
        int aCoord[] = source.getCoordinates();
        Point p = source.getLocation();
        int newX[] = new int[aCoord.length/2];
        int newY[] = new int[aCoord.length/2];

        for (int i=0;i<newX.length;i++) {
            newX[i] = aCoord[i*2] + p.x;
            newY[i] = aCoord[i*2+1] + p.y;
        }

        int xMin = newX[0]; int yMin = newY[0];
        int xMax = newX[0]; int yMax = newY[0];
        for (int i=0; i<newX.length; i++) {
            xMin = Math.min(xMin, newX[i]);
            yMin = Math.min(yMin, newY[i]);
            xMax = Math.max(xMax, newX[i]);
            yMax = Math.max(yMax, newY[i]);
        }
        source.setBounds(xMin,yMin,xMax-xMin,yMax-yMin);
    }

    public void mouseDragged(MouseEvent event) {
	
	if (!ready || index < 0) {
	    return;
	}

	AreaEditor editor = (AreaEditor) event.getComponent();
        Area source = (Area) editor.getSource();
	Snap snap = editor.getCommandManager().getCommandContext().getSnap();    
        int x = event.getX();
        int y = event.getY();
        // Get actual source's location and recompute new coordinates
        int sCoord[] = source.getCoordinates();
        Point sPoint = source.getLocation();
        int newX[] = new int[sCoord.length/2];
        int newY[] = new int[sCoord.length/2];
        // Compute the new source location and size
        for (int i=0; i<newX.length; i++) {
            if (i==index) {      // this is the modified point
                // Area location plus the vertex's press-time position, shifted by how far the
                // mouse has moved since the press.
                newX[i] = sPoint.x + x + mouseDec.x;
                newY[i] = sPoint.y + y + mouseDec.y;
                
                if (snap.isEnabled()) {
                    Dimension sDimension = snap.getSnapDimension();
                    // Integer division rounds toward zero onto the grid: with a grid width of 10,
                    // 27 becomes 20 and -7 becomes 0.
                    newX[i] = (newX[i] / sDimension.width) * sDimension.width;
                    newY[i] = (newY[i] / sDimension.height) * sDimension.height;
                }
            } else {
                newX[i] = sCoord[i*2] + sPoint.x;
                newY[i] = sCoord[i*2+1] + sPoint.y;
            }
        }

        // Bounding box of all vertices in parent coordinates; it becomes the area's new bounds.
        int xMin = newX[0]; int yMin = newY[0];
        int xMax = newX[0]; int yMax = newY[0];
        for (int i=0; i<newX.length; i++) {
            xMin = Math.min(xMin, newX[i]);
            yMin = Math.min(yMin, newY[i]);
            xMax = Math.max(xMax, newX[i]);
            yMax = Math.max(yMax, newY[i]);
        }
        
        // New size
	source.setBounds(xMin,yMin,xMax-xMin,yMax-yMin);

        // Modify Area
        for (int i=0; i<newX.length; i++) {
            // Vertices are stored relative to the box corner, so the smallest x and y become 0.
            newX[i] -= xMin;
            newY[i] -= yMin;
        }
        source.setArea(new Polygon(newX,newY,newX.length));
        
        // Compute new location of source from its smallest coordinates
	int sc[] = source.getCoordinates();
	// Smallest stored coordinates after setArea; the location is moved back by them so that
	// location plus that minimum equals the box corner.
	int xTemp = sc[0];
	int yTemp = sc[1];
        for (int i=2; i<sc.length; i+=2) {
            xTemp = Math.min(sc[i],xTemp);
            yTemp = Math.min(sc[i+1],yTemp);
        }
        
        // Set new position
        source.setLocation(xMin-xTemp, yMin-yTemp);

	// Re-fits the editor and its anchors to the new bounds before repainting.
	editor.processSourceComponentEvent();
	editor.repaint();
	source.repaint();
	dragged = true;
    }

    public void mouseMoved(MouseEvent event) {}

}
