/*
 * Builds editable property rows for one KGComponent from its PropertySheet. Each row is a
 * PropertyGroup that pairs a label and a view with a PropertyEditor. The constructor walks the
 * sheet's property reports and keeps only those that have a value, an editor and a displayable
 * view. The parser listens to every editor it creates. When one fires a change, the new value is
 * written back to the sheet and the component is refreshed. A static block registers editors for
 * Point, Dimension and Color with PropertyEditorManager when the class is initialised.
 */
package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.customization.PropertyReport;
import fr.fenlevo.koala.customization.PropertySheet;
import fr.fenlevo.koala.customization.PropertySheetManager;
import fr.fenlevo.koala.graphics.KGComponent;
import fr.fenlevo.koala.lyptus.commands.Util;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.util.Enumeration;
import java.util.Vector;

public class PropertyParser implements PropertyChangeListener {

  protected KGComponent comp;
  protected PropertySheet sheet;
  protected PropertyGroup[] groups;

  /**
   * These fields are still null when the static block runs, so each conditional there always calls
   * loadClass.
   */
  static Class integerType, intEditorType;
  static Class booleanType, boolEditorType;
  static Class pointType, pointEditorType;
  static Class dimensionType, dimensionEditorType;
  static Class colorType, colorEditorType;

  static {
    // Registration is global to PropertyEditorManager. If a named class is missing, class
    // initialisation fails with NoClassDefFoundError.
    // Integer and Boolean use the editors that PropertyEditorManager finds by itself.
    PropertyEditorManager.registerEditor(
            (pointType != null) ? pointType : (pointType = loadClass("java.awt.Point")),
            (pointEditorType != null) ? pointEditorType : (pointEditorType = loadClass("fr.fenlevo.koala.graphics.PointEditor")));

    PropertyEditorManager.registerEditor(
            (dimensionType != null) ? dimensionType : (dimensionType = loadClass("java.awt.Dimension")),
            (dimensionEditorType != null) ? dimensionEditorType : (dimensionEditorType = loadClass("fr.fenlevo.koala.graphics.DimensionEditor")));

    PropertyEditorManager.registerEditor(
            (colorType != null) ? colorType : (colorType = loadClass("java.awt.Color")),
            (colorEditorType != null) ? colorEditorType : (colorEditorType = loadClass("fr.fenlevo.koala.lyptus.editors.ColorEditor")));
  }

  /**
   * The groups keep the order of the sheet's reports, and skipped reports leave no gap. The Vector
   * is copied into an array so that lookups in propertyChange use a fixed-size array.
   */
  public PropertyParser(KGComponent comp) {
    this.comp = comp;
    this.sheet = PropertySheetManager.getPropertySheet(comp);

    Vector vec = new Vector();
    Enumeration e = sheet.getPropertyReports().elements();
    while (e.hasMoreElements()) {
      PropertyReport r = (PropertyReport) e.nextElement();
      PropertyGroup group = getPropertyGroup(r);
      if (group != null) {
        vec.addElement(group);
      }
    }

    groups = new PropertyGroup[vec.size()];
    for (int i = 0; i < vec.size(); i++) {
      groups[i] = (PropertyGroup) vec.elementAt(i);
    }
  }

  public PropertyGroup[] getPropertyGroups() {
    return groups;
  }

  /**
   * Returns null, so the report is skipped, in three cases: the sheet holds no value for the name,
   * no editor can be made, or the editor offers no way to display the value.
   */
  public PropertyGroup getPropertyGroup(PropertyReport r) {

    Object value = sheet.get(r.name);
    if (value == null) {
      return null;
    }

    PropertyEditor editor = null;
    Class klass = r.propertyEditorClass;
    // An editor class named by the report takes priority. If it cannot be instantiated, an error
    // is printed and the lookup falls back to the value's runtime class.
    if (klass != null) {
      try {
        editor = (PropertyEditor) klass.newInstance();
      } catch (Exception ex) {
        System.err.println("ERROR: Failed to use given editor, " + ex);
      }
    }
    if (editor == null) {
      editor = PropertyEditorManager.findEditor(value.getClass());
    }
    if (editor == null) {
      System.err.println("Warning: Can't find public property editor for property " + r.externalName + " / " + value.getClass() + ". Skipping");
      return null;
    }

    // The value is set before this parser becomes a listener, so any event that setValue fires
    // cannot reach propertyChange while groups is still being built.
    editor.setValue(value);
    editor.addPropertyChangeListener(this);

    Component view = null;

    // The checks run in this order. For example, an editor that offers both tags and text gets a
    // selector, and a paintable editor without a custom component falls through to the tag and
    // text checks.
    if (editor.isPaintable() && editor.supportsCustomEditor()) {
      view = getPropertyCanvas(Util.getFrame(comp), editor);
    } else if (editor.getTags() != null) {
      view = getPropertySelector(editor);
    } else if (editor.getAsText() != null) {
      view = getPropertyText(editor);
    } else {
      System.err.println("Warning: Property " + r.externalName + " has non-displayable editor. Skipping");
      return null;
    }

    Component label = getLabel(r);

    return new PropertyGroup(view, label, editor, r);
  }

  /**
   * Uses the last dot-separated segment of the external name, so "shape.width" becomes "width : ".
   */
  protected Component getLabel(PropertyReport r) {
    String s = r.externalName;
    int index = s.lastIndexOf('.');
    if (index != -1) {
      s = s.substring(index + 1);
    }
    return new Label(s + " : ");
  }

  /**
   * These protected factories let a subclass substitute its own view components.
   */
  protected Component getPropertyCanvas(Frame parent, PropertyEditor editor) {
    return new PropertyCanvas(parent, editor);
  }

  protected Component getPropertyText(PropertyEditor editor) {
    return new PropertyText(editor);
  }

  protected Component getPropertySelector(PropertyEditor editor) {
    return new PropertySelector(editor);
  }

  /**
   * Finds the group by identity of the firing editor. Each editor belongs to exactly one group,
   * because a new one is created per report.
   */
  public void propertyChange(PropertyChangeEvent ev) {

    if (ev.getSource() instanceof PropertyEditor) {
      PropertyEditor src = (PropertyEditor) ev.getSource();
      Object value = src.getValue();
      for (int i = 0; i < groups.length; i++) {
        if (groups[i].editor == src) {
          sheet.set(groups[i].report.name, value);
          // reset the bounds to force the component to refresh
          Rectangle b = comp.getBounds();
          comp.setBounds(0, 0, 0, 0);
          comp.setBounds(b.x, b.y, b.width, b.height);
          if (groups[i].view instanceof PropertyCanvas) {
            groups[i].view.repaint();
          }
        }
      }
    }
  }

  /**
   * Class.forName throws a checked ClassNotFoundException, which a static initialiser cannot
   * throw. Rewrapping it as an Error lets the static block use this helper.
   */
  static Class loadClass(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
