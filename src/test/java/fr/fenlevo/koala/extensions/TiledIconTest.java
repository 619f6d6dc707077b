package fr.fenlevo.koala.extensions;

import static org.junit.Assert.assertEquals;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

import org.junit.Test;

/**
 * A bean builder writes the tile policy with the editor that the bean info gives it.
 */
public class TiledIconTest {
    @Test
    public void theNoRepeatPolicyIsWrittenWithItsQualifiedName() throws Exception {
	PropertyEditor editor = null;
	for (PropertyDescriptor d : Introspector.getBeanInfo(TiledIcon.class).getPropertyDescriptors()) {
	    if (d.getName().equals("tilePolicy")) {
		editor = d.createPropertyEditor(null);
	    }
	}
	editor.setValue(TiledIcon.TILED_NO_REPEAT);
	assertEquals("fr.fenlevo.koala.extensions.TiledIcon.TILED_NO_REPEAT",
		     editor.getJavaInitializationString());
    }
}
