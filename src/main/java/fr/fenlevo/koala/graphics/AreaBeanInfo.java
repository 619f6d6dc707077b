/*
 * Supplies JavaBeans metadata for Area: a single "coordinates" property, plus Geometric's
 * introspected info through getAdditionalBeanInfo. Each class is looked up by name once and cached
 * in a static field.
 */
package fr.fenlevo.koala.graphics;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * A class that provides the information on the Grap<i>hic'</i> <code>Area</code> class.
 */
public class AreaBeanInfo extends SimpleBeanInfo  {

    static Class areaClass;

    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor[] pd = null;
        try {
            // The descriptor binds to Area's getCoordinates and setCoordinates; if introspection
            // fails, the trace is printed and null is returned.
            pd = new PropertyDescriptor[] {
                new PropertyDescriptor("coordinates",(areaClass!=null)? areaClass : (areaClass=classForName("fr.fenlevo.koala.graphics.Area")))
            };
        } catch (IntrospectionException e) { e.printStackTrace();}
        return pd;
    }

    static Class geometricClass;

    public BeanInfo[] getAdditionalBeanInfo() {
        try {
            BeanInfo[] parentbi = { Introspector.getBeanInfo((geometricClass!=null)? geometricClass : (geometricClass=classForName("fr.fenlevo.koala.graphics.Geometric"))) };
            return parentbi;
        } catch (IntrospectionException e) {
            e.printStackTrace();
            return null;
        }

    }

    static Class classForName(String name) {
        Class result = null;
        try {
            result = Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Turns a missing class into an unchecked error, so callers need no checked handler.
            throw new NoClassDefFoundError(e.getMessage());
        }
        return result;
    }
}
