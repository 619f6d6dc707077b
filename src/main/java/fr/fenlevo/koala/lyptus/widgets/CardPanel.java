/*
 * Shows one of several content panels at a time under a strip of clickable tabs. addCard puts the
 * content into a CardLayout panel under the given name and adds a matching tab to the strip; the
 * first card added starts selected and is shown once the panel gets its peer. Pressing an
 * unselected tab reorders the strip's children so that tab is drawn on top, moves the selection
 * mark from the previous tab, and has the CardLayout show the content of the same name. doLayout
 * places the strip above the content, overlapping it by two pixels.
 */
package fr.fenlevo.koala.lyptus.widgets;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A CardPanel presents a set of panels in a card layout.
 */
public class CardPanel extends Panel {
    protected Panel cards;
    protected CardLayout layout;
    private String first;
    
    /**
     * Shared tab colours: sc fills the selected tab, nc fills and ncc outlines the others.
     */
    static Color sc = Color.lightGray;
    static Color nc = new Color(170,170,170);
    static Color ncc = new Color(230,230,230);
    private static class CardComponent extends Component {
	private CardPanel cardPanel;
	String name;
	boolean selected;
	FontMetrics fm;
	
	public CardComponent(CardPanel cardPanel,String name) {
	    this.cardPanel = cardPanel;
	    this.selected = false;
	    this.name = name;
	}
	
	public String toString() {
	    return new StringBuffer("Card:").append(name).toString();
	}
	
	public void addNotify() {
	    super.addNotify();
	    fm = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
	}
	
	public void setSelected(boolean s) {
	    this.selected = s;
	}
	
	/**
	 * Text width plus 14 pixels, text height plus 11; fm comes from addNotify or setFont. With
	 * ascent 10 and descent 3 a tab is 24 pixels high.
	 */
	public Dimension getPreferredSize() {
	    return new Dimension(fm.stringWidth(name)+14,fm.getDescent()+fm.getAscent()+5*2+1);
	}

	public void setFont(Font font) {
	    super.setFont(font);
	    fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
	}
	
	public void paint(Graphics g) {
	    Dimension d = getSize();
	    if (selected) {
		g.setColor(sc);
		g.fillRect(0,0,d.width-1,d.height-1);
		g.setColor(Color.white);
		// The outline runs past the bottom edge, so the selected tab has no bottom line and joins
		// the content below it.
		g.drawRoundRect(0,0,d.width-2,d.height+1,4,4);
		g.setColor(Color.gray);
		g.drawLine(d.width-2,3,d.width-2,d.height-4);
		g.setColor(Color.black);
		g.drawLine(d.width-1,3,d.width-1,d.height-3);
	    } else {
		g.setColor(nc);
		// Unselected tabs start two pixels lower and stop short of the bottom, so they look set
		// back from the selected one.
		g.fillRect(0,2,d.width-2,d.height-3);
		g.setColor(ncc);
		g.drawRoundRect(0,1,d.width-2,d.height-3,4,4);
		g.setColor(Color.gray);
		g.drawLine(d.width-2,4,d.width-2,d.height-4);
		g.setColor(Color.black);
		g.drawLine(d.width-1,4,d.width-1,d.height-3);
	    }
	    g.setColor(Color.black);
	    g.drawString(name,6,5+2+fm.getAscent());
	}
    }

    private static class CardListener extends MouseAdapter {
	private CardPanel cardPanel;
	/**
	 * The selected tab, first set by addCard for the first card.
	 */
	CardComponent old;

	CardListener(CardPanel cardPanel) {
	    this.cardPanel = cardPanel;
	}
	
	public void mousePressed(MouseEvent e) {
	    CardComponent card = (CardComponent) e.getSource();
	    if (card.selected == false) {
		// The strip is rebuilt only to set drawing order; FlowCards.doLayout places tabs by
		// orgcards order, not child index. Tabs before the pressed one are each inserted at index
		// 0, those after it appended (count -1), then the pressed tab goes to index 0, which AWT
		// paints last, on top. Pressing C among A, B, C, D gives C, B, A, D, so where tabs
		// overlap, the one nearer the selected tab stays visible.
		cardPanel.controls.removeAll();
		int count = 0;
		for (int i = 0; i < cardPanel.orgcards.size(); i++) {
		    Component c = (Component) cardPanel.orgcards.elementAt(i);
		    if (c == card) {
			count = -1;
		    } else {
			cardPanel.controls.add(c,count);
		    }
		}
		cardPanel.controls.add(card,0);
		old.setSelected(false);
		old.repaint();
		card.setSelected(true);
		card.repaint();
		old = card;
		cardPanel.layout.show(cardPanel.cards,card.name);
	    }
	}
    }   
        
    
    private CardListener listener = new CardListener(this);
    
    /**
     * The controls.
     */
    private Container controls;

    /**
     * Tabs in the order they were added; this fixes their left-to-right positions while the
     * strip's child order changes.
     */
    Vector orgcards = new Vector();

