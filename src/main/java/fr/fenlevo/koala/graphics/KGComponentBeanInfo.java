/*
 * Describes the JavaBeans properties of KGComponent for builder tools. getPropertyDescriptors
 * lists its editable properties, and getAdditionalBeanInfo adds everything introspection finds on
 * java.awt.Component. The Class objects both methods need are resolved lazily through classForName
 * and cached in static fields shared by every instance, so only the first call pays for the
 * lookup. An IntrospectionException is printed and turned into a null result rather than thrown.
 */
package fr.fenlevo.koala.graphics;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class KGComponentBeanInfo extends SimpleBeanInfo {
  // Classes //////////////////////////////////////////////////////////////////

  static Class kgComponentClass  = null;
  /**
   * Shared by both methods: whichever runs first resolves java.awt.Component, and the other reuses
   * it.
   */
  static Class componentClass    = null;
  static Class paintModeEditorClass = null;

  // Property implementation //////////////////////////////////////////////////

  public PropertyDescriptor[] getPropertyDescriptors() {
    PropertyDescriptor[] settings = null;
    try {
      // Each two-argument descriptor finds its accessors by bean naming: "gravity" needs
      // getGravity or isGravity plus setGravity on KGComponent, and a missing one throws
      // IntrospectionException. The three size properties name their getters explicitly because
      // they read the getInternal methods.
      settings = new PropertyDescriptor[] {
        new PropertyDescriptor("paintMode",
          kgComponentClass != null ? kgComponentClass
            : (kgComponentClass = classForName("fr.fenlevo.koala.graphics.KGComponent"))),
        new PropertyDescriptor("localPropertySheetPairs",
          kgComponentClass != null ? kgComponentClass
            : (kgComponentClass = classForName("fr.fenlevo.koala.graphics.KGComponent"))),
        new PropertyDescriptor("bounds",
          componentClass != null ? componentClass
            : (componentClass = classForName("java.awt.Component"))),
        new PropertyDescriptor("selectable",
          kgComponentClass != null ? kgComponentClass
            : (kgComponentClass = classForName("fr.fenlevo.koala.graphics.KGComponent"))),
        new PropertyDescriptor("gravity",
          kgComponentClass != null ? kgComponentClass
            : (kgComponentClass = classForName("fr.fenlevo.koala.graphics.KGComponent"))),
        new PropertyDescriptor("paintMode",
          kgComponentClass != null ? kgComponentClass
            : (kgComponentClass = classForName("fr.fenlevo.koala.graphics.KGComponent"))),
        new PropertyDescriptor("zoomable",
          kgComponentClass != null ? kgComponentClass
            : (kgComponentClass = classForName("fr.fenlevo.koala.graphics.KGComponent"))),
        new PropertyDescriptor("components",
          kgComponentClass != null ? kgComponentClass
            : (kgComponentClass = classForName("fr.fenlevo.koala.graphics.KGComponent"))),
        new PropertyDescriptor("mouseListeners",
          kgComponentClass != null ? kgComponentClass
            : (kgComponentClass = classForName("fr.fenlevo.koala.graphics.KGComponent"))),
        new PropertyDescriptor("mouseMotionListeners",
          kgComponentClass != null ? kgComponentClass
            : (kgComponentClass = classForName("fr.fenlevo.koala.graphics.KGComponent"))),
        new PropertyDescriptor("minimumSize",
          kgComponentClass != null ? kgComponentClass
            : (kgComponentClass = classForName("fr.fenlevo.koala.graphics.KGComponent")), 
            "getInternalMinimumSize", "setMinimumSize"),
        new PropertyDescriptor("maximumSize",
          kgComponentClass != null ? kgComponentClass
            : (kgComponentClass = classForName("fr.fenlevo.koala.graphics.KGComponent")), 
            "getInternalMaximumSize", "setMaximumSize"),
        new PropertyDescriptor("preferredSize",
          kgComponentClass != null ? kgComponentClass
            : (kgComponentClass = classForName("fr.fenlevo.koala.graphics.KGComponent")), 
            "getInternalPreferredSize", "setPreferredSize"),
      };
      // Index 0 is the first paintMode descriptor. The editor is loaded as the nested class
      // PaintModeEditor through its binary name, with a dollar sign.
      settings[0].setPropertyEditorClass(paintModeEditorClass != null ? paintModeEditorClass
        : (paintModeEditorClass = classForName("fr.fenlevo.koala.graphics.KGComponent$PaintModeEditor")));
    }
    catch(IntrospectionException e) {
      // settings is assigned only once the whole array is built, so any failing descriptor makes
      // the method return null, never a partial array.
      e.printStackTrace();
    }
    return settings;
  }

  public BeanInfo[] getAdditionalBeanInfo() {
    try {
      return new BeanInfo[] {
        Introspector.getBeanInfo(componentClass != null ? componentClass
          : (componentClass = classForName("java.awt.Component")))
      };
    } catch(IntrospectionException e) {
      e.printStackTrace();
    }
    // Reached only after an IntrospectionException; null means no additional bean info.
    return null;
  }
  
  /**
   * Wraps Class.forName so the lookup can sit inside expressions. The checked
   * ClassNotFoundException becomes an unchecked NoClassDefFoundError with the same message, which
   * the IntrospectionException handlers do not catch.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
