/*
 * Draws a rubber-band rectangle in the scene while the mouse is dragged and reports the final
 * rectangle to a DragCallback. A press records the start point in scene coordinates and adds the
 * box component, each drag resizes it, and release removes it and calls back only if a drag
 * happened. The ready flag ties the three events together, so drags and releases without a
 * matching press are ignored.
 */
package fr.fenlevo.koala.graphics;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class DragInteractor extends Interactor implements MouseMotionListener,
    MouseListener {
  private int firstx, firsty;
  protected Scene scene;
  protected Component box = new Rect();
  private int x, y, w, h;
  private DragCallback target;
  boolean ready = false;
  boolean dragged;

  public DragInteractor() {
    super();
  }

  public DragInteractor(DragCallback target) {
    super();
    this.target = target;
  }

  public void setDragCallback(DragCallback target) {
    this.target = target;
  }

  public DragCallback getDragCallback() {
    return target;
  }

  public Component setDragComponent(Component comp) {
    Component bg = comp;
    box = comp;
    return bg;
  }

  /**
   * Adds each ancestor's location up to the scene, turning component-relative coordinates into
   * scene coordinates; comp must lie inside the scene.
   */
  private Point relocate(Component comp, int x, int y) {
    Point p = new Point(x, y);
    Component c = comp;
    while (c != scene) {
      Point loc = c.getLocation();
      p.translate(loc.x, loc.y);
      c = c.getParent();
    }
    return p;
  }

  public void mousePressed(MouseEvent event) {
    if (!Interactor.enabled) {
      return;
    }
    scene = Scene.getScene(event.getComponent());
    Point loc = relocate(event.getComponent(), event.getX(), event.getY());
    firstx = loc.x;
    firsty = loc.y;
    box.setBounds(firstx, firsty, 0, 0);
    scene.add(box, "kg-interactif-private", null, 0);
    ready = true;
    dragged = false;
  }

  public void mouseDragged(MouseEvent event) {
    if (!ready) {
      return;
    }
    dragged = true;
    Point p = relocate(event.getComponent(), event.getX(), event.getY());
    // Normalises so width and height stay positive whatever the drag direction, e.g. start x 50
    // and pointer x 20 give x 20, width 30.
    x = Math.min(firstx, p.x);
    y = Math.min(firsty, p.y);
    w = Math.abs(firstx - p.x);
    h = Math.abs(firsty - p.y);
    if (firstx > p.x)
      x = firstx - w;
    if (firsty > p.y)
      y = firsty - h;
    // Repainting before and after the move clears the old area and draws the new one.
    box.repaint();
    box.setBounds(x, y, w, h);
    box.repaint();
  }

  public void mouseReleased(MouseEvent event) {
    if (!ready) {
      return;
    }
    scene.remove(box);
    scene.repaint(x, y, w, h);
    ready = false;
    // A press and release with no drag in between reports nothing.
    if (target != null && dragged) {
      target.dragged(new Rectangle(x, y, w, h), View.getActiveView());
    }
  }

  public void mouseMoved(MouseEvent event) {
  }

  public void mouseClicked(MouseEvent event) {
  }

  public void mouseEntered(MouseEvent event) {
  }

  public void mouseExited(MouseEvent event) {
  }
}
