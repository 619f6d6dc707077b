package fr.fenlevo.koala.lyptus.widgets;

import fr.fenlevo.koala.beans.ImageManager;
import fr.fenlevo.koala.graphics.DoubleBuffering;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

/**
   This is a class to build icon buttons, since the class
   Button of the awt classes can't be used to display icons,
   and that there's no button class supporting icons and text
   at the same time. <br>
   <em> 
   A simple example:
   <pre>
        ButtonIcon button = new ButtonIcon ("Test");
        frame.add (button);
   </pre>
     The color of the text is black when the mouse exits from
   the button, and blue when the mouse enters the button.
*/
public class ButtonIcon extends Component {

  // The URL for the icon.
  protected URL url;

  // The name of the icon.
  protected String name;

  // The icon.
  protected Image image;

  // The Font of the icon name.
  protected Font f;

  // The size of the icon.
  protected int icon_width, icon_height;

  // The size of the name.
  protected int text_width, text_height;
	
  // The space between beside the text.
  protected int text_hspacing;
  // The space between below the text.
  protected int text_vspacing;
	
  // The space between the text and the icon when the icon is present.
  protected int hspace;

  /**
   * When true, the raised border is drawn even while the mouse is outside.
   */
  boolean always = false;

  /**
   * Border states: 0 none, 1 raised (hover), BORDER sunken (pressed).
   */
  private static final int BORDER = 2;
  /**
   * Creates an ButtonIcon with the specified name. The font used is
   * Helvetica 10.
   */
  public ButtonIcon(String s) {
    this(null,s,0,0,4,4,BORDER);
  }
  
  /**
   * Creates an ButtonIcon with the icon found with the URL. The image
   * is loaded by ImageManager. No name will appear on the screen.
   */
  public ButtonIcon(URL url) {
    this(url,null,0,0,4,4,BORDER);
  }
  
  /**
   * Creates an ButtonIcon with the specified name and the icon found
   * with the URL. The image is loaded by ImageManager. The font used is
   * Helvetica 10.
   */
  public ButtonIcon(URL url, String name) {
    this(url,name,0,0,4,4,BORDER);
  }
  
  /**
   * Creates an ButtonIcon with the specified name and the icon found
   * with the URL. The image is loaded by ImageManager. The font used is
   * Helvetica 10.
   */
  public ButtonIcon(URL url, String name, int x, int y) {
    this(url,name,x,y,4,4,BORDER);
  }
  
