package fr.fenlevo.koala.lyptus.widgets;

import fr.fenlevo.koala.beans.ImageManager;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

/**
 * The KButton widget is a little button with image icons. There are two
 * images: the normal icon displayed when the button is enabled and the
 * selected icon which is displayed when the button is disabled.
 */
public class KButton extends Component implements MouseListener {
  protected ImageManager image;
  protected ImageManager simage;
  protected ImageManager current;
  protected int          icon_width, icon_height;
  protected int          border;
  /**
   * True while the mouse is pressed; paint then draws the button sunk.
   */
  private boolean        state = false;
  private static final int BORDER = 2;
  private static Color  incolor = new Color(0xd2, 0xd2, 0xd2);
  private static Color  scolor = new Color(0xaa, 0xaa, 0xaa);
  private Color outcolor;

  /**
   * Create a new KButton using the image found in url.
   */
  public KButton(URL url) {
    this(url, null);
  }

  /**
   * Create a new KButton using the image found in url.
   * The selected icon can be different and can be found at a different
   * url. For instance, one can create a button with full colors as
   * unselected icon and some shade of grey as selected icon.
   * When the button is disabled, its icon is set to the selection icon.
   *
   * @param url  The url of the unselected icon.
   * @param surl The url of the selected icon.
   */
  public KButton(URL url, URL surl) {
    // The button is sized to the larger of the two icons in each dimension; a null URL contributes
    // 0.
    if (url != null) {
      image = new ImageManager(url);
      icon_width  = image.getIconWidth();
      icon_height = image.getIconHeight();
    }
    current = image;
    if (surl != null) {
      simage = new ImageManager(surl);
      icon_width  = Math.max(simage.getIconWidth(), icon_width);
      icon_height = Math.max(simage.getIconHeight(), icon_height);
    }
    
    // Sized here and again in addNotify, once the peer can report the final icon sizes.
    setSize(getPreferredSize());
    addMouseListener(this);
  }

  public void addNotify() {
    super.addNotify();
    // The background at this point is what mouseExited restores after hovering.
    outcolor = getBackground();
    setSize(getPreferredSize());
  }

  /**
   * A disabled button shows the selected icon when one exists, and any pressed look is cleared.
   */
  public void setEnabled(boolean state) {
    super.setEnabled(state);
    this.state = false;
    current = ((!state && simage != null)?simage:image);
    repaint();
  }

  /**
   * Set the icon border
   */
  public void setBorder(int b) { border = b; }

  /**
   * For example, a 16x16 icon with border 2 gives 20x20.
   */
  public Dimension getPreferredSize() {
    int w = icon_width + border * 2;
    int h = icon_height + border * 2;
    return new Dimension(w,h);
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public void paint(Graphics g) {
    Dimension dim = getSize();
    int x, y;

    // Raised bevel when not pressed: white top and left, black bottom and right. Pressed reverses
    // them on scolor.
    if (!state) {
      g.setColor(getBackground());
      g.fillRect(0,0, dim.width-1, dim.height-1);
      g.setColor(Color.white);
      g.drawLine(0,0,dim.width-1,0);
      g.drawLine(0,0,0,dim.height-1);
      g.setColor(Color.black);
      g.drawLine(dim.width-1,0,dim.width-1,dim.height-1);
      g.drawLine(0,dim.height-1,dim.width-1,dim.height-1);
      g.setColor(Color.darkGray);
      g.drawLine(dim.width-2,2,dim.width-2,dim.height-2);
      g.drawLine(2,dim.height-2,dim.width-2,dim.height-2);
    } else {
      g.setColor(scolor);
      g.fillRect(0,0, dim.width-1, dim.height-1);
      g.setColor(Color.black);
      g.drawLine(0,0,dim.width-1,0);
      g.drawLine(0,0,0,dim.height-1);
      g.setColor(Color.white);
      g.drawLine(dim.width-1,0,dim.width-1,dim.height-1);
      g.drawLine(0,dim.height-1,dim.width-1,dim.height-1);
      g.setColor(Color.darkGray);
      g.drawLine(1,1,dim.width-3,1);
      g.drawLine(1,1,1,dim.height-3);
    }
    // The icon is centred in the area inside the border. For example, 20 pixels with border 2
    // leaves 16, and 2 + 16/2 - 16/2 puts it at 2. A button without a normal icon draws none while
    // enabled.
    dim.width  -= (border * 2);
    dim.height -= (border * 2);
    x = border + dim.width / 2 - icon_width / 2;
    y = border + dim.height / 2 - icon_height  / 2;
    if (current != null) current.paintIcon(g, x, y);
  }

  /**
   * When disabled every event is dropped, so no mouse listener runs.
   */
  public void processEvent(AWTEvent evt) {
    if (isEnabled())
      super.processEvent(evt);
  }

  public void mouseClicked(MouseEvent ev) {
  }

  public void mousePressed(MouseEvent ev) {
    state = true;
    repaint();
  }

  public void mouseReleased(MouseEvent ev) {
    state = false;
    repaint();
  }

  public void mouseEntered(MouseEvent ev) {
    setBackground(incolor);
    repaint();
  }

  public void mouseExited(MouseEvent ev) {
    state = false;
    setBackground(outcolor);
    repaint();
  }
}
