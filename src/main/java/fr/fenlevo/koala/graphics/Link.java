package fr.fenlevo.koala.graphics;

import fr.fenlevo.koala.customization.PropertyReport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyEditorSupport;
import java.io.Serializable;

/**
 * A simple {@link fr.fenlevo.koala.graphics.LinkBase LinkBase}
 * joining a source and a target component.<br>
 * 
 * The link type can be <code>DIRECT</code>, <code>SQUARE</code>,
 * <code>DOUBLE_SQUARE</code> or <code>ARC</code>.
 */

public class Link extends LinkPoly {
    /** Cached class of the direction property editor */
    static Class directionEditorClass;
    /** Cached class of the type property editor */
    static Class typeEditorClass;

    /**
     * Edits the direction as an Integer, where 0 is horizontal and 1 is vertical.
     */
    public static class DirectionEditor extends PropertyEditorSupport 
	implements Serializable {

    	/** The horizontal direction of the Link */
    	final static Integer HORIZ = new Integer(0);
    	/** The vertical direction of the Link */
    	final static Integer VERT = new Integer(1);
		final static String vertS = "VERTICAL";
		final static String horizS = "HORIZONTAL";
     
		/** Returns a java source initialization string for the current value of
	     * the property-editor. If the property is a java <B>float</B> the string
	     * should look like:
	     * <PRE>
	     * 1.56f
	     * </PRE>
	     * or, if the property is a java <B>String</B>
	     * <PRE>
	     * "Change"
	     * </PRE>
	     * This string will be used to generate source code for the property.
	     * Hence it must fulfill the rules of the Java Language Specification.
	     * In addition, it should be possible to instantiate/initialize a variable
	     * to it, e.g. with a simple assignment statement. In other words no
	     * statements should be used and the whole thing should be legal as the
	     * right side expression.
	     * <P>
	     * @return  The java initialization string.
	     */
		public String getJavaInitializationString() {
		    // The value must be a non-null Integer, or the cast or unboxing throws. Any value
		    // other than 1 reads as horizontal.
		    int direction = ((Integer)getValue()).intValue();
	    
			if (direction == VERTICAL)
			    return "fr.fenlevo.koala.graphics.Link.VERTICAL";
			else
			    return "fr.fenlevo.koala.graphics.Link.HORIZONTAL";
		}
	    	    
		/** Returns a String describing the current value of
		 * the property -editor. If the property is a <B>float</B> the string should be a
		 * numeric string (e.g. "3.14"). If the property is a <B>String</B> the
		 * string should be the string value.
		 * <P>
		 * @return A textual description of the value.
		 */
		public String getAsText() {
		    int direction = ((Integer)getValue()).intValue();
	    
			if (direction == VERTICAL)
			    return vertS;
			else
			    return horizS;
		}
	    
		/**
		 * Sets the property value by parsing a given String.  May raise
		 * java.lang.IllegalArgumentException if either the String is
		 * badly formatted or if this kind of property can't be expressed
		 * as text.
		 * @param text  The string to be parsed.
		 * @exception java.lang.IllegalArgumentException if the text is badly formatted.
		 */
		public void setAsText(String text) throws java.lang.IllegalArgumentException {
			// Matching ignores case but not surrounding spaces. A null text throws
			// NullPointerException, and any other text throws IllegalArgumentException carrying
			// that text.
			if (text.equalsIgnoreCase(horizS))
			    setValue(HORIZ);
			else if (text.equalsIgnoreCase(vertS))
			    setValue(VERT);
			else
			    throw new java.lang.IllegalArgumentException(text);
		}
	    
		/** If the property value must be one of a set of known tagged values, then
		 * this method should return an array of the tags.
		 * <PRE>
		 * String [] tags = { "one", "two", "three" };
		 * </PRE>
		 * @return The tag values for this property. May be null.
		 */
		public String[] getTags() {
			// A new array is built on each call, so callers may change it. The tags follow the
			// order of HORIZ and VERT.
			String[] result = { horizS, vertS };
			return result;
		}
    }

