package fr.fenlevo.koala.graphics;

import java.awt.Dimension;
import java.beans.PropertyEditorSupport;

/**
 * A property editor for the java.awt.Dimension custom class
 */
public class DimensionEditor extends PropertyEditorSupport {
  /**
   * Return the java initialization string to create a Dimension object
   * that reflects the current property value.
   * The value of the property is obtained with getValue().
   * @return Return the java initialization string.
   */
  public String getJavaInitializationString() {
    // Relies on getAsText producing constructor arguments, e.g. "new java.awt.Dimension(100,15)".
    return "new java.awt.Dimension(" + getAsText() + ")";
  }
  
  /**
   * Set the property value by parsing a given String.
   * The value of the property is modified with setValue().
   * @param text  String representation like "100,15"
   * @exception  IllegalArgumentException  Thrown when the value 
   *  cannot be parsed into a value of the appropriate type.
   */
  public void setAsText(String text) throws IllegalArgumentException {
    // Splits at the first comma. Spaces are not trimmed, so "100, 15" is rejected. Any parse
    // failure becomes an IllegalArgumentException carrying the original text.
    int cPos = text.indexOf(',');
    if (cPos < 0)
      throw new IllegalArgumentException(text);
    try {
      int w = Integer.parseInt(text.substring(0, cPos));
      int h = Integer.parseInt(text.substring(cPos + 1));
      setValue(new Dimension(w, h));
    }
    catch (Exception e) {
      throw new IllegalArgumentException(text);
    }
  }
  
  /**
   * Return a String representation of the current property value.
   * The value of the property is obtained with getValue().
   * @return The string representation as "100,15"
   */
  public String getAsText() {
    Dimension d = (Dimension) getValue();
    return "" + d.width + "," + d.height;
  }
}
