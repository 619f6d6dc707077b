/*
 * Lays out a vector of icon nodes in a grid on a canvas and paints the visible part with optional
 * truncated labels and selection colours. Mouse clicks become select, execute or outside callbacks
 * on a handler. computeTreeIconConstants derives cells per row and visible rows from the size,
 * icon dimension, gaps and label height, and sets the attached scrollbar's range. The scrollbar
 * listener turns a row value into start, the first painted node. paint and getCellIndexAt share
 * start and the cell sizes, so a click maps to the node drawn under it. A scrollbar must be
 * attached before the canvas is sized or given items, since the geometry step updates it.
 */
package fr.fenlevo.koala.lyptus.widgets;

import fr.fenlevo.koala.graphics.DoubleBuffering;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

/**
 * A canvas displaying a grid of icons with optional labels. Icons can be
 * selected and activated; events are reported to an IconBrowserHandler.
 */
public class IconBrowser extends Canvas implements AdjustmentListener {

  private static class BrowserMouseListener extends MouseAdapter {
    private IconBrowser owner;

    /**
     * A single click reports a selection and any higher click count reports execution; clicks past
     * the last node or outside the grid go to notifyOutside. No selection flag is changed here, so
     * the handler decides whether to call setSelected.
     */
    public void mouseClicked(MouseEvent ev) {
      IconBrowser ib = (IconBrowser)ev.getComponent();
      int cell = ib.getCellIndexAt(ev.getX(), ev.getY());
      int index = owner.start + cell;
      if (cell >= 0 && index >= 0 && index < owner.nodes.size()) {
        IconNode node = (IconNode)owner.nodes.elementAt(index);
        if (ev.getClickCount()==1) 
          owner.handler.notifySelect(owner, node, ev);
        else 
          owner.handler.notifyExecute(owner, node);
      }
      else
        owner.handler.notifyOutside(owner, ev);
    }

    BrowserMouseListener(IconBrowser owner) {
      this.owner = owner;
    }
  }

  /**
   * Constant to set a single icon selection policy (i.e. when an icon is
   * selected, all other icons are unselected).
   */
  public static final int SINGLE = 0;
  /**
   * Constant to set a multiple icon selection policy.
   */
  public static final int MULTIPLE = 1;

  Color selectColor = new Color(0,0,128);
  Color selectFontColor = Color.white;
  protected Vector nodes = new Vector();
  protected Vector selection = new Vector();
  protected Dimension idim = new Dimension(56,32);
  protected IconBrowserHandler handler;
  private int hgap = 14;
  private int vgap = 8;
  private int igap;
  private int selectionPolicy = MULTIPLE;
  private int labelHeight;
  private int start;
  private int nbVisibleRows;
  private int nbCellPerRow;
  private Scrollbar vscroll;
  private boolean labelVisible = true;
  private boolean outline = false;

  public IconBrowser(IconBrowserHandler handler) {
    this.handler = handler;
    addMouseListener(new BrowserMouseListener(this));
  }

  private synchronized void computeTreeIconConstants() {
    Dimension dim = getSize();
    // With a 400x200 canvas, 56x32 icons, vgap 8, hgap 14, igap 0 and a 15-pixel label, this gives
    // (400-8)/64 = 6 cells per row and (200-14)/61 = 3 visible rows.
    nbCellPerRow = (dim.width-vgap) / (idim.width+vgap);
    nbVisibleRows = (dim.height-hgap) / (idim.height+igap+labelHeight+hgap);

    // A canvas narrower than one cell leaves nbCellPerRow at 0, and the scrollbar is left
    // untouched since its range divides by it. Otherwise the maximum is rows plus one, e.g. 20
    // nodes at 6 per row gives 20/6+1 = 4.
    if (nbCellPerRow != 0) {
      vscroll.setMaximum(nodes.size() / nbCellPerRow + 1);
      vscroll.setVisibleAmount(nbVisibleRows);
      vscroll.setPageIncrement(nbVisibleRows);
      int delta = (nodes.size()-start)/nbCellPerRow;
      start = Math.max(0, vscroll.getValue()*nbCellPerRow);
    }
  }

  public void adjustmentValueChanged(AdjustmentEvent evt) {
    if (evt.getSource() == vscroll) {
      // The scrollbar value counts rows, so value 2 with 6 cells per row starts painting at node
      // 12.
      start = evt.getValue() * nbCellPerRow;
      repaint();
    }
  }

  public void setIconNameVisible(boolean flag) {
    labelVisible = flag;
    // The label height follows the flag, as in setFont and addNotify, which sets it when there is
    // no font yet.
    if (getFont() != null) {
      FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
      labelHeight = labelVisible ? fm.getDescent()+fm.getAscent()+2 : 0;
    }
    computeTreeIconConstants();
  }

  public void setOutlineIcon(boolean flag) {
    outline = flag;
  }

  public void add(Object item, URL iconURL, URL selectedIconURL, String name) {
    nodes.addElement(new IconNode(item, iconURL, selectedIconURL, name));
    computeTreeIconConstants();
  }

  public void remove(IconNode icon) {
    nodes.removeElement(icon);
    // Only nodes flagged as selected are in the selection vector, so the flag decides whether it
    // needs searching.
    if (icon.selected)
      selection.removeElement(icon);
  }

  public void removeAll() {
    start = 0;
    selection.removeAllElements();
    nodes.removeAllElements();
  }

  public int getSelectedNodeCount() {
    return selection.size();
  }

  public IconNode getSelectedNode(int index) {
    return (IconNode)selection.elementAt(index);
  }

