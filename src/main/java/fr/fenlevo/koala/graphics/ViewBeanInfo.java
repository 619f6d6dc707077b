/*
 * Describes View to bean builder tools: four bound properties (scene, translation, zoomCenter,
 * zoom) and one propertyChange event set. Class objects are looked up by name through loadClass
 * and cached in static fields, and any IntrospectionException is rethrown as an Error.
 */
package fr.fenlevo.koala.graphics;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ViewBeanInfo extends SimpleBeanInfo {
    /**
     * Resolved once when the class initializes; viewClass is filled in as a side effect, so later
     * lookups reuse it.
     */
    private static final Class beanClass = (ViewBeanInfo.viewClass != null) ?
        ViewBeanInfo.viewClass : (ViewBeanInfo.viewClass = loadClass("fr.fenlevo.koala.graphics.View"));
    static Class viewClass;
    static Class propertyChangeListenerClass;
    
    public PropertyDescriptor[] getPropertyDescriptors() {
            PropertyDescriptor d1, d2, d3, d4;
        try {
            d1 = new PropertyDescriptor("scene", beanClass);
            d1.setBound(true);
            d2 = new PropertyDescriptor("translation", beanClass);
            d2.setBound(true);
            d3 = new PropertyDescriptor("zoomCenter", beanClass);
            d3.setBound(true);
            d4 = new PropertyDescriptor("zoom", beanClass);
            d4.setBound(true);
        } catch (IntrospectionException e) {
            throw new Error(e.toString());
        }
        
        // The order is reversed from creation, so index 0 is zoom and index 3 is scene.
        PropertyDescriptor rv[] = {d4, d3, d2, d1};
        return rv;

    }
    
    public int getDefaultPropertyIndex() {
        // With the array order above, index 3 selects d1, the scene property.
        return 3;
    }
    
    public EventSetDescriptor[] getEventSetDescriptors() {
            EventSetDescriptor d1;
        try {
            // The listener class is loaded on the first call and reused from
            // propertyChangeListenerClass afterwards.
            d1 = new EventSetDescriptor(beanClass, "propertyChange",
                                        ((propertyChangeListenerClass != null) ?
                                         propertyChangeListenerClass :
                                         (propertyChangeListenerClass = loadClass("java.beans.PropertyChangeListener"))),
                                        "propertyChange");
            d1.setDisplayName("bound property change");
        } catch (IntrospectionException e) {
            throw new Error(e.toString());
        }
        
        EventSetDescriptor rv[] = {d1};
        return rv;
        
    }

    static Class loadClass(String cls) {
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            // Turning the checked exception into an Error lets the static field initializer call
            // this method.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
