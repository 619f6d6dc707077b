/*
 * Static helpers for editor commands on AWT components: finding a component in its parent,
 * measuring and ordering groups of components, and placing dialogs and grid-bag constraints. The
 * group helpers read the first array element before looping, so they need a non-empty array. sort
 * reorders the given array in place, while sortCopy works on a new array. The ComparePolicy
 * constants supply the orderings.
 */
package fr.fenlevo.koala.lyptus.commands;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.Window;

public class Util {
    
    /**
     * Returns the position of c among its parent's children, matched by identity, or -1 when c has
     * no parent.
     */
    public static int getComponentIndex(Component c) {
	Container parent=c.getParent();
	if (parent==null) return -1;
	else {
	    for (int i=0; i<parent.getComponentCount(); i++)
		if (parent.getComponent(i)==c) return i;
	}
	return -1;
    }

    /**
     * Union of all bounds, starting from the first component's location; bounds (5,5,10,10) and
     * (20,0,5,5) give (5,0,20,15).
     */
    public static final Rectangle getBoundingBox(Component [] cs) {
	int minx = cs[0].getLocation().x;
	int miny = cs[0].getLocation().y;
	int maxx = 0;
	int maxy = 0;
	for (int i=0; i<cs.length; i++) {
	    Rectangle r = cs[i].getBounds();
	    minx = Math.min(minx, r.x);
	    miny = Math.min(miny, r.y);
	    maxx = Math.max(maxx, r.x+r.width);
	    maxy = Math.max(maxy, r.y+r.height);
	}
	return new Rectangle(minx, miny, maxx-minx, maxy-miny);
    }

    public static final void print(Component [] cs) {
	for (int i=0; i<cs.length; i++)
	    System.out.println(cs[i]);
    }

    public static final Component getLeftComponent(Component [] cs) {
	Component left = cs[0];
	for (int i=0; i<cs.length; i++) {
	    if (cs[i].getLocation().x < left.getLocation().x)
		left = cs[i];
	}
	return left;
    }

    /**
     * Picks the component whose right edge x+width is largest; on a tie the earlier one is kept.
     */
    public static final Component getRightComponent(Component [] cs) {
	Component right = cs[0];
	for (int i=0; i<cs.length; i++) {
	    Rectangle r = cs[i].getBounds();
	    if (r.x + r.width> right.getLocation().x + right.getSize().width)
		right = cs[i];
	}
	return right;
    }

    public static final Component getTopComponent(Component [] cs) {
	Component top = cs[0];
	for (int i=0; i<cs.length; i++) {
	    if (cs[i].getLocation().y < top.getLocation().y)
		top = cs[i];
	}
	return top;
    }

    public static final Component getBottomComponent(Component [] cs) {
	Component bottom = cs[0];
	for (int i=0; i<cs.length; i++) {
	    Rectangle r = cs[i].getBounds();
	    if (r.y + r.height > bottom.getLocation().y + bottom.getSize().height)
		bottom = cs[i];
	}
	return bottom;
    }

    /**
     * For each position i, swaps in any later element that the policy says should come first, so
     * compare(a,b) returning true means a belongs after b; with COMPARE_X the result is in
     * ascending x.
     */
    public static final void sort(Component [] cs, ComparePolicy cmp) {
	for (int i=0; i<cs.length; i++) {
	    Component max = cs[i];
	    for (int j=i+1; j<cs.length; j++) {
		Component other = cs[j];
		if (cmp.compare(max, other)) {
		    cs[i] = other;
		    cs[j] = max;
		    max = other;
		}
	    }
	}
    }

    public static final Component [] sortCopy(Component [] cs, ComparePolicy cmp) {
	Component [] result = new Component[cs.length];
	for (int i=0; i<cs.length; i++)
	    result[i] = cs[i];
	sort(result, cmp);
	return result;
    }

    public final static ComparePolicy COMPARE_X
	= new ComparePolicy() {
	    public boolean compare(Component c1, Component c2) {
		if (c1.getLocation().x <= c2.getLocation().x) return false;
		return true;
	    }
	};

    public final static ComparePolicy COMPARE_Y
	= new ComparePolicy() {
	    public boolean compare(Component c1, Component c2) {
		if (c1.getLocation().y <= c2.getLocation().y)	return false;
		return true;
	    }
	};
    
     
    public final static ComparePolicy COMPARE_WIDTH
	= new ComparePolicy() {
	    public boolean compare(Component c1, Component c2) {
		if (c1.getSize().width <= c2.getSize().width) return false;
		return true;
	    }
	};

    public final static ComparePolicy COMPARE_HEIGHT
	= new ComparePolicy() {
	    public boolean compare(Component c1, Component c2) {
		if (c1.getSize().height <= c2.getSize().height) return false;
		return true;
	    }
	};

    /**
     * This policy runs the opposite way from the others: it returns true when c1 has the smaller
     * index, so sorting with it orders components by descending child index.
     */
    public final static ComparePolicy COMPARE_INDEX
	= new ComparePolicy() {
	    public boolean compare(Component c1, Component c2) {
		if (getComponentIndex(c1)>=getComponentIndex(c2)) return false;
		return true;
	    }
	};
    

    /**
     * Centres d over f using d's current size, so d should be sized before this call.
     */
    public static void setDialogLocation(Frame f, Window d) {
	Rectangle r=f.getBounds();
	d.setLocation(r.x+(r.width/2)-(d.getSize().width/2), 
		      r.y+(r.height/2)-(d.getSize().height/2));
    }

    /**
     * Climbs the parent chain to the enclosing Frame, so c must sit inside one.
     */
    public static Frame getFrame(Component c) {
	while (! (c instanceof Frame))
	    c=c.getParent();
	return (Frame)c;
    }

    public static void setConstraintsCoords(GridBagConstraints cs, 
					    int x, int y, int width, int h) {
	cs.gridx = x;
	cs.gridy = y;
	cs.gridwidth = width;
	cs.gridheight = h;
    }
}
