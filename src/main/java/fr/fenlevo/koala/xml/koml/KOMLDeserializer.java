/*
 * Turns a KOML document from a stream, gzipped or not, back into objects. The first readObject
 * parses the whole document and keeps the element children of the root koml element. Each call
 * then rebuilds the next element with read, which dispatches on the tag to plain values, AWT value
 * types, arrays, beans, references or Java-serialized data. Arrays, beans and serialized objects
 * are registered by their id attribute, so that later ref elements return the same instance.
 * Malformed numbers and attributes are reported as IOException.
 */
package fr.fenlevo.koala.xml.koml;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyDescriptor;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads back the objects of a KOML document, in the order they were added to it; see
 * KOMLSerializer for the format. An object of this library is made with its constructor without
 * argument, then given its properties in the order of the document.
 */
public class KOMLDeserializer {
    private final InputStream in;
    /**
     * The top-level elements, null until the first readObject; next indexes the one to read.
     */
    private List values;
    private int next;
    /**
     * Maps id attribute values to rebuilt objects. It is shared across readObject calls, so a ref
     * may point into an earlier top-level object.
     */
    private final Map objects = new HashMap();

    public KOMLDeserializer(File file, boolean gzip) throws IOException {
	this(new FileInputStream(file), gzip);
    }

    public KOMLDeserializer(InputStream in, boolean gzip) throws IOException {
	InputStream s = new BufferedInputStream(in);
	// Buffering sits under the gzip stream, so the compressed bytes are read in blocks.
	this.in = gzip ? new GZIPInputStream(s) : s;
    }

    /**
     * Returns the next object of the document.
     *
     * @exception EOFException when there is none left
     * @exception IOException when the document is not KOML
     */
    public Object readObject() throws IOException, ClassNotFoundException {
	// Parsing waits for the first call, so the constructor reads nothing from the stream.
	if (values == null) {
	    values = parse();
	}
	if (next >= values.size()) {
	    throw new EOFException("no more objects in the KOML document");
	}
	return read((Element) values.get(next++));
    }

    public void close() throws IOException {
	in.close();
    }

    private List parse() throws IOException {
	Element root;
	try {
	    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
	    f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
	    f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	    f.setExpandEntityReferences(false);
	    // DOCTYPE declarations are refused and entities are not expanded; a document that uses
	    // them fails here and is reported as not KOML.
	    root = f.newDocumentBuilder().parse(in).getDocumentElement();
	} catch (SAXException | ParserConfigurationException e) {
	    throw new IOException("not a KOML document: " + e.getMessage(), e);
	}
	if (!root.getTagName().equals("koml")) {
	    throw new IOException("not a KOML document: <" + root.getTagName() + ">");
	}
	// Only element children count; whitespace text between them is ignored.
	return children(root);
    }