  public void unselectAll() {
    for (int i=0; i<selection.size(); i++)
      ((IconNode)selection.elementAt(i)).selected = false;
    selection.removeAllElements();
  }

  public void setSelectionPolicy(int policy) { selectionPolicy = policy; }
  public int getSelectionPolicy() { return selectionPolicy; }
  public void setSelectionFontColor(Color fg)  { selectFontColor = fg; }
  public void setSelectionBackgroudColor(Color bg) { selectColor = bg;   }
  public void setHgap(int hgap) { this.hgap = hgap; }
  public void setVgap(int vgap) { this.vgap = vgap; }

  public void setSelected(IconNode node, boolean flag) {
    if (node == null) return;

    // Under SINGLE every node is cleared first, so reselecting an already selected node clears it
    // and the next branch adds it back, leaving only it selected.
    if (selectionPolicy == SINGLE)
      unselectAll();
    // Under MULTIPLE the vector changes only when the flag flips, which keeps each node in it at
    // most once.
    if (node.selected && !flag) selection.removeElement(node);
    else if (!node.selected && flag) selection.addElement(node);
    node.selected = flag;
  }

  public void setSize(int x, int y) {
    super.setSize(x,y);
    computeTreeIconConstants();
  }

  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);
    computeTreeIconConstants();
  }

  public void setFont(Font f) {
    super.setFont(f);
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    FontMetrics fm = toolkit.getFontMetrics(getFont());
    if (labelVisible)
      labelHeight = fm.getDescent()+fm.getAscent()+2;
    else 
      labelHeight = 0;
  }

  public void addNotify() {
    super.addNotify();
    // Get the hight for the icon label.
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    FontMetrics fm = toolkit.getFontMetrics(getFont());
    if (labelVisible)
      labelHeight = fm.getDescent()+fm.getAscent()+2;
    else 
      labelHeight = 0;
    computeTreeIconConstants();
  }

  public void paint(Graphics g) {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    FontMetrics fm = toolkit.getFontMetrics(getFont());
    Dimension dim = getSize();

    int x = vgap;
    int y = hgap;
    // maxLetter counts how many "X" widths fit across an icon; 56 pixels with 8-pixel letters
    // gives 7, and longer names are cut to 5 characters plus "...".
    int maxLetter = idim.width / fm.stringWidth("X");
    int iconYMargin = idim.height + igap + labelHeight + hgap;

    g.setFont(getFont());
    for (int i=start; i<nodes.size(); i++) {
      // Painting stops at the first row whose icon, label and gap would pass the bottom edge.
      if (y > dim.height - iconYMargin) break;
      IconNode node = (IconNode)nodes.elementAt(i);
      // Icons larger than the cell are drawn at cell size and smaller ones are centred; a 16x16
      // icon in 56x32 sits 20 pixels right and 8 down.
      int iw = Math.min(idim.width, node.icon.getIconWidth());
      int ih = Math.min(idim.height, node.icon.getIconHeight());
      int delta_x = Math.max(0,(idim.width - iw) / 2);
      int delta_y = Math.max(0,(idim.height - ih) / 2);
      if (node.selected)
        node.sicon.paintIcon(g, x+delta_x,y+delta_y, iw, ih, getBackground());
      else
        node.icon.paintIcon(g, x+delta_x,y+delta_y, iw, ih, getBackground());
      if (outline && node.selected) {
        g.setColor(Color.black);
        g.drawRect(x-2,y-2,(idim.width+3),(idim.height+3));
      }

      if (labelVisible) {
        // Truncate names that don't fit under the icon.
        String name = node.name;
        if (name.length() > maxLetter) {
          name = node.name.substring(0, maxLetter-2)+"...";
        }
        // Write the name of the object in rectangle, centered under the
        // icon. If the object is selected, write the name in the selection
        // colours.
        int l = fm.stringWidth(name);
        delta_x = Math.max(0,(idim.width - l) / 2);
        if (node.selected) {
          g.setColor(selectColor);
          g.fillRect(x, y+idim.height+igap+1, idim.width, labelHeight);
          g.setColor(selectFontColor);
        }
        else
          g.setColor(Color.black);
        g.drawString(name, x+delta_x, y+idim.height+igap+fm.getAscent()+1);
      }
      x += idim.width + vgap;
      // The row wraps when another cell would reach the right edge, moving down by icon height
      // plus gap, label and hgap.
      if ((x + idim.width + vgap) >= dim.width) {
        x = vgap;
        y += iconYMargin;
      }
    }
  }

  public void update(Graphics g) {
    DoubleBuffering.update(this, g);
  }

  public void setVerticalScrollbar(Scrollbar s) {
    // The previous scrollbar is unhooked so its events no longer move start;
    // adjustmentValueChanged also ignores any other source.
    if (vscroll != null) {
      vscroll.removeAdjustmentListener(this);
    }
    vscroll = s;
    vscroll.addAdjustmentListener(this);
  }

  /**
   * Set the icon dimension.
   * @param dim the dimension of the icon.
   */
  public void setIconDimension(Dimension dim) { idim = dim; }
  public void setIconGap(int igap) { this.igap = igap; }

  private int getCellIndexAt(int x, int y) {
    // Using the geometry above, a click at (100, 70) gives column (100-8)/64 = 1 and row
    // (70-14)/61 = 0, so cell 1, to which the listener adds start. Points past the counted columns
    // or rows give -1.
    int j = (x - vgap) / (idim.width + vgap);
    if (j >= nbCellPerRow) return -1;
    int i = (y - hgap)/(idim.height+igap+labelHeight+hgap);
    if (i >= nbVisibleRows) return -1;
    return i*nbCellPerRow+j;
  }
}
