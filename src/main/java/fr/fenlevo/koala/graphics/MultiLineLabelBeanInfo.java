/*
 * Supplies JavaBeans metadata for MultiLineLabel: five named property descriptors, with alignment
 * given its own editor class, plus the full bean info of KGComponent as additional info so
 * inherited properties also appear. Each class is looked up by name on first use and cached in a
 * static field for later calls.
 */
package fr.fenlevo.koala.graphics;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class MultiLineLabelBeanInfo extends SimpleBeanInfo {


  public PropertyDescriptor[] getPropertyDescriptors() {
	// Stays null if any descriptor throws IntrospectionException, which is then printed and null
	// is returned.
	PropertyDescriptor[] pd = null;
    try {
      pd = new PropertyDescriptor[] {
	     new PropertyDescriptor("alignment", (multiLineLabelClass != null)? multiLineLabelClass : (multiLineLabelClass  = loadClass("fr.fenlevo.koala.graphics.MultiLineLabel"))),
	     new PropertyDescriptor("lines", (multiLineLabelClass != null)? multiLineLabelClass : (multiLineLabelClass  = loadClass("fr.fenlevo.koala.graphics.MultiLineLabel"))),
	     new PropertyDescriptor("lineSpacing", (multiLineLabelClass != null)? multiLineLabelClass : (multiLineLabelClass  = loadClass("fr.fenlevo.koala.graphics.MultiLineLabel"))),
	     new PropertyDescriptor("marginHeight", (multiLineLabelClass != null)? multiLineLabelClass : (multiLineLabelClass  = loadClass("fr.fenlevo.koala.graphics.MultiLineLabel"))),
	     new PropertyDescriptor("marginWidth", (multiLineLabelClass != null)? multiLineLabelClass : (multiLineLabelClass  = loadClass("fr.fenlevo.koala.graphics.MultiLineLabel"))),
	   };
       // Index 0 is the alignment descriptor because it is listed first above.
       pd[0].setPropertyEditorClass((alignmentEditorClass != null)? alignmentEditorClass : (alignmentEditorClass = loadClass("fr.fenlevo.koala.graphics.MultiLineLabel$AlignmentEditor")));
    } catch (IntrospectionException e) {
      e.printStackTrace();
    }
    return pd;
  }


  public BeanInfo[] getAdditionalBeanInfo() {
    try {
      // Introspecting KGComponent here lets builder tools show its properties alongside the five
      // listed above.
      return new BeanInfo[] {Introspector.getBeanInfo((kgComponentClass != null)? kgComponentClass : (kgComponentClass = loadClass("fr.fenlevo.koala.graphics.KGComponent")))};
    } catch (IntrospectionException e) {
      e.printStackTrace();
      return null;
    }
  }
  /**
   * Each stays null until loadClass fills it on first use and is reused afterwards.
   */
  static Class alignmentEditorClass, multiLineLabelClass, kgComponentClass;


  static Class loadClass(String name) {
    try {
        return Class.forName(name);
    } catch (ClassNotFoundException e) {
        // A missing class becomes an Error, not a checked exception, so callers'
        // IntrospectionException handlers do not catch it.
        throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
