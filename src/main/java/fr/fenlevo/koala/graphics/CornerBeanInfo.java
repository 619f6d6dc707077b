/*
 * Publishes only the enabled property, introspected on Component; if that fails the error is
 * printed and null is returned, which SimpleBeanInfo callers treat as no explicit descriptors.
 */
package fr.fenlevo.koala.graphics;

import java.awt.Component;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CornerBeanInfo extends SimpleBeanInfo {
  public PropertyDescriptor[] getPropertyDescriptors() {
    PropertyDescriptor[] pds = null;
    try {
    pds = new PropertyDescriptor[]{
      new PropertyDescriptor("enabled", Component.class)};
    } catch (IntrospectionException e) {
      e.printStackTrace();
    }
    return pds;
  }
}
