/*
 * Modal dialog that shows a property editor's custom component with a Close button below it, and
 * uses the editor's class name as its title. The layout is null, so addNotify positions the body
 * and the button panel by hand once their preferred sizes are known, then sizes and places the
 * dialog. Any action event it receives, which here comes from the Close button, disposes the
 * dialog.
 */
package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.lyptus.LookAndFeel;
import fr.fenlevo.koala.lyptus.commands.CommandContext;
import fr.fenlevo.koala.lyptus.commands.Util;
import fr.fenlevo.koala.lyptus.widgets.SPanel;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;

class PropertyDialog extends Dialog implements ActionListener {

  PropertyEditor editor;
  Panel panel;
  Button closeButton;
  Component body;
  private static final int gap = 4;
  Frame parent;

  public PropertyDialog(Frame parent, PropertyEditor source) {

    super(parent, source.getClass().getName(), true);

    editor = source;
    this.parent = parent;

    setLayout(null);

    body = editor.getCustomEditor();
    body.setFont(LookAndFeel.smallfont);
    add(body);

    panel = new SPanel(new FlowLayout());
    closeButton = new Button(CommandContext.getString("Button.close"));
    closeButton.addActionListener(this);
    closeButton.setFont(LookAndFeel.smallfont);
    panel.add(closeButton);
    add(panel);
  }

  public Insets getInsets() {
    return new Insets(40, 10, 10, 10);
  }

  public void addNotify() {
    super.addNotify();
    Insets r = getInsets();

    Dimension dim = body.getPreferredSize();
    body.setBounds(r.left, r.top, dim.width, dim.height);

    // The button panel is as wide as the body, and 10 pixels taller than the button.
    Dimension dim2 = closeButton.getPreferredSize();

    panel.setBounds(r.left, r.top + dim.height + gap, dim.width, dim2.height + 10);

    // With a 200x100 body and a 20-pixel button, the dialog is 10+200+10=220 wide and
    // 40+100+4+20+10+14=188 high.
    setSize(r.left + dim.width + r.right, r.top + dim.height + gap + dim2.height + r.bottom + 14);

    Util.setDialogLocation(parent, this);
  }

  public void actionPerformed(ActionEvent ev) {
    dispose();
  }
}
