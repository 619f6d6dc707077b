/*
 * Puts a layer in the scene's interactive plane, shows the scene in a frame, and listens to that
 * layer with a scroll interactor whose speed factor is 2. A press, two drags and a release are
 * dispatched to the view on the event thread, and the view's translation is then checked. mouse
 * builds each event with button 1.
 */
package fr.fenlevo.koala.extensions;

import static org.junit.Assert.assertEquals;

import fr.fenlevo.koala.graphics.Layer;
import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.graphics.SceneFrame;
import fr.fenlevo.koala.graphics.View;

import java.awt.Point;
import java.awt.event.MouseEvent;

import org.junit.Test;

/**
 * Dragging on a view whose scene has a scroll interactor on its top layer pans the view.
 */
public class ScrollInteractorTest {
    @Test
    public void dragMovesTheTranslationTimesTheSpeed() throws Exception {
	Scene scene = new Scene();
	Layer events = new Layer();
	scene.add(events, Scene.INTERACTIF_LAYER, null, 0);
	SceneFrame frame = new SceneFrame(scene, 300, 300);
	View view = frame.view;
	try {
	    // Lets the frame's pending events run before listeners are added and events sent.
	    java.awt.EventQueue.invokeAndWait(() -> { });
	    ScrollInteractor scroll = new ScrollInteractor(null, false);
	    scroll.setSpeedFactor(2);
	    events.addMouseListener(scroll);
	    events.addMouseMotionListener(scroll);
	    java.awt.EventQueue.invokeAndWait(() -> {
		    mouse(view, MouseEvent.MOUSE_PRESSED, 50, 50);
		    mouse(view, MouseEvent.MOUSE_DRAGGED, 60, 45);
		    mouse(view, MouseEvent.MOUSE_DRAGGED, 70, 40);
		    mouse(view, MouseEvent.MOUSE_RELEASED, 70, 40);
		});
	    // The drag goes from (50,50) to (70,40), which is (20,-10); at speed 2 that becomes
	    // (40,-20).
	    assertEquals(new Point(40, -20), view.getTranslation());
	} finally {
	    frame.dispose();
	}
    }

    static void mouse(View view, int id, int x, int y) {
	// The button-1 mask is set only for press and drag; a release carries no held button.
	int mods = (id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED)
	    ? MouseEvent.BUTTON1_DOWN_MASK : 0;
	view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), mods, x, y, 1, false,
					  MouseEvent.BUTTON1));
    }
}