    /**
     * Edits the link type as an Integer from 1 to 4, in the order DIRECT, SQUARE, DOUBLE_SQUARE,
     * ARC.
     */
    public static class TypeEditor extends PropertyEditorSupport 
				   implements Serializable {
    	/** The direct link */
    	final static Integer DIRECT = new Integer(1);
    	/** The square link */
    	final static Integer SQUARE = new Integer(2);
    	/** The double square link */
    	final static Integer DB_SQUARE = new Integer(3);
    	/** The arc link */
    	final static Integer ARC = new Integer(4);
	
		static final String directS = "DIRECT";
		static final String squareS = "SQUARE";
		static final String DBsquareS = "DOUBLE_SQUARE";
		static final String arcS = "ARC";
     
		/** Returns a java source initialization string for the current value of
	     * the property-editor. If the property is a java <B>float</B> the string
	     * should look like:
	     * <PRE>
	     * 1.56f
	     * </PRE>
	     * or, if the property is a java <B>String</B>
	     * <PRE>
	     * "Change"
	     * </PRE>
	     * This string will be used to generate source code for the property.
	     * Hence it must fulfill the rules of the Java Language Specification.
	     * In addition, it should be possible to instantiate/initialize a variable
	     * to it, e.g. with a simple assignment statement. In other words no
	     * statements should be used and the whole thing should be legal as the
	     * right side expression.
	     * <P>
	     * @return  The java initialization string.
	     */
		public String getJavaInitializationString() {
		    // Values outside 1 to 4 give "???" instead of a constant name. A null or non-Integer
		    // value throws.
		    switch (((Integer)getValue()).intValue()) {
		    case LinkShape.DIRECT:
			return "fr.fenlevo.koala.graphics.Link.DIRECT";
		    case LinkShape.SQUARE:
			return "fr.fenlevo.koala.graphics.Link.SQUARE";
		    case LinkShape.DOUBLE_SQUARE:
			return "fr.fenlevo.koala.graphics.Link.DOUBLE_SQUARE";
		    case LinkShape.ARC:
			return "fr.fenlevo.koala.graphics.Link.ARC";
			default:
				return "???";
		    }
		}
	    
		/** Returns a String describing the current value of
		 * the property -editor. If the property is a <B>float</B> the string should be a
		 * numeric string (e.g. "3.14"). If the property is a <B>String</B> the
		 * string should be the string value.
		 * <P>
		 * @return A textual description of the value.
		 */
		public String getAsText() {
		    // The same "???" is shown as text for values outside 1 to 4.
		    String result = "???";
		    
		    switch (((Integer)getValue()).intValue()) {
		    case LinkShape.DIRECT:
			result = directS;
			break;
		    case LinkShape.SQUARE:
			result = squareS;
			break;
		    case LinkShape.DOUBLE_SQUARE:
			result = DBsquareS;
			break;
		    case LinkShape.ARC:
			result = arcS;
			break;
		    }
		    return result;
		}
	    
		/**
		 * Sets the property value by parsing a given String.  May raise
		 * java.lang.IllegalArgumentException if either the String is
		 * badly formatted or if this kind of property can't be expressed
		 * as text.
		 * @param text  The string to be parsed.
		 * @exception java.lang.IllegalArgumentException if the text is badly formatted.
		 */
		public void setAsText(String text) throws java.lang.IllegalArgumentException {
		    // Parsing ignores case. A null text throws NullPointerException, and unknown text
		    // throws IllegalArgumentException.
		    if (text.equalsIgnoreCase(directS))
			setValue(TypeEditor.DIRECT);
		    else if (text.equalsIgnoreCase(squareS))
			setValue(TypeEditor.SQUARE);
		    else if (text.equalsIgnoreCase(DBsquareS))
			setValue(TypeEditor.DB_SQUARE);
		    else if (text.equalsIgnoreCase(arcS))
			setValue(TypeEditor.ARC);
		    else
			throw new java.lang.IllegalArgumentException(text);
		}
	    
		/** If the property value must be one of a set of known tagged values, then
		 * this method should return an array of the tags.
		 * <PRE>
		 * String [] tags = { "one", "two", "three" };
		 * </PRE>
		 * @return The tag values for this property. May be null.
		 */
		public String[] getTags() {
			String[] result = { directS, squareS, DBsquareS, arcS };
			return result;
		}
    }