    private static List children(Element e) {
	List list = new ArrayList();
	for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
	    if (n instanceof Element) {
		list.add(n);
	    }
	}
	return list;
    }

    /**
     * True for the tags that read builds from the element's text alone.
     */
    static boolean isSimple(String tag) {
	return java.util.Arrays.asList("string", "boolean", "int", "long", "short", "byte", "char",
				       "float", "double").contains(tag);
    }

    private static int attribute(Element e, String name) throws IOException {
	try {
	    // A missing attribute reads as the empty string, which parseInt rejects, so it is reported
	    // as a bad attribute.
	    return Integer.parseInt(e.getAttribute(name));
	} catch (NumberFormatException ex) {
	    throw new IOException("bad attribute " + name + " of <" + e.getTagName() + ">");
	}
    }

    private Object read(Element e) throws IOException, ClassNotFoundException {
	String tag = e.getTagName();
	String text = e.getTextContent();
	try {
	    switch (tag) {
	    case "null": return null;
	    case "string": return text;
	    // Boolean.valueOf gives true only for the text true, in any case; any other text gives
	    // false.
	    case "boolean": return Boolean.valueOf(text);
	    case "int": return Integer.valueOf(text);
	    case "long": return Long.valueOf(text);
	    case "short": return Short.valueOf(text);
	    case "byte": return Byte.valueOf(text);
	    case "char": return Character.valueOf(text.charAt(0));
	    case "float": return Float.valueOf(text);
	    case "double": return Double.valueOf(text);
	    case "url": return new URL(text);
	    case "color":
		// Components outside 0 to 255 make the Color constructor throw IllegalArgumentException,
		// which the catch below turns into an IOException.
		return new Color(attribute(e, "r"), attribute(e, "g"), attribute(e, "b"), attribute(e, "a"));
	    case "font":
		return new Font(e.getAttribute("name"), attribute(e, "style"), attribute(e, "size"));
	    case "point": return new Point(attribute(e, "x"), attribute(e, "y"));
	    case "dimension": return new Dimension(attribute(e, "width"), attribute(e, "height"));
	    case "rectangle":
		return new Rectangle(attribute(e, "x"), attribute(e, "y"), attribute(e, "width"), attribute(e, "height"));
	    case "ref": {
		// Only ids registered by an earlier or enclosing array, object or serialized element
		// resolve; simple values are never registered.
		Object o = objects.get(e.getAttribute("id"));
		if (o == null) {
		    throw new IOException("reference to an unknown object " + e.getAttribute("id"));
		}
		return o;
	    }
	    case "array": return array(e);
	    case "object": return bean(e);
	    case "serialized": {
		byte[] bytes = Base64.getDecoder().decode(text.trim());
		ObjectInputStream s = new ObjectInputStream(new ByteArrayInputStream(bytes));
		Object o = s.readObject();
		objects.put(e.getAttribute("id"), o);
		return o;
	    }
	    default:
		throw new IOException("unknown KOML element <" + tag + ">");
	    }
	} catch (IllegalArgumentException ex) {
	    throw new IOException("bad value in <" + tag + ">: " + ex.getMessage(), ex);
	}
    }

    private static Class type(String name) throws ClassNotFoundException {
	switch (name) {
	// Primitive names need their own cases because Class.forName does not load primitive types; an
	// array whose class is int becomes an int[].
	case "int": return int.class;
	case "long": return long.class;
	case "short": return short.class;
	case "byte": return byte.class;
	case "char": return char.class;
	case "float": return float.class;
	case "double": return double.class;
	case "boolean": return boolean.class;
	default: return Class.forName(name);
	}
    }

    private Object array(Element e) throws IOException, ClassNotFoundException {
	List items = children(e);
	Object a = Array.newInstance(type(e.getAttribute("class")), items.size());
	// The array is registered before its items are read, so an item may refer back to it.
	objects.put(e.getAttribute("id"), a);
	for (int i = 0; i < items.size(); i++) {
	    Array.set(a, i, read((Element) items.get(i)));
	}
	return a;
    }

    private Object bean(Element e) throws IOException, ClassNotFoundException {
	Class c = Class.forName(e.getAttribute("class"));
	Object o;
	try {
	    // The class needs a public constructor without arguments; if it has none, the failure is
	    // reported as an IOException.
	    o = c.getConstructor().newInstance();
	} catch (ReflectiveOperationException ex) {
	    throw new IOException("cannot make a " + c.getName(), ex);
	}
	// The id is known before the properties are read, so they may refer to the object.
	objects.put(e.getAttribute("id"), o);
	PropertyDescriptor[] pds = KOMLSerializer.properties(c);
	List props = children(e);
	for (int i = 0; i < props.size(); i++) {
	    Element p = (Element) props.get(i);
	    String name = p.getAttribute("name");
	    List value = children(p);
	    PropertyDescriptor pd = null;
	    // A linear search by name; the first descriptor whose name matches is used.
	    for (int j = 0; j < pds.length && pd == null; j++) {
		if (pds[j].getName().equals(name)) {
		    pd = pds[j];
		}
	    }
	    // A property the class does not know, or whose element does not hold exactly one value
	    // element, is skipped with a warning rather than failing the read.
	    if (pd == null || value.size() != 1) {
		System.err.println("KOML: property " + name + " of " + c.getName() + " skipped");
		continue;
	    }
	    Object v = read((Element) value.get(0));
	    try {
		pd.getWriteMethod().invoke(o, v);
	    } catch (InvocationTargetException ex) {
		// The setter's own exception is passed on as the cause, not its reflective wrapper.
		throw new IOException("cannot set " + name + " of " + c.getName(), ex.getCause());
	    } catch (IllegalAccessException | IllegalArgumentException ex) {
		throw new IOException("cannot set " + name + " of " + c.getName(), ex);
	    }
	}
	return o;
    }
}
