/*
 * Describes Scene as a bean by listing rootLayer as its explicit property and merging in the
 * introspected info of java.awt.Component. The Class objects are loaded by name on first use and
 * cached in static fields.
 */
package fr.fenlevo.koala.graphics;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SceneBeanInfo extends SimpleBeanInfo {
    static Class sceneClass;

    public PropertyDescriptor[] getPropertyDescriptors() {
	PropertyDescriptor[] result = null;
	try {
	    // Uses the getRootLayer and setRootLayer accessors. On IntrospectionException the result
	    // stays null.
	    result = new PropertyDescriptor[] { 
		new PropertyDescriptor ("rootLayer", (sceneClass != null) ? sceneClass : (sceneClass = SceneBeanInfo.loadClass ("fr.fenlevo.koala.graphics.Scene")))};
	} catch (IntrospectionException _ex) {
	    _ex.printStackTrace ();
	}
	return result;
    }
    
    static Class componentClass;
    public  BeanInfo[] getAdditionalBeanInfo () { 
	try {
	    return new BeanInfo[] { Introspector.getBeanInfo ((componentClass != null) ? componentClass : (componentClass = SceneBeanInfo.loadClass ("java.awt.Component"))) };
	} catch (IntrospectionException _ex) {
	    _ex.printStackTrace ();
	    return null;
	}
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error.
     */
    static Class loadClass (String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