    private static class FlowCards extends Panel {
	private CardPanel cardPanel;
	
	public FlowCards(CardPanel c) {
	    super(null);
	    this.cardPanel = c;
	}
	
	public void paint(Graphics g) {
	    Dimension d = getSize();
	    g.setColor(Color.white);
	    g.drawLine(0,d.height-1,d.width-1,d.height-1);
	    super.paint(g);
	}

	public void addNotify() {
	    super.addNotify();
	}
	
	/**
	 * Each tab gets its preferred size and overlaps the previous one by two pixels: widths 40 and
	 * 50 put the second tab at x 38 and a third at x 86.
	 */
	public void doLayout() {
	    int x = 0;
	    for (int i = 0; i < getComponentCount(); i++) {
		Component c = (Component) cardPanel.orgcards.elementAt(i);
		Dimension d = c.getPreferredSize();
		c.setBounds(x,0,d.width,d.height);
		x = x+d.width-2;
	    }
	}
	
	/**
	 * Width follows the CardPanel's current width, height the tallest tab.
	 */
	private Dimension computeSize() {
	    Dimension d = getParent().getSize();
	    int y = 0;
	    for (int i = 0;i<getComponentCount(); i++) {
		y = Math.max(y,getComponent(i).getPreferredSize().height);
	    }
	    return new Dimension(d.width,y);
	}

	public Dimension getPreferredSize() {
	    return computeSize();
	}
	
	public Dimension getMinimumSize() {
	    return computeSize();
	}
	
    }
    
    public CardPanel() {
	// No layout manager, so the placement names given to add below do nothing and doLayout sets
	// both children's bounds.
	super(null);
	controls = new FlowCards(this);
	cards = new Panel() {
	    public void paint(Graphics g) {
		super.paint(g);
		Dimension d = getSize();
		g.setColor(Color.lightGray);
		g.draw3DRect(0,0,d.width-1,d.height-1,true);
	    }
	    // No top inset, so the content starts right under the tab strip.
	    public Insets getInsets() {
		return new Insets(0,4,4,4);
	    }};
	cards.setLayout(layout = new CardLayout(0,0));
	add("North",controls);
	add("Center",cards);
    }

    /**
     * Create a new Card.
     * @param name the name of the button on the card.
     * @param c the contents
     */
    public void addCard(String name,Component c) {
	cards.add(name,c);
	layout.addLayoutComponent(c,name);
	CardComponent card;
	controls.add(card = new CardComponent(this,name));
	orgcards.addElement(card);
	// Without a font of its own yet, the card takes the inherited one in addNotify.
	if (getFont() != null) card.setFont(getFont());
	card.addMouseListener(listener);
	// Only the first card added is selected at start; later cards just add tabs.
	if (first == null) {
	    first = name;
	    listener.old = card;
	    card.selected = true;
	}
    }

    public void addNotify() {
	super.addNotify();
	layout.show(cards,first);
    }
    
    /**
     * The strip spans the inner width and the content starts two pixels above the strip's bottom,
     * under the selected tab. For a 200 by 200 panel with 24-pixel tabs, the strip gets bounds
     * 4,4,191,23 and the content 4,26,191,168.
     */
    public void doLayout() {
	Dimension size = getSize();
	Dimension cardsSize = controls.getPreferredSize();
	Insets insets = getInsets();
	controls.setBounds(insets.left,insets.top,cardsSize.width-1-insets.left-insets.right,cardsSize.height-1);
	cards.setBounds(insets.left,insets.top+cardsSize.height-2,size.width-1-insets.left-insets.right,size.height-cardsSize.height-insets.top-insets.bottom);
    }

    public Insets getInsets() {
	return new Insets(4,4,4,4);
    }
    
    /**
     * Demo with four coloured canvases, one per tab, and a 10-point font set before the cards so
     * each tab takes it.
     */
    public static void main(String args[]) {
	java.awt.Frame test = new java.awt.Frame("CardPanel test");
	java.awt.Component c;
	CardPanel cp;
	test.add("Center",cp = new CardPanel());
	cp.setFont(new java.awt.Font("Helvetica",java.awt.Font.PLAIN,10));
	java.awt.Container con = new Panel();
	con.add(c = new java.awt.Canvas());
	c.setSize(400, 300);
	c.setBackground(Color.red);
	cp.addCard("Red",con);
	con = new Panel();
	con.add(c = new java.awt.Canvas());
	c.setSize(400, 300);
	c.setBackground(Color.green);
	cp.addCard("Green",con);
	con = new Panel();
	con.add(c = new java.awt.Canvas());
	c.setSize(400, 300);
	c.setBackground(Color.blue);
	cp.addCard("Blue",con);
	con = new Panel();
	con.add(c = new java.awt.Canvas());
	c.setSize(400, 300);
	c.setBackground(Color.white);
	cp.addCard("White",con);
	test.setSize(200, 200);
	test.show();
    }
}
