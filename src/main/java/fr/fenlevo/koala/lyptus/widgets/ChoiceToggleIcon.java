/*
 * Shows one icon picked from several image URLs; a middle or right press opens a popup window
 * holding every choice, and any other press is handled as a plain ToggleIcon press. The
 * constructors build one ToggleIcon per URL in a private group, select the starting index and copy
 * that icon's manager. A press on an icon in the popup copies its manager, stores its index and
 * tells every registered ChoiceToggleListener before the popup closes.
 */
package fr.fenlevo.koala.lyptus.widgets;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.Vector;

/**
 * A toggle button with several choices icons.
 */
public class ChoiceToggleIcon extends ToggleIcon {

  public ChoiceToggleIcon(URL[] urls) {
    this(urls, false, null, 0);
  }

  public ChoiceToggleIcon(URL[] urls, int idx) {
    this(urls, false, null, idx);
  }

  public ChoiceToggleIcon(URL[] urls, boolean defaultValue, int idx) {
    this(urls, defaultValue, null, idx);
  }

  /**
   * idx must index into urls, so an empty array always throws here; the choices share their own
   * group g, while the group argument is stored on this icon itself.
   */
  public ChoiceToggleIcon(URL[] urls, boolean defaultValue, ToggleGroup group, int idx) {
    state = defaultValue;
    this.group = group;
    choices = new ToggleIcon[urls.length];
    ToggleGroup g = new ToggleGroup();
    for (int i = 0; i < urls.length; i++) choices[i] = new ToggleIcon(urls[i], false, g);
    choices[idx].setState(true);
    current = idx;
    manager = choices[idx].manager;    
    setState(defaultValue);    
  }

  public void paint(Graphics g) {
    super.paint(g);
  }

  public int getSelectedToggleIndex() {
    return current;
  }

  /**
   * Neither checks the range of i nor compares it with current, so listeners hear of every call;
   * the manager is left unchanged, unlike a pick in the popup.
   */
  public void setSelectedToggleIndex(int i) {
    current = i;
    notifyChoiceToggleListeners();
  }

  //
  // MOUSE LISTENER
  //

  public void mousePressed(MouseEvent e) {
    // With a single choice every press, whatever the button, falls through to ToggleIcon.
    if (choices.length > 1 && (e.getModifiers() & (InputEvent.BUTTON2_MASK | InputEvent.BUTTON3_MASK)) != 0) {
      // Built once and reused on later presses, as nothing clears this field after dispose.
      if (window == null) {
	Frame frame = getFrame(e.getComponent());
	window = new WindowChoice(this, frame);
      }
      Point p = e.getComponent().getLocationOnScreen();
      window.setLocation(p.x + e.getX() - 4, p.y + e.getY() - 4);
      window.show();
    } else super.mousePressed(e);
  }

  /**
   * The walk ends only at a Frame, so the component must lie inside one.
   */
  private static Frame getFrame(Component component) {
    while (!(component instanceof Frame)) component = component.getParent();
    return (Frame)component;
  }

  protected int current;
  WindowChoice window;
  ToggleIcon choices[];

  static class WindowChoice extends Window implements MouseListener {
    public WindowChoice(ChoiceToggleIcon owner, Frame frame) {
      super(frame);
      this.owner = owner;
      final Container cont = new Panel3D();
      addMouseListener(new MouseAdapter() {
	public void mouseExited(MouseEvent e) {
	  dispose();
	}
      });
      cont.setLayout(new FlowLayout());
      // Adding the choice icons here moves them into this window's panel, and the window listens
      // to each so a press on one makes the pick.
      for (int i = 0; i < owner.choices.length; i++) {
	cont.add(owner.choices[i]);
	owner.choices[i].addMouseListener(this);
      }
      Dimension d = cont.getPreferredSize();
      Insets insets = getInsets();
      setSize(d.width + insets.left + insets.right, d.height + insets.top + insets.bottom);
      add("Center", cont);
    }

    public void mousePressed(MouseEvent e) {
      ToggleIcon t = (ToggleIcon) e.getComponent();
      owner.manager = t.manager;
      int i;
      for (i = 0; i < owner.choices.length; i++) if (owner.choices[i] == t) break;
      owner.setSelectedToggleIndex(i);
      dispose();
      owner.repaint();
    }

    public void mouseClicked(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}

    private ChoiceToggleIcon owner;
  }

  //
  // LISTENERS MANAGEMENT
  //

  public void addChoiceToggleListener(ChoiceToggleListener listener) { listeners.addElement(listener); }
  public void removeChoiceToggleListener(ChoiceToggleListener listener) { listeners.removeElement(listener); }

  /**
   * Listeners run in the order added; one added twice runs twice, and removeElement drops only its
   * first entry.
   */
  protected void notifyChoiceToggleListeners() {
    for (int i = 0; i < listeners.size(); i++) {
      ChoiceToggleListener listener = (ChoiceToggleListener) listeners.elementAt(i);
      listener.choiceToggleValueChanged(current);
    }
  }

  private Vector listeners = new Vector(4);
}
