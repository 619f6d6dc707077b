package fr.fenlevo.koala.graphics;

import java.awt.Point;
import java.beans.PropertyEditorSupport;
import java.util.StringTokenizer;

/**
 *  A property editor for the Point class.
 *  Such an editor can be found when editing the paint location of the graphic
 *  views.
 *
 */

public class PointEditor extends PropertyEditorSupport {

	public String getJavaInitializationString() {
    Point p = (Point)getValue();
    // Gives for example "new Point(3 , 4)".
    return "new Point(" + p.x + " , " + p.y + ")";
  }


	public String getAsText() {
    Point p = (Point)getValue();
    return p.x + " , " + p.y;
  }


	public void setAsText(String text) throws IllegalArgumentException {
    // Commas and spaces are both delimiters, so "3,4", "3 , 4" and "3 4" all parse. Tokens after
    // the second are ignored. A missing or non-integer token becomes an IllegalArgumentException
    // carrying the text.
    StringTokenizer st = new StringTokenizer(text, ", ", false);
    try {
      Point p = new Point();
      p.x = Integer.parseInt(st.nextToken());
      p.y = Integer.parseInt(st.nextToken());
      setValue(p);
    } catch (Exception ex) {
      throw new IllegalArgumentException(text);
    }
  }
}
