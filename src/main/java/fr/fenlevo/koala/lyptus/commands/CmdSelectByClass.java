/*
 * Chooses a selection editor from the component's class. A properties resource, loaded once when
 * the class initializes, maps class names to editor class names. setProperty adds or replaces
 * entries at runtime, and getCustomEditor checks this map before falling back to CmdSelect's
 * default editor.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.lyptus.editors.Editor;

import java.awt.Component;
import java.io.InputStream;
import java.util.Properties;

public class CmdSelectByClass extends CmdSelect {
  static Properties factory = new Properties();
  static Class cachedClass;
  static {
    try {
      // If the resource cannot be read, the trace is printed and the map stays empty, so every
      // lookup falls back to the default editor until setProperty adds entries.
      InputStream in = (cachedClass != null ? cachedClass :
			(cachedClass = loadClass("fr.fenlevo.koala.lyptus.commands.CmdSelectByClass")))
	.getResource("CmdSelectByClass.properties").openStream();
      factory.load(in);
      in.close();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  public CmdSelectByClass() {
  }

  public CmdSelectByClass(Component c) {
    super(c);
  }

  public CmdSelectByClass(Component comps[]) {
    super(comps);
  }

  protected Editor getCustomEditor(Component c) {
    Class klass = c.getClass();
    // Walks from the exact class up the superclass chain. For a component of class B that extends
    // A, with only A mapped, B yields null and A's editor is built. An editor class that fails to
    // instantiate is skipped and the search continues upward.
    while(klass != null) {
      String name = factory.getProperty(klass.getName());
      if(name != null) {
	try {
	  Editor editor = (Editor) Class.forName(name).newInstance();
	  editor.setSource(c);
	  return editor;
	} catch(Exception e) {
	  e.printStackTrace();
	}
      }
      klass = klass.getSuperclass();
    }
    return super.getCustomEditor(c);
  }

  public String getShortDescription() {
    return CommandContext.getString("CmdSelectByClass.shortDescription");
  }

  public String getDescription() {
    return CommandContext.getString("CmdSelectByClass.description");
  }

  /**
   * This property enables to describe different editor components
   * associated with different intented behaviours.
   */
  static public void setProperty(String name, String value) {
    factory.put(name, value);
  }

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
