/*
 * Clickable AWT component showing an image icon inside a bevelled border: raised when off, sunken
 * and filled with a state color when on, and lighter while the pointer hovers over it when off.
 * Pressing flips the state. With a ToggleGroup, switching on makes the group release its previous
 * icon, and a selected member ignores presses, so the group acts like radio buttons. Its size
 * follows the loaded icon plus the border.
 */
package fr.fenlevo.koala.lyptus.widgets;

import fr.fenlevo.koala.beans.ImageManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

public class ToggleIcon extends Component implements MouseListener {

  protected ImageManager manager;
  protected boolean     state = false;
  protected ToggleGroup group;

  /**
   * Pixel gap on each side between icon and edge; sizes add 2 * BORDER, e.g. a 16x16 icon gives a
   * 22x22 component.
   */
  protected final static int BORDER = 3;

  private Color     scolor = new Color (170, 170, 170);
  private Color     incolor = new Color (210, 210, 210);

  /**
   * True while the pointer is over the component; only changes the fill used in the off state.
   */
  private boolean   in = false;

  protected ToggleIcon () {
    super ();
  }

  public ToggleIcon (URL url) {
    this (url, false, null);
  }

  public ToggleIcon (URL url, boolean state) {
    this (url, state, null);
  }

  public ToggleIcon (URL url, boolean state, ToggleGroup group) {
    super ();
    setImage (url);
    this.state = state;
    this.group = group;
    // Going through setState registers an initially-on icon with its group, releasing any icon
    // selected before it.
    setState (state);
  }

  public void addNotify () {
    super.addNotify ();
    // Paired with the removal in removeNotify so add/remove cycles do not stack duplicate
    // listeners.
    addMouseListener (this);
  }

  public void removeNotify () {
    super.removeNotify ();
    removeMouseListener (this);
  }

  public void setImage (URL url) {
    this.manager = new ImageManager (url);
    this.setSize (manager.getIconWidth () + 2 * BORDER, 
		  manager.getIconHeight () + 2 * BORDER);
  }

  public Dimension getPreferredSize () {
    Dimension   d = new Dimension (manager.getIconWidth () + 2 * BORDER, 
				   manager.getIconHeight () + 2 * BORDER);
    return d;
  }
  
  public Dimension getMaximumSize () {
    return this.getPreferredSize ();
  }

  public Dimension getMinimumSize () {
    return this.getPreferredSize ();
  }

  public void setStateColor (Color color) {
    this.scolor = color;
  }

  /**
   * Turning on within a group makes the group switch off and repaint the previously selected icon;
   * turning off leaves the group's record untouched.
   */
  public void setState (boolean state) {
    this.state = state;
    if (this.group != null && state) { 
      this.group.setSelectedToggleIcon (this); 
    }
    repaint ();
  }

  public boolean getState () {
    return this.state;
  }

  public void paint (Graphics g) {
    Dimension d = this.getSize ();

    if (this.state == false) { 
      if (this.in == true) {
	g.setColor (this.incolor); 
      } else {
	g.setColor (Color.lightGray); 
      }
      // The fill stops one pixel short so the black right and bottom edges drawn next complete the
      // raised bevel.
      g.fillRect (0, 0, d.width-1, d.height-1);

      g.setColor (Color.black);
      g.drawLine (d.width-1, 0, d.width-1, d.height-1);
      g.drawLine (0, d.height-1, d.width-1, d.height-1);

      g.setColor (Color.darkGray);
      g.drawLine (d.width-2, 2, d.width-2, d.height-2);
      g.drawLine (2, d.height-2, d.width-2, d.height-2);

      g.setColor (Color.white);
      g.drawLine (0, 0, d.width-2, 0);
      g.drawLine (0, 0, 0, d.height-2);
    } else {
      // On: sunken bevel, dark on top and left, white on bottom and right, over the state color.
      g.setColor (this.scolor);
      g.fillRect (0, 0, d.width-1, d.height-1);

      g.setColor (Color.black);
      g.drawLine (0, 0, d.width-1, 0);
      g.drawLine (0, 0, 0, d.height-1);

      g.setColor (Color.darkGray);
      g.drawLine (1, 1, d.width-2, 1);
      g.drawLine (1, 1, 1, d.height-2);

      g.setColor (Color.white);
      g.drawLine (d.width-1, 1, d.width-1, d.height-1);
      g.drawLine (1, d.height-1, d.width-1, d.height-1);
    }

    int   width = d.width - 2 * BORDER;
    int   height = d.height - 2 * BORDER;

    // Centres the icon inside the border, e.g. a 30-wide component with a 16-wide icon gives 3 +
    // (24/2 - 8) = 7.
    this.manager.paintIcon (g, BORDER + (width/2 - this.manager.getIconWidth ()/2), 
			    BORDER + (height/2 - this.manager.getIconHeight ()/2));
  }

  public void mouseClicked (MouseEvent e) { }

  public void mousePressed (MouseEvent e) {
    ToggleIcon i = (ToggleIcon) e.getComponent ();
    // a selected icon inside a group cannot be switched off by clicking it
    if (this.group == null || this.state == false) {
      i.setState (! i.getState ());
      i.repaint ();
    }
  }

  public void mouseReleased (MouseEvent e) { }
  
  public void mouseEntered (MouseEvent e) {
    // Hover only changes the off-state fill, so the repaint shows the lighter shade.
    this.in = true;
    this.repaint ();
  }
  
  public void mouseExited (MouseEvent e) {
    this.in = false;
    this.repaint ();
  }

}