  /**
   @param name The name of the button.
   @param url The URL of the button's icon.
   @param h The space between the text and the left side.
   @param v The space between the text and the top.
   @param i The vertical space between the text and the icon.
  */
  public ButtonIcon(URL url, String name, int x, int y, int h,int v,int i) {
    this.url = url;
    this.name = name;
		
    text_hspacing = h;
    text_vspacing = v;
		
    hspace = i;
    setLocation(x,y);
		
    // The icon size comes from ImageManager here and is replaced by the image's own size once it
    // has fully loaded in paint.
    if (url != null) {
      ImageManager mgr =new ImageManager(url);
      image = mgr.getImage();
      icon_width = mgr.getIconWidth();
      icon_height = mgr.getIconHeight();
    }
    
    // Text is measured only when a name is given; text_height holds the ascent alone.
    if (name != null) {
      f = new Font("Helvetica",Font.PLAIN,10);
      FontMetrics ftm = getToolkit().getFontMetrics(f);
      text_width = ftm.stringWidth(name);
      text_height = ftm.getAscent();
    }
    
    // Install a listener to grab the mouse-pressed and released
    // events and update the border accordingly.
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
	((ButtonIcon)e.getSource()).setBorder(BORDER);
	repaint();
      }
      public void mouseReleased(MouseEvent e) {
	((ButtonIcon)e.getSource()).setBorder(1);
	repaint();
      }
      public void mouseEntered(MouseEvent e) {
	((ButtonIcon)e.getSource()).setBorder(1);
	repaint();
      }
      public void mouseExited(MouseEvent e) {
	((ButtonIcon)e.getSource()).setBorder(0);
	repaint();
      }
    });
  }
	
  /**
     When the component is disabled, the border
     is removed.
  */
  public void setEnabled(boolean b) {
    super.setEnabled(b);
    // Keeps a disabled button from showing a hover or pressed frame.
    if (!b) border = 0;
  }
  
  /**
     Set border to none, default or thick.
   */
  protected int border = 0;
  public void setBorder(int b) {
    border = b;
  }
  public void setName(String name) {
    this.name = name;
    // The constructor sets f only when a name was given; a button made without one takes the same
    // font here.
    if (f == null) f = new Font("Helvetica",Font.PLAIN,10);
    FontMetrics ftm = getToolkit().getFontMetrics(f);
    text_width = ftm.stringWidth(name);
    text_height = ftm.getAscent();
  }
  public String getName() {
    return name;
  }
  
  /**
     Only process events if the button is enabled.
  */
  public void processEvent(AWTEvent e) {
    // A disabled button drops every event, so the border listener and any added listeners see
    // nothing.
    if (isEnabled())
      super.processEvent(e);
  }
  
  /**
    Returns the preferred size for the button.
   */
  public Dimension getPreferredSize() {
    // Adds 2 pixels of border on each side. E.g. icon 16x16, text 30 wide with ascent 8, h=4, v=4,
    // i=2: height 16+2+8+8+4=38, width max(16,38)+4=42.
    int y = icon_height+hspace+text_height+2*text_vspacing;
    int x = Math.max(icon_width,text_width+2*text_hspacing);
    return new Dimension(x+4,y+4);
  }

  /**
     The border are always visible, not only when the mouse 
     enter the button.
  */
  public void setBorderAlwaysVisible(boolean always) {
    this.always = always;
  }

  public void paint(Graphics g) {
    Dimension d = getSize();
    int x = d.width/2;
    boolean enabled = isEnabled();

    // Draw the border.
    if (enabled) {
      // Sunken: black top-left and white bottom-right. The next branch swaps them to look raised.
      if (border == BORDER) {
        g.setColor(Color.black);
        g.drawRect(0,0,d.width-1,d.height-1);
        g.drawLine(1,1,d.width-2,1);
        g.drawLine(1,1,1,d.height-2);
        g.setColor(Color.white);
        g.drawLine(d.width-2,2,d.width-2,d.height-2);
        g.drawLine(2,d.height-2,d.width-2,d.height-2);
      } else if (border == 1 || always == true) {
        g.setColor(Color.black);
        g.drawRect(0,0,d.width-1,d.height-1);
        g.drawLine(d.width-2,2,d.width-2,d.height-1);
        g.drawLine(2,d.height-2,d.width-1,d.height-2);
        g.setColor(Color.white);
        g.drawLine(1,1,d.width-2,1);
        g.drawLine(1,1,1,d.height-2);
      }
    }

    if (image != null) {
      // Draws only once the image is fully loaded; this component, as observer, is repainted as
      // loading progresses.
      if (prepareImage(image,this)) {
	icon_width = image.getWidth(this);
	icon_height = image.getHeight(this);

        g.drawImage(image,x-icon_width/2,2,this);
      }
    }
    if (name != null) {
      x -= text_width/2;
      // The baseline lies below the icon and the gap, and the text is centered horizontally on x.
      int y = icon_height+hspace+text_height+text_vspacing/2;

      g.setFont(f);
      if (enabled) {
        // Blue while hovered or pressed, black otherwise, gray when disabled.
        if (border > 0) 
          g.setColor(Color.blue);
        else 
          g.setColor(Color.black);
      } else {
        g.setColor(Color.gray);
      }
      g.drawString(name,x,y);
    }
  }
	
  public void update (Graphics g) {
    DoubleBuffering.update(this, g);
  }

  public String toString() {
    return new StringBuffer("ButtonIcon").append(name).
      append(" [file:").append(url).append("]").toString();
  }
}
