/*
 * Draws one scene view as a filled, bordered rectangle with the view's name centred on it. Colors
 * and font come from the enclosing ViewManager, which addNotify records, so the component must be
 * added to a ViewManager before it is painted. The view field can be reassigned by the manager's
 * layout, so it is not fixed for the component's lifetime.
 */
package fr.fenlevo.koala.extensions;

import fr.fenlevo.koala.customization.PropertySheet;
import fr.fenlevo.koala.graphics.View;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

class ViewComponent extends Component {

  View view;
  ViewManager parent;

  public ViewComponent(View view) {
    this.view = view;
  }

  public Dimension getMinimumSize() {
    // The manager's layout uses this as the floor for each miniature's width and height.
    return new Dimension(5, 5);
  }

  public void addNotify() {
    super.addNotify();
    parent = (ViewManager)getParent(); // defer initialization
  }

  public void paint(Graphics g) {
    Dimension dim = getSize();
    PropertySheet ps = view.getPropertySheet();

    // The current view is drawn in the manager's last-edited color; others use their sheet color,
    // or the manager foreground when none is set.
    if (parent.current == view) {
      g.setColor(parent.lastcolor);
    } else {
      Color color = (Color)ps.get(ViewManager.VIEWMANAGER_COLOR);
      if (color == null) {
	g.setColor(parent.getForeground());
      } else {
        g.setColor(color);
      }
    }
    // Width and height minus one keep the border inside the component's bounds.
    g.fillRect(0, 0, dim.width-1, dim.height-1);
    g.setColor(parent.getViewBorderColor());
    g.drawRect(0, 0, dim.width-1, dim.height-1);
    g.setColor(Color.black);
    Font font = parent.getFont();
    FontMetrics fm = getToolkit().getFontMetrics(font);
    String label = (String)ps.get(ViewManager.VIEWMANAGER_NAME);
    int sx = fm.stringWidth(label);
    int sy = fm.getAscent();
    g.setFont(font);
    // Centres the label using its pixel width and the font ascent: the baseline lies half an ascent
    // below the middle.
    g.drawString(label, dim.width/2 - sx/2, dim.height/2 + sy/2);
  }
}
