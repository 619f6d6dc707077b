/*
 * Handles mouse input for every miniature of one ViewManager, sharing a single instance. A press
 * makes the clicked view current and records the press point and the view's translation; each drag
 * pans that view by the mouse offset from those values; a release lays out and repaints the
 * manager. Drag state lives in fields, so one drag is tracked at a time.
 */
package fr.fenlevo.koala.extensions;

import fr.fenlevo.koala.graphics.View;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class ViewComponentListener extends MouseAdapter
    implements MouseMotionListener {

  ViewManager manager;
  int firstx, firsty;
  Point firstTranslation;

  public ViewComponentListener(ViewManager manager) {
    this.manager = manager;
  }

  /**
   * The press point and the view's translation at the press are the reference for every later
   * drag offset.
   */
  public void mousePressed(MouseEvent e) {
    ViewComponent tc = (ViewComponent)e.getComponent();
    View v = tc.view;

    manager.current = v;
    manager.repaint();
    firstx = e.getX();
    firsty = e.getY(); 
    firstTranslation = v.getTranslation();
  }

  public void mouseDragged(MouseEvent e) {
    translateView(e);
  }

  public void mouseReleased(MouseEvent e) {
    manager.doLayout();
    manager.repaint();
    // When views are not repainted during drags, the view is repainted once here.
    if (!manager.isDynamicViewTranslation()) {
      ViewComponent tc = (ViewComponent)e.getComponent();
      tc.view.repaint();
    }
  }

  public void mouseMoved(MouseEvent e) {
  }

  private void translateView(MouseEvent e) {
    View current = manager.current;
    int dx = e.getX()-firstx;
    int dy = e.getY()-firsty;
    Point p = firstTranslation;
    // The view moves opposite the mouse and is clamped to at most 0 on each axis. Example: start
    // translation (-10,0) with dx 30 gives x -40, while dx -20 gives min(10,0) = 0.
    current.setTranslation(Math.min(p.x-dx, 0),
			   Math.min(p.y-dy, 0));
    if (manager.isDynamicViewTranslation()) 
      current.repaint();
  }
}
