/*
 * Draws a dashed frame around its component, taking its borders from the dash painter so that the
 * bounds leave room for the dashes.
 */
package fr.fenlevo.koala.lyptus.editors;

import java.awt.Graphics;
import java.awt.Insets;

public class BeanEditor extends FakeEditor {

    DashesPainter dpainter = new DashesPainter();
    
    protected Insets getBorders() {
       return dpainter.getInsets();
    }	
    
    /* Basic operations */

    public void paint(Graphics g) {
	dpainter.paintDashes(g, this);
    }
	
}
