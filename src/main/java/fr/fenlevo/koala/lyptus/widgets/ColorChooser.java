/*
 * Lets the user edit an RGB color in a panel with a square picker for two channels, a vertical
 * strip for the third, called the base, preview swatches for the previous and the current color,
 * and a row per channel with a mode checkbox, a scrollbar and a text field. The mode picks which
 * channel the strip controls; updateColorFromValue splits the shared color into base, cx and cy
 * for that mode, and the picker and strip draw from those values. Each editing path rebuilds
 * color, brings the other widgets into line and fires a "color" property change through changes.
 */
package fr.fenlevo.koala.lyptus.widgets;

import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.MemoryImageSource;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/** 
 * Color chooser
 * 
 * @see java.awt.Color
 * @see java.awt.Panel
 */
public class ColorChooser extends Panel {

  /**
   * Get color chooser instance.
   */
  public static ColorChooser create() {
    // Lazily makes one shared chooser and returns it on each later call; the public constructors
    // still build independent ones.
    if (instance == null) instance = new ColorChooser();
    return instance;
  }

  /**
   * Default constructor.
   */
  public ColorChooser() {
    this(Color.black);
  }

  /**
   * Constructor.
   * @param c color
   */
  public ColorChooser(Color c) {
    // Grid layout: picker in column 0 and base strip in column 1, each spanning five rows; column
    // 2 holds the previous swatch, the current swatch and the R, G and B rows, top to bottom.
    super(new GridBagLayout());
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    //
    Panel3D p1 = new Panel3D(false, true);
    p1.setInsets(new Insets(1, 1, 1, 1));
    FlowLayout fl1 = new FlowLayout(FlowLayout.LEFT, 0, 0);
    p1.setLayout(fl1);
    // The picker is built first and draws its image at once, reading mode and base, which the
    // field initializers have already set to RED and 0.
    p1.add(picker = new ColorPicker(this));
    setConstraintsCoords(gridBagConstraints, 0, 0, 1, 5);
    add(p1, gridBagConstraints);
    //
    Panel3D p2 = new Panel3D(false, true);
    p2.setInsets(new Insets(1, 1, 1, 1));
    FlowLayout fl2 = new FlowLayout(FlowLayout.LEFT, 0, 0);
    p2.setLayout(fl2);
    p2.add(chooser = new ColorBaseChooser(this));
    setConstraintsCoords(gridBagConstraints, 1, 0, 1, 5);
    add(p2, gridBagConstraints);
    //
    gridBagConstraints.anchor = GridBagConstraints.CENTER;
    CheckboxGroup group = new CheckboxGroup();
    //
    Panel3D prev = new Panel3D(false, false);
    FlowLayout flp = new FlowLayout(FlowLayout.LEFT, 0, 0);
    prev.setLayout(flp);
    prev.setInsets(new Insets(1, 1, 1, 1));
    prev.add(old = new Canvas());
    old.setSize(130, 50);
    old.setBackground(c);
    setConstraintsCoords(gridBagConstraints, 2, 0, 1, 1);
    add(prev, gridBagConstraints);
    //
    Panel3D cp = new Panel3D(false, false);
    FlowLayout cpl = new FlowLayout(FlowLayout.LEFT, 0, 0);
    cp.setLayout(cpl);
    cp.setInsets(new Insets(1, 1, 1, 1));
    cp.add(ccolor = new Canvas());
    ccolor.setSize(130, 50);
    // Only the previous swatch takes c; the current swatch and the text fields start from the
    // color field, black at this point, until setPreviousColor sets all of them.
    ccolor.setBackground(color);
    setConstraintsCoords(gridBagConstraints, 2, 1, 1, 1);
    add(cp, gridBagConstraints);
    //
    gridBagConstraints.insets = new Insets(0, 0, 0, 0);
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    //
    Container pr = new Panel();
    Checkbox cr;
    // All three checkboxes share one group, so picking a channel unchecks the others; R starts
    // checked because mode starts as RED.
    pr.add(cr = new Checkbox(" R", mode == RED, group));
    cr.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
	if (e.getStateChange() == ItemEvent.SELECTED && mode != RED) setMode(RED);
      }
    });
    cr.setFont(getFont());
    // With a visible amount of 1 and a maximum of 256, the highest value the scrollbar reaches is
    // 256 - 1 = 255.
    pr.add(rslider = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256));
    rslider.addAdjustmentListener(new ColorAdjustmentListener(RED));
    rslider.setFont(getFont());
    pr.add(rtext = new TextField(String.valueOf(color.getRed()), 3));
    rtext.addActionListener(new ColorTextListener(RED));
    rtext.setFont(getFont());
    setConstraintsCoords(gridBagConstraints, 2, 2, 1, 1);
    add(pr, gridBagConstraints);
    //
    Container pg = new Panel();
    Checkbox cg;
    pg.add(cg = new Checkbox(" G", mode == GREEN, group));
    cg.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
	if (e.getStateChange() == ItemEvent.SELECTED && mode != GREEN) setMode(GREEN);
      }
    });
    cg.setFont(getFont());
    pg.add(gslider = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256));
    gslider.addAdjustmentListener(new ColorAdjustmentListener(GREEN));
    gslider.setFont(getFont());
    pg.add(gtext = new TextField(String.valueOf(color.getGreen()), 3));
    gtext.addActionListener(new ColorTextListener(GREEN));
    gtext.setFont(getFont());
    setConstraintsCoords(gridBagConstraints, 2, 3, 1, 1);
    add(pg, gridBagConstraints);
    //
    Container pb = new Panel();
    Checkbox cb;
    pb.add(cb = new Checkbox(" B", mode == BLUE, group));
    cb.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
	if (e.getStateChange() == ItemEvent.SELECTED && mode != BLUE) setMode(BLUE);
      }
    });
    cb.setFont(getFont());
    pb.add(bslider = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256));
    bslider.addAdjustmentListener(new ColorAdjustmentListener(BLUE));
    bslider.setFont(getFont());
    pb.add(btext = new TextField(String.valueOf(color.getBlue()), 3));
    btext.addActionListener(new ColorTextListener(BLUE));
    btext.setFont(getFont());
    setConstraintsCoords(gridBagConstraints, 2, 4, 1, 1);
    add(pb, gridBagConstraints);
  }

  /**
   * Get the current color managed by the chooser.
   * @return color
   */
  public Color getColor() {
    return new Color(color.getRed(), color.getGreen(), color.getBlue());
  }

  /**
   * Set the previous selected color.
   * @param c color
   */
  public void setPreviousColor(Color c) {
    // Sets both swatches, the sliders, the text fields and the current color and rebuilds the
    // images, but fires no property change. c must not be null.
    old.setBackground(c);
    ccolor.setBackground(c);
    color = c;
    // AWT's Scrollbar.setValue sends no adjustment event and setText sends no action event, so
    // this sync does not loop back through the listeners below.
    rslider.setValue(c.getRed());
    rtext.setText(String.valueOf(c.getRed()));
    gslider.setValue(c.getGreen());
    gtext.setText(String.valueOf(c.getGreen()));
    bslider.setValue(c.getBlue());
    btext.setText(String.valueOf(c.getBlue()));
    // Must follow the assignment to color and come before the images are rebuilt, since the picker
    // image reads the base it refreshes.
    updateColorFromValue();
    chooser.createImage();
    picker.createImage();
    picker.repaint();
    chooser.repaint();
  }

  /**
   * Get the previous selected color.
   * @return color.
   */
  public Color getPreviousColor() {
    // Read back from the previous swatch's background, which only the constructor and
    // setPreviousColor set.
    return old.getBackground();
  }

  /**
   * Changing mode swaps the axes, so base and the marker are taken again from the color and both
   * images are rebuilt.
   */
  private void setMode(int mode) {
    this.mode = mode;
    // Runs after mode is stored because it reads mode to decide which channel becomes base; both
    // images follow because the picker's axes and the strip's gradient depend on mode.
    updateColorFromValue();
    picker.createImage();
    chooser.createImage();
    picker.repaint();
    chooser.repaint();
  }

  private void setBase(int base) {
    this.base = base;
    picker.createImage();
    picker.repaint();
    chooser.repaint();
  }

  private void updateColorFromValue() {
    // Example: color (200, 50, 10) in GREEN mode gives base 50, cx 10 and cy 200; cx and cy become
    // the picker's marker position in pixels.
    switch (mode) {
    case RED:
      base = color.getRed();
      cx = color.getBlue();
      cy = color.getGreen();
      break;
    case GREEN:
      base = color.getGreen();
      cx = color.getBlue();
      cy = color.getRed();
      break;
    case BLUE:
      base = color.getBlue();
      cx = color.getGreen();
      cy = color.getRed();
      break;
    }
    // Keeps the strip's own marker on the new base; the strip only writes its marker back to base
    // on mouse release.
    chooser.mybase = base;
  }

  private void setConstraintsCoords(GridBagConstraints gridBagConstraints,
      int gridx, int gridy, int gridwidth, int gridheight) {
    gridBagConstraints.gridx = gridx;
    gridBagConstraints.gridy = gridy;
    gridBagConstraints.gridwidth = gridwidth;
    gridBagConstraints.gridheight = gridheight;
  }

  // ColorPicker

  private static class ColorPicker extends Component implements MouseListener, MouseMotionListener {

    /**
     * Fixed 255 by 255 image; createImage sizes the component one pixel larger.
     */
    public ColorPicker(ColorChooser c) {
      super();
      this.owner = c;
      w = 255;
      h = 255;
      createImage();
      addMouseListener(this);
      addMouseMotionListener(this);
    }

    void createImage() {
      int[] rgb = new int[w * h];
      int i = 0;
      switch (owner.mode) {
      case RED: {
	int r = owner.base;
	for (int y = 0; y < h; y++) {
	  // Maps a row to a channel value by y*255/(h-1): row 0 gives 0, row 254 gives 255 and row 127
	  // gives 127*255/254 = 127.
	  int g = y * 255 / (h - 1);
	  for (int x = 0; x < w; x++) {
	    int b = x * 255 / (w - 1);
	    rgb[i++] = (255 << 24) | (r << 16) | (g << 8) | b;
	  }
	}
	break;
      }
      case GREEN: {
	int g = owner.base;
	for (int y = 0; y < h; y++) {
	  int r = y * 255 / (h - 1);
	  for (int x = 0; x < w; x++) {
	    int b = x * 255 / (w - 1);
	    rgb[i++] = (255 << 24) | (r << 16) | (g << 8) | b;
	  }
	}
	break;
      }
      case BLUE: {
	int b = owner.base;
	for (int y = 0; y < h; y++) {
	  int r = y * 255 / (h - 1);
	  for (int x = 0; x < w; x++) {
	    int g = x * 255 / (w - 1);
	    rgb[i++] = (255 << 24) | (r << 16) | (g << 8) | b;
	  }
	}
	break;
      }
      }
      // Calls Component.createImage(ImageProducer), not this no-argument method, turning the
      // packed opaque ARGB pixels into an image.
      img = createImage(new MemoryImageSource(w, h, rgb, 0, w));
      // One pixel wider and taller than the image, so with a 255-pixel image the marker lines at
      // the clamped value 255 still fall inside the component.
      setSize(img.getWidth(this) + 1, img.getHeight(this) + 1);
    }

    /**
     * Returning the current size keeps layout managers at the size createImage set.
     */
    public Dimension getPreferredSize() {
      return getSize();
    }

    public Dimension getMaximumSize() {
      return getSize();
    }

    public Dimension getMinimumSize() {
      return getSize();
    }

    public void paint(Graphics g) {
      Dimension d = getSize();
      g.drawImage(img, 0, 0, this);
      g.setColor(Color.lightGray);
      // Light gray crosshair at cx and cy, used directly as pixel positions.
      g.drawLine(owner.cx, 0, owner.cx, d.height - 1);
      g.drawLine(0, owner.cy, d.width - 1, owner.cy);
    }

    public void mouseClicked(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {
      // Clamping pins drags beyond the edges: x = -10 gives 0 and x = 300 gives 255.
      owner.cx = Math.max(Math.min(e.getX(), 255), 0);
      owner.cy = Math.max(Math.min(e.getY(), 255), 0);
      updateColorChooserPanel();
    }

    public void mouseReleased(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mouseMoved(MouseEvent e) {}

    public void mouseDragged(MouseEvent e) {
      owner.cx = Math.max(Math.min(e.getX(), 255), 0);
      owner.cy = Math.max(Math.min(e.getY(), 255), 0);
      updateColorChooserPanel();
    }

    /**
     * Rebuilds color from base, cy and cx with the same channel mapping as updateColorFromValue,
     * then updates only the two non-base rows; the picker image is not rebuilt since base is
     * unchanged, only its marker moves.
     */
    private void updateColorChooserPanel() {
      Color old = owner.color;
      switch (owner.mode) {
      case RED:
	owner.color = new Color(owner.base, owner.cy, owner.cx);
	owner.btext.setText(String.valueOf(owner.cx));
	owner.bslider.setValue(owner.cx);
	owner.gtext.setText(String.valueOf(owner.cy));
	owner.gslider.setValue(owner.cy);
	break;
      case GREEN:
	owner.color = new Color(owner.cy, owner.base, owner.cx);
	owner.btext.setText(String.valueOf(owner.cx));
	owner.bslider.setValue(owner.cx);
	owner.rtext.setText(String.valueOf(owner.cy));
	owner.rslider.setValue(owner.cy);
	break;
      case BLUE:
	owner.color = new Color(owner.cy, owner.cx, owner.base);
	owner.gtext.setText(String.valueOf(owner.cx));
	owner.gslider.setValue(owner.cx);
	owner.rtext.setText(String.valueOf(owner.cy));
	owner.rslider.setValue(owner.cy);
	break;
      }
      owner.picker.repaint();
      owner.ccolor.setBackground(owner.color);
      owner.ccolor.repaint();
      // PropertyChangeSupport fires nothing when old and new are equal, so a press that lands on
      // the current color notifies no one.
      owner.changes.firePropertyChange("color", old, owner.color);
    }

    private ColorChooser owner;
    Image img;
    int w, h; // dims
  }

  // ColorBaseChooser

  private static class ColorBaseChooser extends Component implements
      MouseListener, MouseMotionListener {
    public ColorBaseChooser(ColorChooser c) {
      super();
      this.owner = c;
      w = 20;
      // A 20 by 255 strip; its marker mybase is copied from base here and by updateColorFromValue.
      h = 255;
      mybase = owner.base;
      createImage();
      addMouseListener(this);
      addMouseMotionListener(this);
    }

    public void createImage() {
      int[] rgb = new int[w * h];
      int g, i = 0, b = 0;
      // Each mode draws a gradient in that channel alone, from 0 at the top to 255 at the bottom,
      // with the other two channels at 0; in every mode g holds the gradient value, shifted into
      // the mode's channel, and b stays 0.
      switch (owner.mode) {
      case RED:
	b = 0;
	for (int y = 0; y < h; y++) {
	  g = y * 255 / (h - 1);
	  for (int x = 0; x < w; x++)
	    rgb[i++] = (255 << 24) | (g << 16) | b;
	}
	break;
      case GREEN:
	b = 0;
	for (int y = 0; y < h; y++) {
	  g = y * 255 / (h - 1);
	  for (int x = 0; x < w; x++)
	    rgb[i++] = (255 << 24) | (g << 8) | b;
	}
	break;
      case BLUE:
	b = 0;
	for (int y = 0; y < h; y++) {
	  g = y * 255 / (h - 1);
	  for (int x = 0; x < w; x++)
	    rgb[i++] = (255 << 24) | g | b;
	}
	break;
      }
      img = createImage(new MemoryImageSource(w, h, rgb, 0, w));
      setSize(img.getWidth(this) + 1, img.getHeight(this) + 1);
    }

    public Dimension getPreferredSize() {
      return getSize();
    }

    public Dimension getMaximumSize() {
      return getSize();
    }

    public Dimension getMinimumSize() {
      return getSize();
    }

    public void paint(Graphics g) {
      Dimension d = getSize();
      g.drawImage(img, 0, 0, this);
      g.setColor(Color.lightGray);
      g.drawLine(0, mybase, d.width - 1, mybase);
    }

    public void mouseClicked(MouseEvent e) {}

    /**
     * Pressing and dragging only move the strip's marker; base and color change on release.
     */
    public void mousePressed(MouseEvent e) {
      mybase = Math.max(Math.min(e.getY(), 255), 0);
      repaint();
    }

    /**
     * Commits the marker: base is rebuilt into color with the mode's mapping, the base channel's
     * row is synced and the picker image is rebuilt, as every pixel of it carries base.
     */
    public void mouseReleased(MouseEvent e) {
      owner.base = mybase;
      Color old = owner.color;
      switch (owner.mode) {
      case RED:
	owner.color = new Color(owner.base, owner.cy, owner.cx);
	owner.rtext.setText(String.valueOf(owner.base));
	owner.rslider.setValue(owner.base);
	break;
      case GREEN:
	owner.color = new Color(owner.cy, owner.base, owner.cx);
	owner.gtext.setText(String.valueOf(owner.base));
	owner.gslider.setValue(owner.base);
	break;
      case BLUE:
	owner.color = new Color(owner.cy, owner.cx, owner.base);
	owner.btext.setText(String.valueOf(owner.base));
	owner.bslider.setValue(owner.base);
	break;
      }
      owner.ccolor.setBackground(owner.color);
      owner.ccolor.repaint();
      owner.picker.createImage();
      owner.picker.repaint();
      owner.changes.firePropertyChange("color", old, owner.color);
    }

    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mouseMoved(MouseEvent e) {}

    public void mouseDragged(MouseEvent e) {
      mybase = Math.max(Math.min(e.getY(), 255), 0);
      repaint();
    }

    private ColorChooser owner;
    Image img;
    int w, h; // dims
    int mybase;
  }

  // SLIDER AND TEXT FIELD LISTENERS

  private class ColorAdjustmentListener implements AdjustmentListener {
    public ColorAdjustmentListener(int m) {
      tmode = m;
    }

    /**
     * The scrollbar already keeps values in 0..255; the clamp guards the Color constructor, which
     * throws outside that range.
     */
    public void adjustmentValueChanged(AdjustmentEvent e) {
      int v = Math.max(Math.min(e.getValue(), 255), 0);
      Color old = color;
      switch (tmode) {
      case RED:
	color = new Color(v, color.getGreen(), color.getBlue());
	updateColorFromValue();
	rtext.setText(String.valueOf(v));
	break;
      case GREEN:
	color = new Color(color.getRed(), v, color.getBlue());
	updateColorFromValue();
	gtext.setText(String.valueOf(v));
	break;
      case BLUE:
	color = new Color(color.getRed(), color.getGreen(), v);
	updateColorFromValue();
	btext.setText(String.valueOf(v));
	break;
      }
      // Only a change to the base channel alters the picker's pixels; a change to another channel
      // just moves the crosshair, which the repaint redraws from the new cx and cy.
      if (mode == tmode) picker.createImage();
      picker.repaint();
      chooser.repaint();
      changes.firePropertyChange("color", old, color);
      ccolor.setBackground(color);
      ccolor.repaint();
    }

    int tmode;
  }

  private class ColorTextListener implements ActionListener {
    public ColorTextListener(int m) {
      tmode = m;
    }

    /**
     * Runs when Enter is pressed in the field.
     */
    public void actionPerformed(ActionEvent e) {
      TextComponent t = (TextComponent) e.getSource();
      int v = 0;
      try {
	// Unparseable text leaves v at 0, and the clamp below turns "300" into 255 and "-5" into 0.
	v = Integer.parseInt(t.getText());
      } catch (NumberFormatException exc) {
      }
      v = Math.max(Math.min(v, 255), 0);
      Color old = color;
      switch (tmode) {
      case RED:
	color = new Color(v, color.getGreen(), color.getBlue());
	updateColorFromValue();
	rslider.setValue(v);
	break;
      case GREEN:
	color = new Color(color.getRed(), v, color.getBlue());
	updateColorFromValue();
	gslider.setValue(v);
	break;
      case BLUE:
	color = new Color(color.getRed(), color.getGreen(), v);
	updateColorFromValue();
	bslider.setValue(v);
	break;
      }
      if (mode == tmode) picker.createImage();
      picker.repaint();
      chooser.repaint();
      ccolor.setBackground(color);
      ccolor.repaint();
      changes.firePropertyChange("color", old, color);
    }

    int tmode;
  }

  // VARIABLES

  static final int RED = 0;
  static final int GREEN = 1;
  static final int BLUE = 2;
  /**
   * mode names the channel the strip controls, as RED, GREEN or BLUE; base is that channel's value
   * and cx and cy are the other two, placed on the picker's axes as updateColorFromValue lays out.
   */
  private int mode = RED;
  private int base;
  private int cx, cy;
  private Scrollbar rslider, gslider, bslider;
  private TextField rtext, gtext, btext;
  private Color color = new Color(0, 0, 0);
  ColorPicker picker;
  ColorBaseChooser chooser;
  Canvas ccolor, old;
  static ColorChooser instance;

  /**
   * Fires the "color" property change with this chooser as source.
   */
  private PropertyChangeSupport changes = new PropertyChangeSupport(this);

  /**
   * Add a new listener.
   * @param l listener.
   */
  public void addPropertyChangeListener(PropertyChangeListener l) {
    changes.addPropertyChangeListener(l);
  }
  
  /**
   * Remove a listener.
   * @param l listener.
   */
  public void removePropertyChangeListener(PropertyChangeListener l) {
    changes.removePropertyChangeListener(l);
  }
}
