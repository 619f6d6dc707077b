/*
 * Keeps a ViewManager in step with views opening and closing in its scene. On open it subscribes
 * the manager to the view, adds a miniature, sets its default color and redoes the layout; on
 * close it reverses this, changing the children only when a miniature for the view exists.
 */
package fr.fenlevo.koala.extensions;

import fr.fenlevo.koala.graphics.View;
import fr.fenlevo.koala.graphics.event.SceneViewEvent;
import fr.fenlevo.koala.graphics.event.SceneViewListener;

import java.awt.Component;

class ViewManagerListener implements SceneViewListener {

  ViewManager manager;

  public ViewManagerListener(ViewManager manager) {
    this.manager = manager;
  }

  public void viewOpened(SceneViewEvent e) {
    View view = e.getView();
    view.addViewWindowListener(manager);
    Component vc = manager.createViewComponent(view);
    manager.add(vc);
    manager.setViewDefaultProperties(view);
    // The new component is last among the children, and layout pairs components with the scene's
    // views by index.
    manager.doLayout();
    manager.repaint();
  }

  public void viewClosed(SceneViewEvent e) {
    View view = e.getView();
    view.removeViewWindowListener(manager);
    Component vc = manager.getViewComponent(view);
    if (vc != null) {
      vc.removeMouseListener(manager.listener);
      vc.removeMouseMotionListener(manager.listener);
      manager.remove(vc);
      manager.doLayout();
      manager.repaint();
    }
  }
}
