package fr.fenlevo.koala.lyptus.editors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * An editor to manipulate Component (which are perhaps KGComponent)
 * components on a graphic sheet
 * <br>
 */
public class ComponentEditor extends BasicEditor {

    Rectangle[] anchors;
    static ComponentEditorListener listener = new ComponentEditorListener();
    static final int SIZE = 6;

    public ComponentEditor() {
	// Eight resize handles; the array is filled only by computeAnchors, so painting requires it to
	// have run.
	anchors = new Rectangle[8];

	addMouseListener(listener);
	addMouseMotionListener(listener);
    }

    protected Insets getBorders() {
        return borders;
    }	
    
    /* Basic operations */

    public void paint(Graphics g) {
	Rectangle r;
	for(int i = 0; i < anchors.length; i++) {
	    r = anchors[i];
	    g.setColor(Color.green);
	    g.fillRect(r.x, r.y, r.width, r.height);
            g.setColor(Color.black);
	    g.drawRect(r.x, r.y, r.width, r.height);
	}
    }

    protected void processSourceComponentEvent() {
	super.processSourceComponentEvent();
	// Must follow the superclass call because anchors use this editor's new size.
	computeAnchors();
    }

    private void computeAnchors() {
	// Editor size, which already includes the borders around the source.
	int width = getSize().width;
	int height = getSize().height;
        // The selection uses 8 anchors located at these points:
        // (0,0) (width/2,0) (width,0) (0,height/2)
        // (width,height/2) (0,height)
        // (width/2,height) (width,height)

	int x = 3;
	anchors[0] = new Rectangle(0, 0, SIZE, SIZE);
	anchors[1] = new Rectangle(width / 2 - x, 0, SIZE, SIZE);
	// Offset by SIZE + 1 because drawRect covers width + 1 pixels. Example: width 108 gives x 101,
	// drawn up to 107.
	anchors[2] = new Rectangle(width - SIZE - 1, 0, SIZE, SIZE);
	anchors[3] = new Rectangle(0, height / 2 - x, SIZE, SIZE);
	anchors[4] = new Rectangle(width - SIZE - 1, height / 2 - x,
				   SIZE, SIZE);
	anchors[5] = new Rectangle(0, height - SIZE - 1, SIZE, SIZE);
	anchors[6] = new Rectangle(width / 2 - x - 1, height - SIZE - 1,
				   SIZE, SIZE);
	anchors[7] = new Rectangle(width - SIZE - 1, height - SIZE - 1,
				   SIZE, SIZE);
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
