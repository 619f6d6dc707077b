/*
 * Text field that edits a property through its editor's text form. Pressing Enter passes the
 * field's text to setAsText. Text that the editor rejects with IllegalArgumentException is
 * ignored, and the field keeps what was typed.
 */
package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.lyptus.LookAndFeel;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;

class PropertyText extends TextField implements ActionListener {

  PropertyEditor editor;

  public PropertyText(PropertyEditor editor) {
    super(editor.getAsText());
    this.editor = editor;
    addActionListener(this);
    setFont(LookAndFeel.smallfont);
  }

  /**
   * Reloads the text when the peer is created. Empty text gets 30 columns, one or two characters
   * get 3, and longer text keeps the size set by the constructor.
   */
  public void addNotify() {
    super.addNotify();
    String s = editor.getAsText();
    setText(s);
    if (s.length() == 0) {
      setColumns(30);
    } else if (s.length() < 3) {
      setColumns(3);
    }
  }

  public void actionPerformed(ActionEvent ev) {
    try {
      editor.setAsText(getText());
    } catch (IllegalArgumentException e) {
    }
  }
}
