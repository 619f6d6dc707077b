/*
 * Describes TiledIcon to bean introspection: it declares a single tilePolicy property edited by
 * TiledIcon.TiledEditor and adds Icon's own BeanInfo for the inherited properties. Each class is
 * loaded by name once and cached in a static field.
 */
package fr.fenlevo.koala.extensions;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TiledIconBeanInfo extends SimpleBeanInfo {
  public PropertyDescriptor[] getPropertyDescriptors() {
    // Stays null if building the descriptor throws IntrospectionException, after the stack trace
    // is printed.
    PropertyDescriptor[] descr = null;
    try {
      descr = new PropertyDescriptor[]{
	new PropertyDescriptor("tilePolicy",
	  (tiledIconClass != null)? tiledIconClass : 
	  (tiledIconClass = loadClass("fr.fenlevo.koala.extensions.TiledIcon")))
      };
      descr[0].setPropertyEditorClass(
	(tiledEditorClass != null)? tiledEditorClass : 
	(tiledEditorClass = loadClass("fr.fenlevo.koala.extensions.TiledIcon$TiledEditor")));
    } catch (IntrospectionException e) {
      e.printStackTrace();
    }
    return descr;
  }

  public BeanInfo[] getAdditionalBeanInfo() {
    try {
      return new BeanInfo[]{
        Introspector.getBeanInfo(
          (iconClass != null)? iconClass : 
	    (iconClass = loadClass("fr.fenlevo.koala.graphics.Icon")))
      };
    } catch (IntrospectionException e) {
      e.printStackTrace();
    }
    // Reached only when introspecting Icon fails.
    return null;
  }

  static Class tiledIconClass, tiledEditorClass, iconClass;

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
