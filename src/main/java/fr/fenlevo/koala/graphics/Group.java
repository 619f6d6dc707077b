package fr.fenlevo.koala.graphics;

import fr.fenlevo.koala.customization.PropertySheet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Resizeable hierarchical group of components including stacking order. Drawing order of
 * its components is controled by associated layers.
 * 
 */
public class Group
	extends KGComponent
	implements StackingOrder
{
	/**
	 * This is true when the group is built without a size; the group then sizes and places itself
	 * from its children (see computeSize and doLayout).
	 */
	boolean layout = false;

	/** @serial */
	protected Scene symbolScene;
	/** @serial */
	protected Component symbolComponent;

	public static final int LINK_LAYER_BEHAVIOR = 1;
	public static final int NO_BEHAVIOR = 0;

	/**
	 * The standard layers must exist before any add, because adding to an unknown layer falls back
	 * to them.
	 */
	public Group (int x, int y, int width, int heigth) {
		setBounds (x, y, width, heigth);
		initStandardLayers ();
	}

	public Group (int x, int y) {
		this (x, y, -1, -1);
		layout = true;
	}

	public Group () {
		this (0, 0, -1, -1);
		layout = true;
	}

	public Dimension getPreferredSize () {
		if (layout) {
			return computeSize ();
		} else {
			return super.getPreferredSize ();
		}
	}

	public Dimension getMinimumSize () {
		if (layout) {
			return computeSize ();
		} else {
			return super.getMinimumSize ();
		}
	}

	public Dimension getMaximumSize () {
		if (layout) {
			return computeSize ();
		} else {
			return super.getMaximumSize ();
		}
	}

	/**
	 * This is the extent from the group origin to the far edge of the farthest child, never below
	 * 1x1. Children at (0,0,40,20) and (30,10,20,30) give 50x40.
	 */
	private Dimension computeSize () {
		Dimension d = new Dimension (1, 1);
		for (int i = 0; i < getComponentCount (); i++) {
			Component comp = getComponent (i);
			Rectangle r = comp.getBounds ();
			comp.getPreferredSize ();
			d.width = Math.max (d.width, r.x + r.width);
			d.height = Math.max (d.height, r.y + r.height);
		}
		return d;
	}

	/**
	 * The group moves by the smallest child location and the children move by its negative, so the
	 * top-left child lands at 0,0 while nothing moves on screen. A group at (10,10) with children
	 * at (5,8) and (20,3) ends at (15,13), with its children at (0,5) and (15,0).
	 */
	public void doLayout () {
		if (layout) {
			if (getComponentCount () > 0) {
				Point first = getComponent (0).getLocation ();
				for (int i = 1; i < getComponentCount (); i++) {
					Point pt = getComponent (i).getLocation ();
					first.x = Math.min (first.x, pt.x);
					first.y = Math.min (first.y, pt.y);
				}
				// Move the group
				Point pt = getLocation ();
				setLocation (pt.x + first.x, pt.y + first.y);
				// Move its children
				for (int i = 0; i < getComponentCount (); i++) {
					Component comp = getComponent (i);
					pt = comp.getLocation ();
					comp.setLocation (pt.x - first.x, pt.y - first.y);
				}
				setSize (computeSize ());
			}
		} else {
			super.doLayout ();
		}
	}

	/**
   * Symbolises or desymbolises this container.
   * When symbolised a new Scene is made wich contains all the children of
   * this container; the scene is retained by this container and used to
   * restore the original contents;
   */
	public void setSymbolised (boolean symbolised) {
		symbolise (symbolised);
	}

	/**
	 * A call that asks for the state the group is already in does nothing. Each branch repaints
	 * the old area before the swap and the new area after it.
	 */
	public void symbolise (boolean symbolised) {
		if (symbolised) {
			if (symbolScene != null) {
				return;
			}
			synchronized (getTreeLock ()) {
				repaint ();
				// The planes are copied before removeAll, which zeroes their sizes, so the copy
				// keeps the layer counts for the new scene.
				Plane planes[] = copyPlaneArray (this.planes, nplanes);
				Component comps[] = getComponents ();
				removeAll ();
				symbolScene = new Scene ();
				// With no add behavior every child is appended to one layer, so the order is kept
				// and the copied counts below label each child with its own layer again.
				symbolScene.planeObject.setAddBehavior (NO_BEHAVIOR);
				for (int i = 0; i < comps.length; i++) {
					symbolScene.add (comps[i]);
				}
				symbolScene.planeObject.setAddBehavior (LINK_LAYER_BEHAVIOR);
				symbolScene.planeObject.planes = planes;
				symbolScene.planeObject.nplanes = nplanes;
				if (symbolComponent == null) {
					symbolComponent = createSymbolComponent ();
				}
				if (symbolComponent != null) {
					// This is added after removeAll, so the symbol is the only child.
					add (symbolComponent);
				}
				doLayout ();
				repaint ();
			}
		} else {
			if (symbolScene == null) {
				return;
			}
			synchronized (getTreeLock ()) {
				repaint ();
				removeAll ();
				// The adds below all go into one layer, links too, as no add behavior holds for
				// them. The saved plane array then replaces this group's, restoring the layer counts
				// the components were stored with. Appending to empty planes keeps the original
				// child order.
				Plane planes[] = copyPlaneArray (symbolScene.planeObject.planes, symbolScene.planeObject.nplanes);
				Component comps[] = symbolScene.getComponents ();
				int behavior = addBehavior;
				addBehavior = NO_BEHAVIOR;
				for (int i = 0; i < comps.length; i++) {
					add (comps[i]);
				}
				addBehavior = behavior;
				this.planes = planes;
				nplanes = symbolScene.planeObject.nplanes;
				symbolScene = null;
				doLayout ();
				repaint ();
			}
		}
	}

	/**
	 * The copy has the same capacity as the source, and slots from nplanes onward stay null. Each
	 * Plane is copied, so later adds and removes do not change the saved counts.
	 */
	Plane[] copyPlaneArray (Plane planes[], int nplanes) {
		Plane p[] = new Plane[planes.length];
		for (int i = 0; i < nplanes; i++) {
			p[i] = new Plane (planes[i]);
		}
		return p;
	}

	/**
   * Returns true if this group is symbolised.
   */
	public boolean isSymbolised () {
		return symbolScene != null;
	}

	/**
   * Sets the component to display when this container is symbolised.
   */
	public void setSymbolComponent (Component c) {
		symbolComponent = c;
	}

	/**
   * Returns the component displayed when this container is symbolised.
   */
	public Component getSymbolComponent () {
		return symbolComponent;
	}

	/**
   * Sets the scene to display when this container is symbolised.
   */
	public void setSymbolScene (Scene scene) {
		// This only replaces the scene of a group that is already symbolised, and never with null;
		// symbolise creates and clears the scene.
		if (symbolScene != null && scene != null) {
			symbolScene = scene;
		}
	}

	/**
   * Returns the scene to display when this container is symbolised.
   */
	public Scene getSymbolScene () {
		return symbolScene;
	}

	/**
	 * This is a light grey filled 50x50 oval, used only when no symbol component has been set.
	 */
	protected Component createSymbolComponent () {
		KGComponent symbol = new Oval (0, 0, 50, 50);
		symbol.setPaintMode (1);
		symbol.setForeground (Color.lightGray);
		return symbol;
	}

	protected int addBehavior = LINK_LAYER_BEHAVIOR;

	public void setAddBehavior (int addBehavior) {
		this.addBehavior = addBehavior;
	}

	public int getAddBehavior () {
		return addBehavior;
	}

	/**
	 * The array is kept sorted by increasing depth, with nplanes entries in use. Children are
	 * stored grouped by plane in that order: plane i's children follow those of all earlier
	 * planes, and the sizes always sum to the child count.
	 */
	Plane planes[] = new Plane[5];
	int nplanes;

	/** Same as addStackingOrderLayer. */
	public void addPlane (String name, int depth) {
		addStackingOrderLayer (name, depth);
	}

	/**
   * Adds a new stacking order layer. All components added on this layer will
   * be painted in stacking order.
   * 
   * @param layerName
   *            name of the layer.
   * @param depth
   *            the depth of the layer in stacking order; higher depth will be
   *            above shallower depth layers.
   */
	public void addStackingOrderLayer (String layerName, int depth) {
		// A name already present is ignored, even with another depth. A new plane goes before any
		// planes of equal depth; it starts empty, so no child index moves.
		synchronized (getTreeLock ()) {
			// don't add same plane twice
			for (int i = 0; i < nplanes; i++) {
				if (planes[i].name.equals (layerName)) {
					return;
				}
			}
			// Can the map accomodate this new plane
			if (nplanes == planes.length) {
				// The array doubles when it is full.
				Plane p[] = new Plane[nplanes * 2];
				System.arraycopy (planes, 0, p, 0, nplanes);
				planes = p;
			}
			// Find place for new plane, keeping them sorted
			// by increasing depth
			int index = 0;
			while (index < nplanes && planes[index].depth < depth) {
				index++;
			}
			// Add plane and increment count
			if (index == nplanes) {
				planes[nplanes++] = new Plane (layerName, depth);
			} else {
				System.arraycopy (planes, index, planes, index + 1, nplanes - index);
				planes[index] = new Plane (layerName, depth);
				nplanes++;
			}
		}
	}

	/**
   * Add a component to this group to be displayed in the stacking order
   * layer <b>layerName</b>.
   * 
   * @param component
   *            is the component to add.
   * @param layerName
   *            is the name of the stacking order layer in which this
   *            component should be displayed; if this layer hasn't been
   *            added, a default layer chosen by the add behavior is used.
   * @param constraints
   *            other lightweight components constraints.
   * @param offset
   *            the offset in the layer where the component should be added
   *            0 is the begining of the layer, -1 mean at the end of the
   *            layer.
   * 
   * @see Link, addStackingOrderLayer, add
   */
	public void add (Component component, String layerName, Object constraints,
			int offset) {
		synchronized (getTreeLock ()) {
			int index = findAddPosition (layerName, offset, component);
			// findAddPosition has already counted the component in its plane. An index past the
			// last child means append.
			super.addImpl (component, constraints, (index >= getComponentCount ()) ? -1 : index);
		}
	}

	public void add (Component component, String layerName, Object constraints) {
		add (component, layerName, constraints, -1);
	}

	/*
   * If the constraints object is a string, it is taken as the name of the
   * layer; otherwise the component is added with an empty layer name, so
   * the default layer is used.
   */
	protected void addImpl (Component component, Object constraints, int index) {
		// Container.add calls come here, so every add is tracked by a plane. The index is passed
		// on as the offset.
		if (constraints instanceof String) {
			add (component, (String) constraints, constraints, index);
		} else {
			add (component, "", constraints, index);
		}
	}

	/**
   * Return the component at offset <b>Index</b> in the stacking order layer
   * <b>layerName</b>. 
   */
	public Component getComponent (String layerName, int index) {
		synchronized (getTreeLock ()) {
			Plane p = findPlane (layerName);
			// This returns null for an unknown or empty layer, or for an index past the layer's
			// end; a negative index gives the last member. With planes of sizes 2 and 3, index 1
			// of the second plane is child 3.
			if (p == null || p.size == 0 || index >= p.size) {
				return null;
			}
			if (index < 0) {
				index = p.size - 1;
			}
			int i = 0, offset = 0;
			while (planes[i] != p) {	  // Sum components in planes at lower depth
				offset += planes[i].size;
				i++;
			}
			return getComponent (offset + index);
		}
	}

	public LayerComponents[] getStackingOrderLayers () {
		synchronized (getTreeLock ()) {
			LayerComponents layers[] = new LayerComponents[nplanes];
			for (int i = 0; i < nplanes; i++) {
				layers[i] = new LayerComponents (this, planes[i]);
			}
			return layers;
		}
	}

	/**
	 * Layers that already exist keep their depth, because a known name is not re-added. Members
	 * are appended in array order.
	 */
	public void setStackingOrderLayers (LayerComponents[] layers) {
		synchronized (getTreeLock ()) {
			removeAll ();
			for (int i = 0; i < layers.length; i++) {
				addStackingOrderLayer (layers[i].name, layers[i].depth);
				Component comps[] = layers[i].members;
				for (int j = 0; j < comps.length; j++) {
					add (comps[j], layers[i].name, null, -1);
				}
			}
		}
	}

	/**
   * Return the components in the stacking order layer <b>layerName</b>. 
   * @param layerName is the name of the stacking order layer.
   */
	public Component[] getComponents (String layerName) {
		synchronized (getTreeLock ()) {
			Plane p = findPlane (layerName);
			if (p == null || p.size == 0) {
				return new Component[0];
			}
			int i = 0, offset = 0;
			while (planes[i] != p) {	  // Sum components in planes at lower depth
				offset += planes[i].size;
				i++;
			}
			Component comp[] = new Component[p.size];
			for (i = 0; i < p.size; i++) {
				comp[i] = getComponent (offset + i);
			}
			return comp;
		}
	}

	/**
   * Returns number of components in stacking order layer <b>layerName</b>. 
   */
	public int getComponentCount (String layerName) {
		// -1 marks an unknown layer, as distinct from 0 for an empty one.
		Plane p = findPlane (layerName);
		if (p == null) {
			return -1;
		}
		return p.size;
	}

	public void dumpStackingOrderLayers () {
		for (int i = 0; i < nplanes; i++) {
			System.out.println (planes[i]);
		}
	}

	Plane findPlane (String layerName) {
		for (int i = 0; i < nplanes; i++) {
			if (planes[i].name.equals (layerName)) {
				return planes[i];
			}
		}
		return null;
	}

	/**
	 * This counts the component in its plane and returns its child index, so exactly one add must
	 * follow. For an unknown layer under LINK_LAYER_BEHAVIOR, Link components go to the link layer
	 * and everything else goes to the link-target layer, which must exist. The offset is then read
	 * as a child index and turned into an offset within that layer, 0 when the index lies before
	 * it. Any offset outside 0..size appends. With plane sizes 2, 0 and 3, adding at -1 to the
	 * third plane returns 5.
	 */
	int findAddPosition (String layerName, int offset, Component comp) {
		Plane p = findPlane (layerName);
		boolean childIndex = (p == null);
		if (p == null) {
			switch (addBehavior) {
			case LINK_LAYER_BEHAVIOR:
				p = findPlane ((comp instanceof Link) ? LINK_PLANE_NAME : LINK_TARGET_LAYER_NAME);
				break;

			default:
				p = findPlane (LINK_TARGET_LAYER_NAME);
			}
		}
		int i = 0, o = 0;
		while (planes[i] != p) {	  // Sum components in planes at lower depth
			o += planes[i].size;
			i++;
		}
		if (childIndex && offset >= 0) {
			offset = Math.max (0, offset - o);
		}
		if (offset < 0 || offset > p.size) {
			offset = p.size;
		}
		p.size++;
		return o + offset;
	}

	/**
	 * Each layer's children are removed from the last one down, so earlier indices stay valid. The
	 * second offset is summed after the first layer has been emptied. Depths and array slots are
	 * swapped so the planes stay sorted, and then each child goes back to its own layer.
	 */
	void swapPlane (String name1, String name2) {
		int i1 = -1;
		int i2 = -1;
		for (int k = 0; k < nplanes; k++) {
			if (planes[k].name.equals (name1)) {
				i1 = k;
			}
			if (planes[k].name.equals (name2)) {
				i2 = k;
			}
		}
		if (i1 < 0 || i2 < 0 || i2 == i1) {
			return;
		}
		int offset = 0;
		Component[] c1 = new Component[planes[i1].size];
		for (int k = 0; k < i1; k++) {
			offset += planes[k].size;
		}
		for (int k = c1.length - 1; k >= 0; k--) {
			c1[k] = getComponent (k + offset);
			remove (k + offset);
		}
		offset = 0;
		Component[] c2 = new Component[planes[i2].size];
		for (int k = 0; k < i2; k++) {
			offset += planes[k].size;
		}
		for (int k = c2.length - 1; k >= 0; k--) {
			c2[k] = getComponent (k + offset);
			remove (k + offset);
		}
		int depth = planes[i1].depth;
		planes[i1].depth = planes[i2].depth;
		planes[i2].depth = depth;
		Plane p = planes[i1];
		planes[i1] = planes[i2];
		planes[i2] = p;
		for (int k = 0; k < c1.length; k++) {
			add (c1[k], planes[i2].name, null, -1);
		}
		for (int k = 0; k < c2.length; k++) {
			add (c2[k], planes[i1].name, null, -1);
		}
	}

	/**
	 * This maps a child index to its plane. Empty planes never match, and an index outside the
	 * children gives null.
	 */
	Plane planeOf (int offset) {
		int i = 0;
		int size =0;
		while (i<nplanes) {
			Plane p = planes[i];
			if (offset >= size && offset < size + p.size) {
				return p;
			}
			size += p.size;
			i += 1;
		}
		return null;
	}

	public void remove (int offset) {
		synchronized (getTreeLock ()) {
			removeInPlane (offset);
			super.remove (offset);
		}
	}

	/**
	 * Only the count changes; the plane stays even when it becomes empty.
	 */
	void removeInPlane (int offset) {
		Plane p = planeOf (offset);
		if (p != null) {
			p.size--;
		}
	}

	/**
	 * The layers are kept, with zero counts.
	 */
	public void removeAll () {
		removeAllInPlane ();
		super.removeAll ();
	}

	void removeAllInPlane () {
		for (int i = 0; i < nplanes; i++) {
			planes[i].size = 0;
		}
	}

	/**
	 * These are instance fields read by initStandardLayers from the constructor. By depth, link
	 * targets come first, then corners, then links, with background deepest at 101.
	 */
	public int LINK_LAYER_DEPTH = 30;
	public int LINK_CORNER_LAYER_DEPTH = 20;
	public int LINK_TARGET_LAYER_DEPTH = 10;

	public static final String LINK_PLANE_NAME = "kg-link";
	public static final String LINK_TARGET_PLANE_NAME = "kg-link-target";
	public static final String BACKGROUND_PLANE_NAME = "kg-background-private";
	public static final String LINK_LAYER_NAME = LINK_PLANE_NAME;
	public static final String LINK_TARGET_LAYER_NAME = LINK_TARGET_PLANE_NAME;
	public static final String BACKGROUND_LAYER_NAME = BACKGROUND_PLANE_NAME;
	protected int BACKGROUND_LAYER_DEPTH = 101;

	protected void initStandardLayers () {
		addPlane (LINK_TARGET_LAYER_NAME, LINK_TARGET_LAYER_DEPTH);
		addPlane ("link-corner-plane", LINK_CORNER_LAYER_DEPTH);
		addPlane (LINK_LAYER_NAME, LINK_LAYER_DEPTH);
		addPlane (BACKGROUND_LAYER_NAME, BACKGROUND_LAYER_DEPTH);
	}

	/**
	 * Mode 1 fills the whole bounds with the foreground and mode 2 with the background; other
	 * modes draw no fill. Children are painted after the fill.
	 */
	public void paint (Graphics g) {
		switch (sheet.getInt("kg-paint-mode")) {
		case 1:{
		Dimension dim = getSize ();
		g.setColor (getForeground ());
		g.fillRect (0, 0, dim.width, dim.height);
		break;}
		case OPAQUE:{
		Dimension dim = getSize ();
		g.setColor (getBackground ());
		g.fillRect (0, 0, dim.width, dim.height);
		break;}
		}
		super.paint (g);
	}

	public Point getAnchor (Component comp) {
		return new Point ();
	}

	static final PropertySheet DEFAULTS;
	static {
		DEFAULTS = new PropertySheet (KGComponent.DEFAULTS);
		DEFAULTS.set ("kg-backgroundVisible", Boolean.FALSE);
	}

	protected PropertySheet createInstancePropertySheet () {
		return new PropertySheet (DEFAULTS);
	}

	/**
	 * This is a snapshot of one layer for the stackingOrderLayers property. The no-argument
	 * constructor and setters allow one to be built for setStackingOrderLayers.
	 */
	public static class LayerComponents {
		String name;
		int depth;
		Component[] members;

		public LayerComponents () {
		}

		public LayerComponents (Group container, Plane plane) {
			name = plane.name;
			depth = plane.depth;
			members = container.getComponents (name);
		}

		public void setName (String name) {
			this.name = name;
		}

		public String getName () {
			return name;
		}

		public void setDepth (int depth) {
			this.depth = depth;
		}

		public int getDepth () {
			return depth;
		}

		public void setMembers (Component[] members) {
			this.members = members;
		}

		public Component[] getMembers () {
			return members;
		}
	}

	static class Plane implements Serializable {
		String name;
		int depth;
		int size;
		boolean defaultVisible = true;
		transient View[] restrict;

		Plane (String name, int depth) {
			this.name = name;
			this.depth = depth;
			this.size = 0;
		}

		Plane (Plane p) {
			this.name = p.name;
			this.depth = p.depth;
			this.size = p.size;
			// The array is new, but its View elements are shared.
			this.restrict = copy (p.restrict);
			this.defaultVisible = p.defaultVisible;
		}

		private View[] copy (View[] v) {
			if (v == null) {
				return null;
			}
			View[] vc = new View[v.length];
			System.arraycopy (v, 0, vc, 0, v.length);
			return vc;
		}

		public String toString () {
			return new StringBuffer ("Plane[").append (name).append (",").append (size).append (",").append (depth).append ("]").toString ();
		}
	}
}