	/**
	 * Each handled name repaints and returns, so the superclass never sees these names. The names
	 * must match those registered in the static block below. The casts assume Integer or Boolean
	 * new values.
	 */
	protected void propertySheetValueChanged(PropertyChangeEvent event) {
		String propertyName = event.getPropertyName();
	    
		if (propertyName.equals("kg-direction")) {
			setDirection(((Integer)event.getNewValue()).intValue());
			repaint();
			return;
		}
		if (propertyName.equals("kg-type")) {
			setType(((Integer)event.getNewValue()).intValue());
			repaint();
			return;
		}
		if (propertyName.equals("kg-cutRatio")) {
			// This property and the two offset properties below use no value from the event; only
			// the shape is rebuilt from the link's current state.
			setShape();
			repaint();
			return;
		}
		if (propertyName.equals("kg-cornersVisible")) {
			setCornersVisible(((Boolean)event.getNewValue()).booleanValue());
			repaint();
			return;
		}
		if (propertyName.equals("kg-sourceOffset")) {
			setShape();
			repaint();
			return;
		}
		if (propertyName.equals("kg-targetOffset")) {
			setShape();
			repaint();
			return;
		}
		if (propertyName.equals("kg-isBeam")) {
		    setBeam((((Boolean)event.getNewValue()).booleanValue()) );
		    repaint();
		    return;
		}
		if (propertyName.equals("kg-beamMaxStubLength")) {
		    setBeamMaxStubLength(((Integer)event.getNewValue()).intValue());
		    repaint();
		    return;
		}
		if (propertyName.equals("kg-beamMaxObliqLength")) {
		    setBeamMaxObliqLength(((Integer)event.getNewValue()).intValue());
		    repaint();
		    return;
		}
		if (propertyName.equals("kg-gap")) {
		    setLinkGap(((Integer)event.getNewValue()).intValue());
		    repaint();
		    return;
		}
		super.propertySheetValueChanged(event);
    }

    static {
	// Runs once when the class loads and adds the reports to the shared LinkBase.DEFAULTS rather
	// than to an instance. Labels and descriptions come from Scene.getString by key.
	PropertyReport property;

	property = new PropertyReport("kg-direction", Scene.getString("direction"));
	property.description = Scene.getString("directionD");
	// The editor class is resolved by its binary name, with $ before the nested class name, and
	// kept in a static field.
	property.propertyEditorClass = 
	    directionEditorClass != null ? directionEditorClass :
	    (directionEditorClass = KGComponent.class$("fr.fenlevo.koala.graphics.Link$DirectionEditor"));
	LinkBase.DEFAULTS.addPropertyReport(property);
	property = new PropertyReport("kg-type", Scene.getString("type"));
	property.description = Scene.getString("typeD");
	property.propertyEditorClass = 
	    typeEditorClass != null ? typeEditorClass :
	    (typeEditorClass = KGComponent.class$("fr.fenlevo.koala.graphics.Link$TypeEditor"));
	LinkBase.DEFAULTS.addPropertyReport(property);
	property = new PropertyReport("kg-cutRatio", Scene.getString("cutRatio"));
	property.description = Scene.getString("cutRatioD");
	LinkBase.DEFAULTS.addPropertyReport(property);
	property = new PropertyReport("kg-cornersVisible", Scene.getString("corner"));
	property.description = Scene.getString("cornerD");
	LinkBase.DEFAULTS.addPropertyReport(property);
	property =  new PropertyReport("kg-sourceOffset", Scene.getString("sourceOffset"));
	property.description = Scene.getString("sourceOffsetD");
	LinkBase.DEFAULTS.addPropertyReport(property);
	property =  new PropertyReport("kg-targetOffset", Scene.getString("targetOffset"));
	property.description = Scene.getString("targetOffsetD");
	LinkBase.DEFAULTS.addPropertyReport(property);
	
	property =  new PropertyReport("kg-isBeam", Scene.getString("beamLook"));
	property.description = Scene.getString("beamLookD");
	LinkBase.DEFAULTS.addPropertyReport(property);
	property =  new PropertyReport("kg-beamMaxStubLength", 
				       Scene.getString("maxStubLength"));
	property.description = Scene.getString("maxStubLengthD");
	LinkBase.DEFAULTS.addPropertyReport(property);
	property =  new PropertyReport("kg-beamMaxObliqLength", 
				       Scene.getString("maxObliqLength"));
	property.description = Scene.getString("maxObliqLengthD");
	LinkBase.DEFAULTS.addPropertyReport(property);
	
	property = new PropertyReport("kg-gap", Scene.getString("gap"));
	property.description = Scene.getString("gapD");
	LinkBase.DEFAULTS.addPropertyReport(property);
    }


