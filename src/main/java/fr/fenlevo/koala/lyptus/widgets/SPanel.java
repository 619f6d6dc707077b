/*
 * Panel that draws a dark-gray-over-white line across its top two pixel rows before the inherited
 * Container painting.
 */
package fr.fenlevo.koala.lyptus.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;

public class SPanel extends Panel {

  public SPanel () {
    super ();
  }

  public SPanel (LayoutManager lm) {
    super (lm);
  }

  public void paint (Graphics g) {
    Dimension d = this.getSize ();

    g.setColor (Color.darkGray);
    g.drawLine (0, 0, d.width-1, 0);
    g.setColor (Color.white);
    g.drawLine (0, 1, d.width-1, 1);

    super.paint (g);
  }

  public Insets getInsets () {
    // The 6-pixel top inset keeps laid-out children clear of those two rows plus a small gap.
    return new Insets (6, 4, 4, 4);
  }

}
