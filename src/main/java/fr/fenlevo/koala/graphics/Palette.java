package fr.fenlevo.koala.graphics;

import fr.fenlevo.koala.customization.PropertySheet;

import java.awt.Color;

/**
 *  This class manages a colors palette(ie. the mapping between the symbolic names and the color values).
 *  Any palette can be used.
 *
 */
public class Palette extends PropertySheet {

/** Returns the color associated to the symbolic name parameter, an error is thrown if this name is not defined. */
public Color getColor(String symbolicName) {
  // A missing name gets the same IllegalArgumentException as a null value. A stored value that is
  // not a Color fails the cast instead.
  Color c = (Color)get(symbolicName);
  if(c != null)
    return c;
  else
    throw new IllegalArgumentException("the symbolic color "+ symbolicName +" is not defined in this Palette");
}
}
