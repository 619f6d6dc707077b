package fr.fenlevo.koala.graphics;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 *
 *  An interactor that allows moving components.
 *
 *
 *  @see Interactor
 */

public class MoveInteractor extends Interactor implements MouseListener, MouseMotionListener {

  /**
   * Press point in component coordinates. The component follows the pointer, so after each drag
   * the pointer is back at this point relative to the component.
   */
  protected Point mouseRef;
  protected Point compOrigLocation = new Point();

  /**
   * True until a press arrives while enabled. A release sets it again, and so does a drag on an
   * InfiniteSurface. Drags and enter/exit events are ignored while it is true.
   */
  private boolean notReady = true;
  private Point delta = new Point();
  private boolean exited = false;
  private boolean autoscrollBool = true;

  /** The autoscroll shift. */
  protected int SHIFT = 10;

  private static final int NONE = 0;
  private static final int HORIZ = 1;
  private static final int VERT = 2;

  private int shiftState = NONE;

  /** Dispatches the mouse pressed event. If the enabled parameter is false, this method does nothing. */
  public void mousePressed(MouseEvent e) {
    if (!enabled)
      return;
    mouseRef = e.getPoint();
    // Location at press time, used only by the CTRL axis lock.
    compOrigLocation = e.getComponent().getLocation();
    notReady = false;
    exited = false;
    shiftState = NONE;
  }

  /**
   * Dispatches the mouse dragged event. When the mouse exits the current view and if the autoscroll parameter is true, a scrolling is performed. If the enabled
   * parameter is false, this method does nothing.
   */
  public void mouseDragged(MouseEvent e) {
    if (notReady || !enabled)
      return;
    // This is the step since the previous drag, not since the press. For example, press at (5,5)
    // and drag to (8,5): delta is (3,0), the component moves 3 px, and the pointer is again at
    // (5,5) in its coordinates.
    delta.x = e.getX() - mouseRef.x;
    delta.y = e.getY() - mouseRef.y;
    if (exited)
      autoscroll(e);

    // do not translate infinite surfaces
    if (e.getComponent() instanceof InfiniteSurface) {
      // Any further drags are ignored until the next press. Autoscroll above has already run for
      // this event.
      notReady = true;
      return;
    }
    Component comp = e.getComponent();
    Point p = comp.getLocation();
    p.translate(delta.x, delta.y);
    if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
      if (shiftState == NONE)
        shiftState = (Math.abs(p.x - compOrigLocation.x) < Math.abs(p.y - compOrigLocation.y)) ? VERT : HORIZ;
      if (shiftState == VERT)
        p.x = compOrigLocation.x;
      else
        p.y = compOrigLocation.y;
      }
    else
      shiftState = NONE;
    // The repaint is requested before the move, while the component is still at its old location.
    comp.repaint();
    comp.setLocation(p);
  }

  /** Does nothing. */
  public void mouseMoved(MouseEvent e) {}

  /** Does nothing. */
  public void mouseClicked(MouseEvent e) {}

  /** Dispatches the mouse released event. */
  public void mouseReleased(MouseEvent e) {
    notReady = true;
  }

  /** Dispatches the mouse entered event. If the enabled parameter is false, this method does nothing. */
  public void mouseEntered(MouseEvent e) {
    if (notReady || !enabled)
      return;
    exited = false;
  }

  /** Dispatches the mouse exited event. If the enabled parameter is false, this method does nothing. When autoscroll is true, later drags scroll the view. */
  public void mouseExited(MouseEvent e) {
    if (notReady || !enabled)
      return;
    // Stays false when autoscroll is off, so drags outside the view never scroll.
    exited = autoscrollBool;
  }

  /** Sets the autoscrolling status: true for autoscrolling, false otherwise. */
  public void setAutoscroll(boolean b) {
    autoscrollBool = b;
  }

  /** Gets the autoscrolling status: true for autoscrolling, false otherwise. */
  public boolean isAutoscroll() {
    return autoscrollBool;
  }

  /** Scrolls the current view. */
  private void autoscroll(MouseEvent e) {
    View currentView = View.getActiveView();
    if (currentView == null)
      return;
    Rectangle bounds = currentView.getBounds();
    // Bounds are put into screen coordinates so they can be compared with the absolute mouse
    // location.
    bounds.setLocation(currentView.getLocationOnScreen());

    Point loc = Scene.getScene(e.getComponent()).getLastMouseEventAbsoluteLocation();

    // Local variable that shadows the delta field.
    Point delta = new Point();

    // Leaving on the left or top shifts by +SHIFT; leaving on the right or bottom shifts by
    // -SHIFT.
    if (loc.x < bounds.x) {
      delta.x = SHIFT;
    }

    if (loc.y < bounds.y) {
      delta.y = SHIFT;
    }

    if (loc.x > bounds.x + bounds.width) {
      delta.x = -SHIFT;
    }

    if (loc.y > bounds.y + bounds.height) {
      delta.y = -SHIFT;
    }

    // test for the view position: avoid any shift if the top left corner is already reached.
    Point translation = currentView.getTranslation();
    // From here on delta holds the new absolute translation, not a shift.
    delta.translate(translation.x, translation.y);
    if (delta.x >= 0) delta.x = 0;
    if (delta.y >= 0) delta.y = 0;
    currentView.setTranslation(delta);
    currentView.repaint();
  }

}
