/*
 * Holds the string keys under which graphics components store and look up named settings, each
 * value carrying a kg- prefix. The constants are implicitly public static final, so classes that
 * use them compile the values in and must be recompiled if one changes.
 */
package fr.fenlevo.koala.graphics;

public interface KGPropertyNames  {
  String PALETTE        = "kg-palette";
  String SELECTED       = "kg-selected";
  String SELECTABLE     = "kg-selectable";
  String ZOOMABLE       = "kg-zoomable";
  String SELECTION_PAINTER = "kg-selectionPainter";
  String AWT_FOREGROUND = "kg-awt-foreground";
  String AWT_BACKGROUND = "kg-awt-background";
  String FOREGROUND     = "kg-foreground";
  String BACKGROUND     = "kg-background";
  String PAINT_MODE     = "kg-paint-mode";
  String MINIMUM_SIZE   = "kg-minimum-size";
  String MAXIMUM_SIZE   = "kg-maximum-size";
  String PREFERRED_SIZE = "kg-preferred-size";
  String SHADOW_COLOR   = "kg-shadow-color";
  String SHADOW_DEPTH   = "kg-shadow-depth";
  String THICKNESS      = "kg-thickness";
  String ALIGNMENT      = "kg-alignment";
  /**
   * Link values drop the link part of the name, e.g. LINK_COLORS is kg-colors, so code matching
   * raw strings must use the values, not the constant names.
   */
  String LINK_SOURCE_OFFSET = "kg-sourceOffset";
  String LINK_TARGET_OFFSET = "kg-targetOffset";
  String LINK_COLORS    = "kg-colors";
  String LINK_TYPE      = "kg-type";
  String LINK_DIRECTION = "kg-direction";
  String LINK_CUT_RATIO = "kg-cutRatio";
  String LINK_CORNERS_VISIBLE = "kg-cornersVisible";
  String LINK_IS_BEAM   = "kg-isBeam";
  String LINK_MAX_STUB_LENGTH = "kg-beamMaxStubLength";
  String LINK_MAX_OBLIQ_LENGTH = "kg-beamMaxObliqLength";
  String LINK_GAP       = "kg-gap";
  String EDITED         = "kg-edited";
  String EDITABLE       = "kg-editable";
  String INIT_CLASS     = "kg-init-class-name";
  String INIT_CLOSURE   = "kg-init-closure";
  String BACKGROUND_VISIBLE = "kg-backgroundVisible";
  String ARC_WIDTH      = "kg-round-rect-arc-width"; 
  String ARC_HEIGHT     = "kg-round-rect-arc-height"; 
  String START_ANGLE    = "kg-start-angle"; 
  String ARC_ANGLE      = "kg-arc-angle"; 
  String TEXT_STRING    = "kg-text-string";
  /**
   * The only value without the kg- prefix, so it cannot equal any key in this interface.
   */
  String NO_TEXT        = "<no text>";
  String ARROW_LENGTH   = "kg-arrow-length";
  String RAISED         = "kg-raised";
  String START_ARROW    = "kg-start-arrow";
  String END_ARROW      = "kg-end-arrow";
}
