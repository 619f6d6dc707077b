/*
 * Holder that ties one property's view component and label to its PropertyEditor and the
 * PropertyReport it was built from.
 */
package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.customization.PropertyReport;

import java.awt.Component;
import java.beans.PropertyEditor;

public class PropertyGroup {

  public Component view;
  public Component label;
  public PropertyEditor editor;
  public PropertyReport report;

  PropertyGroup(Component v, Component l, PropertyEditor e, PropertyReport r) {
    view = v;
    label = l;
    editor = e;
    report = r;
  }
}
