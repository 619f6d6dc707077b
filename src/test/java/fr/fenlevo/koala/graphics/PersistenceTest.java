/*
 * Writes a Corner with Java serialization, reads it back and paints it into an image. Writing a
 * view whose sheet holds a plain Object is expected to fail with NotSerializableException. The
 * bean infos must give bounds and components descriptors of the right types.
 */
package fr.fenlevo.koala.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

/**
 * Components written with Java serialization and read back, and the bean properties that a bean
 * builder reads from the bean infos.
 */
public class PersistenceTest {
    @Test
    public void aCornerWithoutLinkPaintsOnceReadBack() throws Exception {
	ByteArrayOutputStream buf = new ByteArrayOutputStream();
	ObjectOutputStream out = new ObjectOutputStream(buf);
	out.writeObject(new Corner());
	out.close();
	Corner c = (Corner) new ObjectInputStream(new ByteArrayInputStream(buf.toByteArray())).readObject();
	// The test passes as long as painting the corner that was read back, with no link, throws
	// nothing.
	c.paint(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    @Test(expected = NotSerializableException.class)
    public void aViewThatCannotBeWrittenFailsItsWriter() throws Exception {
	View view = new View(new Scene());
	// java.lang.Object is not Serializable, so writing the view must fail instead of leaving this
	// value out.
	view.getPropertySheet().set("not-serializable", new Object());
	new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(view);
    }

    @Test
    public void beanInfosGiveEachPropertyItsOwnAccessors() throws Exception {
	// The first descriptor of the layer bean info is expected to be bounds, typed Rectangle.
	PropertyDescriptor bounds = new LayerBeanInfo().getPropertyDescriptors()[0];
	assertEquals(Rectangle.class, bounds.getPropertyType());
	PropertyDescriptor[] group = new GroupBeanInfo().getPropertyDescriptors();
	// The last descriptor of the group bean info is components; it needs a read method so that a
	// bean builder can read the members.
	PropertyDescriptor components = group[group.length - 1];
	assertEquals(Component[].class, components.getPropertyType());
	assertNotNull(components.getReadMethod());
    }
}
