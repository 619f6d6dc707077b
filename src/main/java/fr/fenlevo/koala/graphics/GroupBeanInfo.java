/*
 * Bean info for Group that declares six properties by name against the Group class. It adds
 * KGComponent's introspected info as extra bean info. Both classes are loaded lazily through
 * loadClass and cached in static fields.
 */
package fr.fenlevo.koala.graphics;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class GroupBeanInfo
extends SimpleBeanInfo {

	public PropertyDescriptor[] getPropertyDescriptors () {
		// If any descriptor fails with an IntrospectionException, the trace is printed and null is
		// returned instead of an array.
		PropertyDescriptor pd[] = null;
		try {
			pd = new PropertyDescriptor[] {
				new PropertyDescriptor (
					"symbolScene",
					(groupClass!=null) ? groupClass : (groupClass=loadClass("fr.fenlevo.koala.graphics.Group"))),
				new PropertyDescriptor (
					"symbolised",
					(groupClass!=null) ? groupClass : (groupClass=loadClass("fr.fenlevo.koala.graphics.Group"))),
				new PropertyDescriptor (
					"symbolComponent",
					(groupClass!=null) ? groupClass : (groupClass=loadClass("fr.fenlevo.koala.graphics.Group"))),
				new PropertyDescriptor (
					"addBehavior",
					(groupClass!=null) ? groupClass : (groupClass=loadClass("fr.fenlevo.koala.graphics.Group"))),
				new PropertyDescriptor (
					"stackingOrderLayers",
					(groupClass!=null) ? groupClass : (groupClass=loadClass("fr.fenlevo.koala.graphics.Group"))),
				new PropertyDescriptor (
					"components",
					(groupClass!=null) ? groupClass : (groupClass=loadClass("fr.fenlevo.koala.graphics.Group")))
			};
		} 
		catch (IntrospectionException ex) {
			ex.printStackTrace ();
		}
		return pd;
	}

	/**
	 * Null until first use, then set by the ternary in the method that needs it.
	 */
	static Class kgComponentClass;
	static Class groupClass;

	public BeanInfo[] getAdditionalBeanInfo () {
		try {
			BeanInfo a[] = new BeanInfo[] {Introspector.getBeanInfo ((kgComponentClass!=null) ? kgComponentClass : (kgComponentClass=loadClass("fr.fenlevo.koala.graphics.KGComponent")))};
			return a;
		} 
		catch (IntrospectionException ex) {
			ex.printStackTrace ();
			return null;
		}
	}
	
	/**
	 * A ClassNotFoundException is rethrown as NoClassDefFoundError, so a missing class fails as an
	 * error and not as a checked exception.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage ());
		}
	}

}
