/*
 * Builds a panel where the user picks a font family from the toolkit's font list, a style from a
 * three-entry choice and a point size typed into a text field. Each control's listener calls one
 * private setter. That setter updates its part among name, style and size, builds a new Font from
 * all three, and fires the "font" property with the previous font as old value before storing the
 * new one. The selected font stays null until the first such change, so getSelectedFont returns
 * null before the user acts.
 */
package fr.fenlevo.koala.lyptus.widgets;

import java.awt.Choice;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * This composite widget allows the user to select a font.
 * The property "font" is fired during font changes.
 */
public class FontChooser extends Panel {
  String name  = "Helvetica";
  int    style = Font.PLAIN;
  int    size  = 12;
  Font   current;
  Choice fontstyles;
  List  fontnames;
  TextField fontsize;

  public FontChooser() {
    super(new GridBagLayout());

    // One constraints object is reused for every child; GridBagLayout stores a copy on each add,
    // so later edits only affect components added afterwards.
    GridBagConstraints cstr = new GridBagConstraints();
    cstr.insets = new Insets(2,2,2,2);
    cstr.anchor = GridBagConstraints.NORTHWEST;
    cstr.weightx = 0;
    cstr.weighty = 1;
    cstr.fill = GridBagConstraints.VERTICAL;

    String fontList[] = Toolkit.getDefaultToolkit().getFontList();
    fontnames = new List(fontList.length, false);
    for (int i=0; i<fontList.length; i++)
      fontnames.add(fontList[i]);
    fontnames.setFont(getFont());
    // The name list sits at column 0 and spans both rows; with weighty 1 and vertical fill it
    // takes the panel's spare height.
    setConstraintsCoords(cstr, 0,0,1,2);
    add(fontnames, cstr);
    fontnames.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        setFontName(fontnames.getSelectedItem());
      }
    });

    // Labels
    cstr.weighty = 0;
    cstr.fill = GridBagConstraints.NONE;
    // The left inset of 30 separates the labels in column 1 from the list; it is set back to 2
    // before the column-2 controls are added.
    cstr.insets = new Insets(2,30,2,2);

    Label l = new Label("Style : ");
    setConstraintsCoords(cstr, 1,0,1,1);
    add(l, cstr);
    l = new Label("Size : ");
    l.setFont(getFont());
    setConstraintsCoords(cstr, 1,1,1,1);
    add(l, cstr);

    cstr.insets = new Insets(2,2,2,2);

    // Font style chooser
    fontstyles = new Choice();
    fontstyles.setFont(getFont());
    fontstyles.add("Plain");
    fontstyles.add("Bold");
    fontstyles.add("Italic");
    setConstraintsCoords(cstr, 2,0,1,1);
    add(fontstyles, cstr);
    fontstyles.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        String selected = (String)e.getItem();
        setFontStyle(selected);
      }
    });

    fontsize = new TextField("12");
    setConstraintsCoords(cstr, 2,1,1,1);
    add(fontsize, cstr);
    // A TextField fires its ActionEvent when Enter is pressed, so a typed size applies only then.
    fontsize.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        TextComponent tc = (TextComponent)e.getSource();
        setFontSize(tc.getText());
      }
    });
  }

  /**
   * Return the user's font selection.
   */
  public Font getSelectedFont() {
    return current;
  }

  private void setFontStyle(String st) {
    if (st.equals("Bold"))
      style = Font.BOLD;
    else if (st.equals("Italic"))
      style = Font.ITALIC;
    else
      style = Font.PLAIN;
    Font fnt = new Font(name, style, size);
    // The old value is read before current is overwritten. PropertyChangeSupport skips the event
    // when old and new fonts are equal, and fires whenever current is still null.
    changes.firePropertyChange("font", current, fnt);
    current = fnt;
  }

  private void setFontName(String name) {
    this.name = name;
    Font fnt = new Font(this.name, style, size);
    changes.firePropertyChange("font", current, fnt);
    current = fnt;
  }

  private void setFontSize(String size) {
    try {
      // Text that is not an integer throws before any field changes, so size, current and
      // listeners are left as they were; for example "1a" is ignored.
      this.size = Integer.parseInt(size);
      Font fnt = new Font(this.name, style, this.size);
      changes.firePropertyChange("font", current, fnt);
      current = fnt;
    } catch (NumberFormatException e) {}
  }

  private void setConstraintsCoords(GridBagConstraints cstr,
                                    int x, int y, int dx, int dy) {
    cstr.gridx = x;
    cstr.gridy = y;
    cstr.gridwidth = dx;
    cstr.gridheight = dy;
  }

  // Property change management
  private PropertyChangeSupport changes = new PropertyChangeSupport(this);
  /**
   * The changes field initializer runs before the constructor body, so the support object exists
   * before any control listener can reach a setter.
   */
  public void addPropertyChangeListener(PropertyChangeListener pcl) {
    changes.addPropertyChangeListener(pcl);
  }

  public void removePropertyChangeListener(PropertyChangeListener pcl) {
    changes.removePropertyChangeListener(pcl);
  }

  static public void main(String args[]) {
    Frame f = new Frame("Lyptus: Font Selection");
    f.add("Center", new FontChooser());
    f.setSize(400,200);
    f.show();
  }
}
