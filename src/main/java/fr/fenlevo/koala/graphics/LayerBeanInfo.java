/*
 * Supplies JavaBeans introspection data for Layer, which Introspector finds by the LayerBeanInfo
 * naming convention. Only bounds, read through the java.awt.Component accessors, is declared here;
 * getAdditionalBeanInfo merges in the full bean info of Group. Class objects are resolved on first
 * use through classForName and cached in static fields.
 */
package fr.fenlevo.koala.graphics;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class LayerBeanInfo extends SimpleBeanInfo {
  // Classes //////////////////////////////////////////////////////////////////

  static Class componentClass  = null;
  static Class groupClass     = null;

  // Property implementation //////////////////////////////////////////////////

  public PropertyDescriptor[] getPropertyDescriptors() {
    PropertyDescriptor[] settings = null;
    try {
      settings = new PropertyDescriptor[] {
        new PropertyDescriptor("bounds",
          componentClass != null ? componentClass
            : (componentClass = classForName("java.awt.Component"))),
      };
    }
    catch(IntrospectionException e) {
      e.printStackTrace();
    }
    // Null when the bounds descriptor could not be built; the exception has only been printed.
    return settings;
  }

  public BeanInfo[] getAdditionalBeanInfo() {
    try {
      return new BeanInfo[] {
        Introspector.getBeanInfo(groupClass != null ? groupClass
          : (groupClass = classForName("fr.fenlevo.koala.graphics.Group")))
      };
    } catch(IntrospectionException e) {
      e.printStackTrace();
    }
    return null;
  }
  
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
