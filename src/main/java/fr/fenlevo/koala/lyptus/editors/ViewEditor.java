/*
 * Panel that frames a View with a horizontal pixel ruler on top, a vertical one on the left and a
 * filler in the corner where they meet, all placed by hand in doLayout. A click on either ruler
 * creates a Guide at the clicked position, converted into view coordinates, and runs it as a
 * CmdAddGuide through the CommandManager. Painting goes through DoubleBuffering.update.
 */
package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.graphics.DoubleBuffering;
import fr.fenlevo.koala.graphics.Fill3DRect;
import fr.fenlevo.koala.graphics.View;
import fr.fenlevo.koala.lyptus.commands.CmdAddGuide;
import fr.fenlevo.koala.lyptus.commands.CommandManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ViewEditor extends Panel {

  /**
   * One instance is shared by both rulers and tells them apart by orientation.
   */
  private static class PixelRulerListener extends MouseAdapter {

    private ViewEditor editor;

    public void mousePressed(MouseEvent ev) {
      PixelRuler ruler = (PixelRuler) ev.getComponent();
      Rectangle clip = editor.view.getClipArea();
      if (ruler.orientation == PixelRuler.HORIZONTAL) {
        // Converts the click into view coordinates as the clip origin plus pixels divided by zoom.
        // For example, clip x 50, zoom 2 and a click at 40 give 70. A click on the horizontal
        // ruler yields a vertical guide at that x.
        int offset = clip.x + (int) (ev.getX() / editor.view.getZoom());
        Guide g = new Guide(editor.manager, Guide.VERTICAL, offset);
        editor.manager.exec(new CmdAddGuide(g), null);
        g.repaint();
      } else {
        int offset = clip.y + (int) (ev.getY() / editor.view.getZoom());
        Guide g = new Guide(editor.manager, Guide.HORIZONTAL, offset);
        editor.manager.exec(new CmdAddGuide(g), null);
        g.repaint();
      }
    }

    PixelRulerListener(ViewEditor editor) {
      this.editor = editor;
    }
  }
  PixelRulerListener listener;
  PixelRuler horizontal;
  PixelRuler vertical;
  View view;
  Component fake;
  CommandManager manager;

  public ViewEditor(View v, CommandManager m) {

    listener = new PixelRulerListener(this);
    manager = m;
    view = v;

    horizontal = new PixelRuler(v, PixelRuler.HORIZONTAL);
    horizontal.addMouseListener(listener);

    vertical = new PixelRuler(v, PixelRuler.VERTICAL);
    vertical.addMouseListener(listener);

    // fills the corner where both rulers meet
    fake = new Fill3DRect();
    fake.setForeground(Color.lightGray);

    add(horizontal);
    add(vertical);
    add(v);
    add(fake);
  }

  /**
   * super.addNotify creates the rulers' peers, and with them the font metrics their preferred
   * sizes depend on. Laying out only after that call uses the real sizes.
   */
  public void addNotify() {
    super.addNotify();
    doLayout();
  }

  public void update(Graphics g) {
    DoubleBuffering.update(this, g);
  }

  public void doLayout() {

    Dimension hsize = horizontal.getPreferredSize();
    Dimension vsize = vertical.getPreferredSize();
    Dimension dim = getSize();
    Insets insets = getInsets();

    // The corner filler matches the vertical ruler's width, vsize.width+1.
    fake.setBounds(insets.left, insets.top, vsize.width + 1, hsize.height);
    // Each ruler ends at the inner edge of the panel.
    horizontal.setBounds(
            insets.left + vsize.width,
            insets.top,
            dim.width - insets.right - insets.left - vsize.width,
            hsize.height);
    // The vertical ruler starts one pixel higher, so it overlaps the bottom edge of the horizontal
    // ruler.
    vertical.setBounds(
            insets.left,
            insets.top + hsize.height - 1,
            vsize.width + 1,
            dim.height - insets.bottom - insets.top - hsize.height + 1);
    // Places the view to the right of the vertical ruler and below the horizontal one.
    view.setBounds(
            insets.left + vsize.width, hsize.height,
            dim.width - insets.right - vsize.width,
            dim.height - insets.bottom - hsize.height);
  }

  /**
   * Adds each ruler's preferred size to the view's preferred size on both axes.
   */
  public Dimension getPreferredSize() {
    Dimension hsize = horizontal.getPreferredSize();
    Dimension vsize = vertical.getPreferredSize();
    Dimension vpref = view.getPreferredSize();
    return new Dimension(hsize.width + vsize.width + vpref.width,
            hsize.height + vsize.height + vpref.height);
  }
}
