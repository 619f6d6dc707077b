package fr.fenlevo.koala.xml.koml;

import fr.fenlevo.koala.graphics.StackingOrder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.EventListener;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.GZIPOutputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes objects as a KOML document: an XML document whose root <code>koml</code> holds one
 * value for each object added. A value is <code>null</code>, a string, a number or boolean, a
 * color, font, point, dimension, rectangle or URL, an <code>array</code> of values, an
 * <code>object</code> of this library given by its class and its bean properties, or any other
 * serializable object as <code>serialized</code> Java serialization in base64. An object or an
 * array met again is written as a <code>ref</code> to the id it was given the first time, so a
 * link names the components that it joins. Only the properties that differ from those of a new
 * instance of the class are written.
 */
public class KOMLSerializer {
    static final String VERSION = "1";

    private final File file;
    private final boolean gzip;
    private final Document doc;
    private final Element root;
    private final Map ids = new IdentityHashMap();
    private final Map fresh = new HashMap();

    /**
     * The document is written to the file when the serializer is closed, compressed with gzip
     * when asked.
     */
    public KOMLSerializer(File file, boolean gzip) throws IOException {
	this.file = file;
	this.gzip = gzip;
	try {
	    doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	} catch (ParserConfigurationException e) {
	    throw new IOException(e);
	}
	root = doc.createElement("koml");
	root.setAttribute("version", VERSION);
	doc.appendChild(root);
    }

    public void addObject(Object o) throws IOException {
	root.appendChild(value(o));
    }

    public void close() throws IOException {
	OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
	try {
	    if (gzip) {
		out = new GZIPOutputStream(out);
	    }
	    Transformer t = TransformerFactory.newInstance().newTransformer();
	    t.setOutputProperty(OutputKeys.INDENT, "yes");
	    t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
	    t.transform(new DOMSource(doc), new StreamResult(out));
	} catch (TransformerException e) {
	    throw new IOException(e);
	} finally {
	    out.close();
	}
    }

    private Element text(String tag, Object o) {
	Element e = doc.createElement(tag);
	e.setTextContent(String.valueOf(o));
	return e;
    }

    private Element value(Object o) throws IOException {
	if (o == null) {
	    return doc.createElement("null");
	}
	if (o instanceof String) {
	    return text("string", o);
	}
	if (o instanceof Boolean || o instanceof Number || o instanceof Character) {
	    String tag = o.getClass().getSimpleName().toLowerCase();
	    if (o instanceof Integer) {
		tag = "int";
	    } else if (o instanceof Character) {
		tag = "char";
	    }
	    if (KOMLDeserializer.isSimple(tag)) {
		return text(tag, o);
	    }
	}
	if (o instanceof Color) {
	    Color c = (Color) o;
	    return attributes("color", "r", c.getRed(), "g", c.getGreen(), "b", c.getBlue(), "a", c.getAlpha());
	}
	if (o instanceof Font) {
	    Font f = (Font) o;
	    Element e = attributes("font", "style", f.getStyle(), "size", f.getSize());
	    e.setAttribute("name", f.getName());
	    return e;
	}
	if (o instanceof Rectangle) {
	    Rectangle r = (Rectangle) o;
	    return attributes("rectangle", "x", r.x, "y", r.y, "width", r.width, "height", r.height);
	}
	if (o instanceof Point) {
	    Point p = (Point) o;
	    return attributes("point", "x", p.x, "y", p.y);
	}
	if (o instanceof Dimension) {
	    Dimension d = (Dimension) o;
	    return attributes("dimension", "width", d.width, "height", d.height);
	}
	if (o instanceof URL) {
	    return text("url", ((URL) o).toExternalForm());
	}
	Integer id = (Integer) ids.get(o);
	if (id != null) {
	    Element e = doc.createElement("ref");
	    e.setAttribute("id", id.toString());
	    return e;
	}
	if (o.getClass().isArray()) {
	    return array(o);
	}
	if (isBean(o.getClass())) {
	    return bean(o);
	}
	if (o instanceof Serializable) {
	    return serialized(o);
	}
	throw new NotSerializableException(o.getClass().getName());
    }

    private Element attributes(String tag, Object... pairs) {
	Element e = doc.createElement(tag);
	for (int i = 0; i < pairs.length; i += 2) {
	    e.setAttribute((String) pairs[i], pairs[i + 1].toString());
	}
	return e;
    }

    private Element identified(String tag, Object o) {
	Element e = doc.createElement(tag);
	Integer id = Integer.valueOf(ids.size() + 1);
	ids.put(o, id);
	e.setAttribute("class", o.getClass().isArray()
		       ? o.getClass().getComponentType().getName() : o.getClass().getName());
	e.setAttribute("id", id.toString());
	return e;
    }