    /**
     * Create a link without source and target
     */
    public Link() {
	// With no source or target, the link gets explicit bounds at (10, 10), 50 by 50, after the
	// full constructor has run.
	this(null, 0, 0, null, 0, 0, defaultColors);
	setBounds(10, 10, 50, 50);
    }


    /**
     * Create a link with default source and target points
     */
    public Link(Component source, Component target) {
	this(source, 0, 0, target, 0, 0, defaultColors);
    }

    /**
     * Create a link with the given colors
     */
    public Link(Component source, Component target,
		Color[] colors) {
	this(source, 0, 0, target, 0, 0, colors);
    }
    
    /**
     * Create a link given its two extremities
     * @param source The source component
     * @param scoord the point for the source
     * @param target The target component
     * @param tcoord the point for the target
     */
    public Link(Component source, Point scoord,
		Component target, Point tcoord) {
	// scoord and tcoord must not be null. Only their x and y are read, so later changes to the
	// Points do not move the link.
	this(source, scoord.x, scoord.y, target, tcoord.x, tcoord.y, defaultColors);
    }

    /**
     * Create a link given its two extremities
     * @param source The source component
     * @param sx x coordinate for the source
     * @param sy y coordinate for the source
     * @param target The target component
     * @param tx x coordinate for the target
     * @param ty y coordinate for the target
     */
    public Link(Component source, int sx, int sy, 
		Component target, int tx, int ty) {
	this(source, sx, sy, target, tx, ty, defaultColors);
    }

    /**
     * Create a link given its two extremities
     * @param source The source component
     * @param scoord the point for the source
     * @param target The target component
     * @param tcoord the point for the target
     * @param colors the colors of the link
     */
    public Link(Component source, Point scoord,
		Component target, Point tcoord,
		Color[] colors) {
	this(source, scoord.x, scoord.y, target, tcoord.x, tcoord.y, colors);
    }

    /**
     * Create a link given its two extremities          
     * @param source The source component
     * @param sx x coordinate for the source
     * @param sy y coordinate for the source
     * @param target The target component
     * @param tx x coordinate for the target
     * @param ty y coordinate for the target
     * @param colors the colors of the link
     */
    public Link(Component source, int sx, int sy, 
		Component target, int tx, int ty, 
		Color[] colors) {
	// Every other constructor ends here, and the forms without a colors argument pass
	// defaultColors.
	super(source, sx, sy, target, tx, ty, colors);
    }

	/**
	 * Return the first corner of the link
	 * @return the corner at index 0
	 */
    public Corner getFirstCorner() {
	// First and second mean indices 0 and 1, as getCorner counts them.
	return getCorner(0);
    }

	/**
	 * Return the second corner of the link
	 * @return the corner at index 1
	 */
    public Corner getSecondCorner() {
	return getCorner(1);
    }
}
