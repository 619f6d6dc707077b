package fr.fenlevo.koala.graphics;

/**
 * Adds only constructors to MultiLineLabel.
 */
public class PowerLabel extends MultiLineLabel {

/**
 * Contructs a PowerLabel instance.
 */
    public PowerLabel(String text) {
	super(text);
    }

/**
 * Contructs a PowerLabel instance.
 */
    public PowerLabel() {
	this("<no text>");
    }

/**
 * Contructs a PowerLabel instance.
 * @param text String text label.
 * @param x int horizontal coord.
 * @param y int vertical coord.
 */
    public PowerLabel(String text,int x,int y) {
	super(text,x,y);
  }
}