    /**
     * An array of listeners leaves out those that cannot be written, as AWT does.
     */
    private Element array(Object a) throws IOException {
	Element e = identified("array", a);
	boolean listeners = EventListener.class.isAssignableFrom(a.getClass().getComponentType());
	for (int i = 0; i < Array.getLength(a); i++) {
	    Object item = Array.get(a, i);
	    if (listeners && item != null && !isBean(item.getClass()) && !(item instanceof Serializable)) {
		continue;
	    }
	    e.appendChild(value(item));
	}
	return e;
    }

    private Element serialized(Object o) throws IOException {
	Element e = identified("serialized", o);
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	ObjectOutputStream out = new ObjectOutputStream(bytes);
	out.writeObject(o);
	out.close();
	e.setTextContent(Base64.getEncoder().encodeToString(bytes.toByteArray()));
	return e;
    }

    /**
     * A public class of this library with a public constructor without argument is written by
     * its properties.
     */
    static boolean isBean(Class c) {
	if (!c.getName().startsWith("fr.fenlevo.koala.") || !Modifier.isPublic(c.getModifiers())
	    || Modifier.isAbstract(c.getModifiers())
	    || (c.getEnclosingClass() != null && !Modifier.isStatic(c.getModifiers()))) {
	    return false;
	}
	try {
	    return Modifier.isPublic(c.getConstructor().getModifiers());
	} catch (NoSuchMethodException e) {
	    return false;
	}
    }

    private Element bean(Object o) throws IOException {
	Element e = identified("object", o);
	Object def = fresh(o.getClass());
	PropertyDescriptor[] pds = properties(o.getClass());
	for (int i = 0; i < pds.length; i++) {
	    String name = pds[i].getName();
	    if (skipped(o, name)) {
		continue;
	    }
	    Method read = pds[i].getReadMethod();
	    Object v;
	    try {
		v = read.invoke(o);
	    } catch (Exception ex) {
		continue;
	    }
	    if (def != null) {
		try {
		    if (Objects.deepEquals(v, read.invoke(def))) {
			continue;
		    }
		} catch (Exception ex) {
		    // A property that a new instance cannot give is written.
		}
	    }
	    Element p = doc.createElement("property");
	    p.setAttribute("name", name);
	    p.appendChild(value(v));
	    e.appendChild(p);
	}
	return e;
    }

    /**
     * The names given by a component's parent when it has none of its own are not written; the
     * children of a stacking-order container are written with its layers.
     */
    private static boolean skipped(Object o, String name) {
	if (o instanceof Component) {
	    Component c = (Component) o;
	    if (name.equals("name") || (name.equals("foreground") && !c.isForegroundSet())
		|| (name.equals("background") && !c.isBackgroundSet())
		|| (name.equals("font") && !c.isFontSet())) {
		return true;
	    }
	}
	return name.equals("components") && o instanceof StackingOrder;
    }

    /**
     * The properties that can be read and written, in the order they are set back: a group's
     * symbolised state first, so that the symbol scene written after it replaces the one that
     * symbolising makes; the bounds last, over what the other setters made of them.
     */
    static PropertyDescriptor[] properties(Class c) throws IOException {
	PropertyDescriptor[] all;
	try {
	    all = Introspector.getBeanInfo(c).getPropertyDescriptors();
	} catch (java.beans.IntrospectionException e) {
	    throw new IOException(e);
	}
	List list = new ArrayList();
	for (int i = 0; i < all.length; i++) {
	    if (all[i].getReadMethod() != null && all[i].getWriteMethod() != null) {
		list.add(all[i]);
	    }
	}
	PropertyDescriptor[] pds = (PropertyDescriptor[]) list.toArray(new PropertyDescriptor[list.size()]);
	Arrays.sort(pds, new Comparator() {
		public int compare(Object a, Object b) {
		    String n1 = ((PropertyDescriptor) a).getName();
		    String n2 = ((PropertyDescriptor) b).getName();
		    int r = rank(n1) - rank(n2);
		    return (r != 0) ? r : n1.compareTo(n2);
		}
	    });
	return pds;
    }

    private static int rank(String name) {
	return name.equals("symbolised") ? 0 : name.equals("bounds") ? 2 : 1;
    }

    private Object fresh(Class c) {
	if (!fresh.containsKey(c)) {
	    Object o = null;
	    try {
		o = c.getConstructor().newInstance();
	    } catch (Exception e) {
		// Without a new instance to compare with, every property is written.
	    }
	    fresh.put(c, o);
	}
	return fresh.get(c);
    }
}
