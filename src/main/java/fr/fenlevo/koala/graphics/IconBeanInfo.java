/*
 * Describes Icon as a JavaBean with one property, URL, which introspection reads and writes
 * through Icon's getURL and setURL. It also merges in the bean info of KGComponent. Both classes
 * are looked up by name on first use and cached in static fields.
 */
package fr.fenlevo.koala.graphics;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class IconBeanInfo extends SimpleBeanInfo {

    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor[] p = null;
        try {
            p = new PropertyDescriptor[] {
                new PropertyDescriptor("URL", iconClass != null ? iconClass : (iconClass=loadClass("fr.fenlevo.koala.graphics.Icon"))),
            };

        } catch (IntrospectionException e) {
            e.printStackTrace();
        }
        return p;
    }
   
    // Add the KGComponent properties
    public BeanInfo[] getAdditionalBeanInfo() {
        try {
            // On an introspection failure the stack trace is printed and null is returned, so no
            // extra bean info is added.
            return new BeanInfo[] { Introspector.getBeanInfo(kgComponentClass != null ? kgComponentClass : (kgComponentClass=loadClass("fr.fenlevo.koala.graphics.KGComponent"))) };
        } catch (IntrospectionException e) {
            e.printStackTrace();
            return null;
        }
    }

    static Class iconClass, kgComponentClass;

    /**
     * A missing class is turned into NoClassDefFoundError, an Error, so callers need not catch it.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
