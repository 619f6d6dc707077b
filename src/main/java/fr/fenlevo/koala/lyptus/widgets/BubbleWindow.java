/*
 * Draws a bordered yellow window holding one line of help text, sized to the text plus MARGIN on
 * every side. The size is recomputed when the peer is created and each time the window is made
 * visible, since font metrics need a graphics context.
 */
package fr.fenlevo.koala.lyptus.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;

class BubbleWindow extends Window {
    
    String helpString;
    
    static final int MARGIN = 4;
    
    public BubbleWindow(Frame owner) {
	super(owner);
	setBackground(new Color(240, 230, 120));
	setFont(new Font("Helvetica",Font.PLAIN,10));
    }
    
    public void paint(Graphics g) {
	Dimension dim = getSize();
	g.drawRect(0,0,dim.width-1,dim.height-1);
	FontMetrics fm = g.getFontMetrics();
	g.drawString(helpString,MARGIN,MARGIN+fm.getAscent());
    }
    
    void adjustSize() {
	Graphics g = getGraphics();
	// getGraphics gives null before the window has a peer; the size is then left alone until
	// addNotify runs this again.
	if (g == null) {
	    return;
	} else {
	    FontMetrics fm = g.getFontMetrics();
	    // Text 60 pixels wide in a font 12 pixels high gives a 68 by 20 window.
	    setSize(fm.stringWidth(helpString)+2*MARGIN,fm.getHeight()+2*MARGIN);
	    g.dispose();
	}
    }
    
    public void addNotify() {
	super.addNotify();
	adjustSize();
    }
    
    public void setVisible(boolean b) {
	if (b) {
	    adjustSize();
	}
	super.setVisible(b);
    }
}
