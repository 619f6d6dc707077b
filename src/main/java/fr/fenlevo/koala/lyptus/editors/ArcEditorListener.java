/*
 * Turns mouse drags on an arc editor's two anchors into changes of the arc's angles, then records
 * the final angles as one command. A press on an anchor saves the mouse point and the angles. Each
 * drag sets the start angle (first anchor) or the extent (second anchor) from the horizontal mouse
 * offset, then refreshes the editor. The release puts the saved angles back and runs a
 * CmdTransformArc with the dragged ones through the editor's command manager. One instance is
 * shared by every ArcEditor, so its fields hold the state of the single drag in progress.
 */
package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.graphics.Arc;
import fr.fenlevo.koala.lyptus.commands.CmdTransformArc;
import fr.fenlevo.koala.lyptus.commands.CommandManager;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class ArcEditorListener extends MouseAdapter implements MouseMotionListener {

    private boolean dragged = false;
    private boolean ready = false;

    private Point mouseRef;
    private int index;
    private int startAngle;
    private int arcAngle;
    
    /* Basic listeners */

    public void mouseExited(MouseEvent event) {
	
	ArcEditor editor = (ArcEditor) event.getComponent();
	for (int i = 0; i < editor.anchors.length; i++) {
	    RAnchor a = editor.anchors[i];
	    a.state = 0;
	}
    }

    public void mousePressed(MouseEvent event) {
	
	// Check if a selection anchor was pressed
	ArcEditor editor = (ArcEditor) event.getComponent();
	Arc source = (Arc) editor.getSource();
	int i = editor.getAnchor(event.getX(), event.getY());
	index = i;

	if (i < 0) {
	    return;
	}

	// Save the mouse reference position
	mouseRef = event.getPoint();

	// Save the size ...
	startAngle = source.getStartAngle();
	// Stored as the end angle rather than the extent: a start of 30 and an extent of 90 give 120.
	arcAngle = source.getArcAngle() + startAngle;
	
	// ... and the anchor
	RAnchor a = editor.anchors[i];
	a.state = 1;
	editor.repaint();

	ready = true;
	dragged = false;
    }

    public void mouseReleased(MouseEvent event) {
	
	if (!ready || index < 0) {
	    return;
	}

	ArcEditor editor = (ArcEditor) event.getComponent();
	Arc source = (Arc) editor.getSource();
	editor.anchors[index].state = 0;
	
	if (!dragged) {
	    editor.repaint();
	    return;
	}
	
	// Add a command to transform the arc
	CommandManager manager = editor.getCommandManager();

	int currentStartAngle = source.getStartAngle();
	int currentArcAngle = source.getArcAngle();
	
	// Restores the press-time angles so that the command, built with the dragged angles, is what
	// applies the change.
	source.setStartAngle(startAngle);
	source.setArcAngle(arcAngle - startAngle);

	
	CmdTransformArc command = new CmdTransformArc(
                    source,
		    currentStartAngle,
		    currentArcAngle
		    );
	manager.exec(command, null);
	editor.anchors[index].state = 0;
	editor.repaint();

	ready = false;
	dragged = false;
    }

    public void mouseDragged(MouseEvent event) {
	
	if (!ready || index < 0) {
	    return;
	}

	ArcEditor editor = (ArcEditor) event.getComponent();
	Arc source = (Arc) editor.getSource();

	
	// Horizontal pixels are used directly as degrees; vertical movement is ignored.
	int newPosX = event.getX() - mouseRef.x;
	
	if (index == 0) {
	    source.setStartAngle((startAngle + newPosX ) % 360);
	}
	else {
	    // Keeps the start fixed and moves the end: with start 30, saved end 120 and a 20 pixel
	    // drag to the right, the extent becomes (120 + 20 - 30) % 360 = 110; the remainder keeps
	    // the sign of its left operand, so a large leftward drag gives a negative value.
	    source.setArcAngle((arcAngle + newPosX - startAngle) % 360);
	}
	
	editor.processSourceComponentEvent();
	editor.repaint();
	source.repaint();
	dragged = true;
    }

    public void mouseMoved(MouseEvent event) {}

}
