/*
 * Shows the layers of the command context's scene as rows in a scrollable AWT canvas, and turns
 * clicks and popup-menu choices into commands run through the CommandManager. Edits go through the
 * manager. The node vector is rebuilt from the scene when the manager reports a command that
 * changes layers, so the list mirrors the scene after each change. Row indexes, the scroll offset
 * start and the scrollbar all count in 40-pixel rows. At most one node in the vector carries the
 * selected flag, and it follows the context's active layer.
 */
package fr.fenlevo.koala.lyptus;

import fr.fenlevo.koala.beans.ImageManager;
import fr.fenlevo.koala.graphics.DoubleBuffering;
import fr.fenlevo.koala.graphics.InfiniteSurface;
import fr.fenlevo.koala.graphics.Layer;
import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.lyptus.commands.CmdAdd;
import fr.fenlevo.koala.lyptus.commands.CmdAddLayer;
import fr.fenlevo.koala.lyptus.commands.CmdCopy;
import fr.fenlevo.koala.lyptus.commands.CmdLoad;
import fr.fenlevo.koala.lyptus.commands.CmdLowerLayer;
import fr.fenlevo.koala.lyptus.commands.CmdNewScene;
import fr.fenlevo.koala.lyptus.commands.CmdPaste;
import fr.fenlevo.koala.lyptus.commands.CmdRaiseLayer;
import fr.fenlevo.koala.lyptus.commands.CmdRemove;
import fr.fenlevo.koala.lyptus.commands.CmdRemoveLayer;
import fr.fenlevo.koala.lyptus.commands.CmdSelect;
import fr.fenlevo.koala.lyptus.commands.CmdSequencer;
import fr.fenlevo.koala.lyptus.commands.CmdSetActiveLayer;
import fr.fenlevo.koala.lyptus.commands.CmdSetLayerVisible;
import fr.fenlevo.koala.lyptus.commands.CmdUnselect;
import fr.fenlevo.koala.lyptus.commands.Command;
import fr.fenlevo.koala.lyptus.commands.CommandContext;
import fr.fenlevo.koala.lyptus.commands.CommandManager;
import fr.fenlevo.koala.lyptus.commands.CommandManagerListener;
import fr.fenlevo.koala.lyptus.commands.LayerContext;
import fr.fenlevo.koala.lyptus.commands.Util;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

/**
 * displays a list of layers in a scene
 */
public class LayerList extends Canvas implements AdjustmentListener, CommandManagerListener {

    /**
     * Rows in display order: the root layer's child layers in the root's component order, then the
     * root layer itself as the last entry.
     */
    private Vector nodes = new Vector();  // LayerNode[]
    LayerPopupMenu popup;
    private Scrollbar vscroll;
    private LayerNode selection;
    /**
     * Index of the first row drawn; set from the scrollbar and clamped again in paint.
     */
    private int start;
    CommandContext ctx;
    CommandManager manager;

    /**
     * Icons are looked up relative to the LayerFrame class, cached in layerFrameClass so the class
     * is resolved once for both URLs.
     */
    static URL eyeURL = (LayerList.layerFrameClass != null ? LayerList.layerFrameClass :
			 (LayerList.layerFrameClass = classForName("fr.fenlevo.koala.lyptus.LayerFrame"))).getResource("icons/eye.gif");
    static URL seyeURL = (LayerList.layerFrameClass != null ? LayerList.layerFrameClass :
			  (LayerList.layerFrameClass = classForName("fr.fenlevo.koala.lyptus.LayerFrame"))).getResource("icons/seye.gif");
    static ImageManager eye = new ImageManager(eyeURL);
    static ImageManager seye = new ImageManager(seyeURL);
    static Color selectColor = new Color(  0,   0, 128);
    static Color selectFontColor = Color.white;

    static final int NODE_HEIGHT = 40;
    static final int LEFT_GAP = 10;
    static final int MIDDLE_GAP = 10;

    /**
     * Declared after the icon URLs but without an initializer, so the value stored while eyeURL is
     * initialized is not reset to null afterwards.
     */
    static Class layerFrameClass;

    /**
     * ctx and vscroll are set before initialize, which selects the active layer and sizes the
     * scrollbar; the popup is built after manager is set, because its constructor reads it.
     */
    public LayerList(CommandManager manager, Scrollbar vscroll) {
	this.manager = manager;
	this.ctx = manager.getCommandContext();
	this.vscroll = vscroll;
	vscroll.addAdjustmentListener(this);
	setBackground(Color.white);
	setFont(LookAndFeel.smallfont);
	addMouseListener(new LayerListListener(this));
	initialize(ctx.getScene());
	popup = new LayerPopupMenu(this);
	manager.addCommandManagerListener(this);
    }

    /**
     * overriden to listen to commands again, reload the layers and attach the popup menu
     */
    public void addNotify() {
	// Registration is repeated here because removeNotify drops it; the popup goes on the parent,
	// which exists once the canvas sits in a container, so it can later be shown over this canvas.
	super.addNotify();
	manager.addCommandManagerListener(this);
	initialize(ctx.getScene());
	getParent().add(popup);
    }

    /**
     * overriden to stop listening to commands
     */
    public void removeNotify() {
	// Until addNotify runs again, command notifications no longer rebuild or repaint this list.
	super.removeNotify();
	manager.removeCommandManagerListener(this);
    }

    /**
     * gets the selected layer
     */
    public Layer getSelectedLayer() {
	if (selection != null) {
	    return selection.layer;
	}
	return null;
    }

    /**
     * gets the nth layer from the top
     */
    public Layer getLayer(int index) {
	// Out-of-range indexes, including -1 from getLayerIndex, give null rather than throwing.
	if (index < 0 || index >= nodes.size()) {
	    return null;
	}
	return ((LayerNode)nodes.elementAt(index)).layer;
    }

    /**
     * gets the index of the layer from the top
     */
    public int getLayerIndex(Layer l) {
	// Compares by identity; a layer not in the list yields -1.
	for (int i = 0; i < nodes.size(); i++) {
	    if (((LayerNode)nodes.elementAt(i)).layer == l) {
	        return i;
	    }
	}
	return -1;
    }

    /**
     * gets the number of layers
     */
    public int getLayerCount() {
	return nodes.size();
    }

    /**
     * inserts a new layer to the top
     */
    public void addLayer(Layer layer) {
	// Only the node vector changes; the scene and the scrollbar are left as they are.
	nodes.insertElementAt(new LayerNode(layer), 0);
    }

    public void addLayer(Layer layer, int index) {
	nodes.insertElementAt(new LayerNode(layer), index);
    }

    public void removeLayer(Layer layer) {
	nodes.removeElement(getLayerNode(layer));
    }

    /**
     * selects a layer
     */
    public void select(Layer layer) {
	// The layer must be in the list, because the node found here is dereferenced by the private
	// select.
	select(getLayerNode(layer));
    }

    /**
     * rebuilds the list from the layers of a scene
     */
    public void initialize(Scene scene) {
	// Order matters: clear, refill from the scene, reselect the context's active layer, then size
	// the scrollbar to the new row count.
	nodes.removeAllElements();
	Layer[] layers = getLayers(scene);
	addLayers(layers);
	select(ctx.getActiveLayer());
	updateScrollbar();
    }

    public void paint(Graphics g) {
	Dimension size = getSize();

	// informs the scrollbar of the viewing area.

	int count = size.height/NODE_HEIGHT;
	// Pulls start back so the last page is full: with 5 rows, a height of 130 (count 3) and start
	// 4, start becomes 2 and rows 2 to 4 are shown.
	if (start + count > nodes.size()) {
	    start = Math.max(0, nodes.size() - count);
	}
	updateScrollbar();

	int y = 0;
	// A row is drawn only while y is at most height minus one row, so every whole row fits. For a
	// height of 130 that gives rows at y 0, 40 and 80.
	for (int i = start; i < nodes.size() && y <= size.height - NODE_HEIGHT; i++, y += NODE_HEIGHT) {
	    LayerNode node;
	    int x = LEFT_GAP;
	    node = (LayerNode)nodes.elementAt(i);
	    // A selected row gets a navy fill, the seye icon and white text.
	    if (node.selected) {
		g.setColor(selectColor);
		g.fillRect(0, y, size.width - 2, NODE_HEIGHT);
		if (node.layer.isVisible()) {
		    seye.paintIcon(g, x, y + NODE_HEIGHT/2 - seye.getIconHeight()/2);
		}
		// The icon width is added even when the layer is hidden and no icon is drawn, so names
		// stay aligned across rows.
		x += seye.getIconWidth();
		g.setColor(selectFontColor);
	    } else {
		// The unselected root layer row gets a light gray background to set it apart from the
		// other rows.
		if (node.layer == ctx.getScene().getRootLayer()) {
		    g.setColor(Color.lightGray);
		    g.fillRect(0, y, size.width - 2, NODE_HEIGHT);
		} else {
		    g.setColor(Color.white);
		    g.fillRect(0, y, size.width - 2, NODE_HEIGHT);
		}
		if (node.layer.isVisible()) {
		    eye.paintIcon(g, x, y + NODE_HEIGHT/2 - seye.getIconHeight()/2);
		}
		x += seye.getIconWidth();
		g.setColor(Color.black);
	    }
	    x += MIDDLE_GAP;
	    FontMetrics fm = getToolkit().getFontMetrics(getFont());
	    g.setFont(getFont());
	    // The baseline sits at the row's middle plus the font descent, that is y + 20 + descent
	    // for a 40-pixel row.
	    g.drawString(LayerContext.getLayerName(node.layer), x, y + NODE_HEIGHT/2 + fm.getDescent());
	}
	// Draws a two-pixel bevel: gray and black on the top and left edges, light gray and white on
	// the bottom and right.
	g.setColor(Color.gray);
	g.drawLine(  0,    0, size.width - 1,          0);
	g.drawLine(  0,    0,              0, size.height - 1);
	g.setColor(Color.black);
	g.drawLine(  1,    1, size.width - 2,          1);
	g.drawLine(  1,    1,              1, size.height - 2);
	g.setColor(Color.lightGray);
	g.drawLine(size.width - 2, 1, size.width - 2, size.height - 2);
	g.drawLine(              2, size.height - 2, size.width - 2, size.height - 2);
	g.setColor(Color.white);
	g.drawLine(size.width - 1,              0, size.width - 1, size.height - 1);
	g.drawLine(1, size.height - 1, size.width - 1, size.height - 1);
    }

    public void update(Graphics g) {
	// Replaces Canvas.update, which fills the canvas with the background color before calling
	// paint.
	DoubleBuffering.update(this, g);
    }

    /**
     * creates a new layer to the top
     */
    public void addNewLayer() {
	Layer layer = new Layer();
	// Adding and activating go to the manager as one CmdSequencer in this order, so the new layer
	// is already in the scene when it is made active.
	Command cmd = new CmdSequencer(new Command[] {
	    new CmdAddLayer(layer, 2),
	    new CmdSetActiveLayer(layer)
	});
	manager.exec(cmd, null);
    }

    /**
     * duplicates the active layer
     */
    public void duplicateLayer() {
	Layer src = ctx.getActiveLayer();
	Component[] c = src.getComponents();
	Layer dst = new Layer();
	String src_name = LayerContext.getLayerName(src);
	// The copy's name is the source name, a space and the localized Layer.copy string; a null
	// source name turns into the text null through String.valueOf.
	String add_name = new StringBuffer(" ").append(
			      CommandContext.getString("Layer.copy")).toString();
	LayerContext.setLayerName(dst, new StringBuffer(String.valueOf(src_name)).append(add_name).toString());
	Command cmd;
	if (c == null || c.length == 0) {
	    cmd = new CmdSequencer(new Command[] {
		new CmdAddLayer(dst, 2),
		new CmdSetActiveLayer(dst)
	    });
	} else {
	    // Components are copied and pasted into dst before dst is added, so the new layer enters
	    // the scene already filled; an empty source skips the copy and paste.
	    cmd = new CmdSequencer(new Command[] {
		new CmdCopy(c),
		new CmdPaste(dst),
		new CmdAddLayer(dst, 2),
		new CmdSetActiveLayer(dst)
	    });
	}
	manager.exec(cmd, null);
    }

    /**
     * deletes the active layer
     */
    public void deleteLayer() {
	Layer layer = ctx.getActiveLayer();
	int index = getLayerIndex(layer);
	// The layer on the next row becomes active; for the row just above the root that is the root
	// layer.
	Command cmd = new CmdSequencer(new Command[] {
	    new CmdRemoveLayer(layer),
	    new CmdSetActiveLayer(getLayer(index + 1))
	});
	manager.exec(cmd, null);
    }

    /**
     * raises the active layer by one order
     */
    public void raiseLayer() {
	Layer layer = ctx.getActiveLayer();
	// When the manager reports this command, commandExecuted rebuilds the list in the new order.
	Command cmd = new CmdRaiseLayer(layer);
	manager.exec(cmd, null);
    }

    /**
     * lowers the active layer by one order
     */
    public void lowerLayer() {
	Layer layer = ctx.getActiveLayer();
	Command cmd = new CmdLowerLayer(layer);
	manager.exec(cmd, null);
    }

    /**
     * merges all the visible layers with the active layer
     */
    public void mergeVisibleLayers() {
	Layer dst = ctx.getActiveLayer();
	Vector cmds = new Vector();
	// Starts at size - 2 to skip the last row, the root layer, and walks upward; hidden layers and
	// dst itself stay in place.
	for (int i = nodes.size() - 2; i >= 0; i--) {
	    LayerNode node = (LayerNode)nodes.elementAt(i);
	    if (node.layer.isVisible() && node.layer != dst) {
		// A layer's components are removed from it and added to dst before the layer itself is
		// removed; an empty layer is only removed.
		if (node.layer.getComponentCount() > 0) {
		    Component[] c = node.layer.getComponents();
		    cmds.addElement(new CmdRemove(c));
		    cmds.addElement(new CmdAdd(c, dst));
		}
		cmds.addElement(new CmdRemoveLayer(node.layer));
	    }
	}
	Command cmd = new CmdSequencer(requestArray(cmds));
	manager.exec(cmd, null);
	// The scene is repainted after the whole sequence so the moved components are drawn in dst.
	ctx.getScene().repaint();
    }

    /**
     * merges the active layer with the next layer (i.e. lowerLayer)
     */
    public void mergeWithNextLayer() {
	Layer src = ctx.getActiveLayer();
	// The target is the row above the active one (index - 1); components move there, the active
	// layer is removed, then the target becomes active.
	Layer dst = getLayer(getLayerIndex(src) - 1);
	Component[] c = src.getComponents();
	Command cmd;
	if (c == null || c.length == 0) {
	    cmd = new CmdSequencer(new Command[] {
		new CmdRemoveLayer(src),
		new CmdSetActiveLayer(dst)
	    });
	} else {
	    cmd = new CmdSequencer(new Command[] {
		new CmdRemove(c),
		new CmdAdd(c, dst),
		new CmdRemoveLayer(src),
		new CmdSetActiveLayer(dst)
	    });
	}
	manager.exec(cmd, null);
    }

    /**
     * merges the active layer with the previous layer (i.e. raiseLayer)
     */
    public void mergeWithPreviousLayer() {
	Layer src = ctx.getActiveLayer();
	// Like mergeWithNextLayer, but the target is the row below (index + 1), which is the root
	// layer when the active layer is the last one above it.
	Layer dst = getLayer(getLayerIndex(src) + 1);
	Component[] c = src.getComponents();
	Command cmd;
	if (c == null || c.length == 0) {
	    cmd = new CmdSequencer(new Command[] {
		new CmdRemoveLayer(src),
		new CmdSetActiveLayer(dst)
	    });
	} else {
	    cmd = new CmdSequencer(new Command[] {
		new CmdRemove(c),
		new CmdAdd(c, dst),
		new CmdRemoveLayer(src),
		new CmdSetActiveLayer(dst)
	    });
	}
	manager.exec(cmd, null);
    }

    /**
     * selects all the components of the active layer
     */
    public void selectAllInLayer() {
	Layer layer = ctx.getActiveLayer();
	// On an empty layer nothing runs, so the current selection is kept.
	if (layer.getComponentCount() <= 0) {
	    return;
	}
	// The existing selection is cleared first, then the layer's components are selected; on the
	// root layer InfiniteSurface components are left out.
	Command cmd = new CmdSequencer(new Command[] {
	    new CmdUnselect(ctx.getSelectedComponents()),
	    new CmdSelect(layer != ctx.getScene().getRootLayer() ? layer.getComponents() : filterForRootLayer(layer))
	});
	manager.exec(cmd, null);
	ctx.getSelectionLayer().repaint();
    }

    /**
     * unselects all the components of the active layer
     */
    public void unselectAllInLayer() {
	Command cmd = new CmdUnselect(ctx.getSelectedComponents());
	manager.exec(cmd, null);
	ctx.getSelectionLayer().repaint();
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
	if (e.getSource() == vscroll) {
	    // The scrollbar value is the first visible row index; paint may clamp it again.
	    start = e.getValue();
	}
	repaint();
    }

    public void commandExecuted(Command cmd, boolean isNew) {
	// Commands that change the set or order of layers, or replace the scene, rebuild the whole
	// list; an active-layer change only moves the highlight; a visibility change only needs the
	// eyes redrawn.
	if ((cmd instanceof CmdAddLayer) || (cmd instanceof CmdRemoveLayer) ||
	    (cmd instanceof CmdRaiseLayer) || (cmd instanceof CmdLowerLayer)  ||
	    (cmd instanceof CmdLoad) || (cmd instanceof CmdNewScene)) {
	    initialize(ctx.getScene());
	    repaint();
	} else if (cmd instanceof CmdSetActiveLayer) {
            select(ctx.getActiveLayer());
	    repaint();
	} else if (cmd instanceof CmdSetLayerVisible) {
	    repaint();
	}
    }

    public void commandCanceled(Command cmd) {
	// A canceled command is handled like an executed one, with isNew false, so the list refreshes
	// the same way.
	commandExecuted(cmd, false);
    }

    //////// privates ////////

    private void addLayers(Layer[] layers) {
	if (layers == null) {
	    return;
	}
	for (int i = 0; i < layers.length; i++) {
	    nodes.addElement(new LayerNode(layers[i]));
	}
    }

    /**
     * select a layer
     * @param node the layer to select
     */
    private void select(LayerNode node) {
	// Clearing the previous node first keeps at most one flagged node; after initialize that node
	// may no longer be in the vector.
	if (selection != null) {
	    selection.selected = false;
	}
	node.selected = true;
	selection = node;
	repaint();
    }

    private LayerNode getLayerNode(Layer l) {
	for (int i = 0; i < nodes.size(); i++) {
	    LayerNode node = (LayerNode)nodes.elementAt(i);
	    if (node.layer == l) {
		return node;
	    }
	}
	return null;
    }

    static class LayerListListener extends MouseAdapter {
	private LayerList list;

	LayerListListener(LayerList list) {
	    this.list = list;
	}

	public void mousePressed(MouseEvent e) {
	    // Rows are hit-tested by y alone; a press below the last row does nothing.
	    LayerNode node = list.getLayerNode(e.getX(), e.getY());
	    if (node == null) {
		return;
	    }
	    // The eye zone is a column at the left of every row, so x alone chooses between visibility
	    // and the label actions.
	    if (list.isEye(e.getX(), e.getY())) {
		clickOnEye(node, e);
	    } else {
		clickOnLabel(node, e);
	    }
	}

	private void clickOnEye(LayerNode node, MouseEvent e) {
	    // The root layer's visibility cannot be toggled from the list.
	    if (node.layer == list.ctx.getScene().getRootLayer()) {
		return;
	    }
	    // Ctrl-click shows only this layer; a plain click flips this layer's visibility through
	    // CmdSetLayerVisible.
	    if ((e.getModifiers() & e.CTRL_MASK) != 0) {
		setLayersInvisible(node.layer);
		list.repaint();
	    } else {
		boolean state = node.layer.isVisible();
		list.manager.exec(new CmdSetLayerVisible(node.layer, !state), null);
		list.repaint();
	    }
	}

	private void setLayersInvisible(Layer l) {
	    Vector cmds = new Vector();
	    // Stops before the last row, so the root layer's visibility is never changed here.
	    for (int i = 0; i < list.nodes.size() - 1 /* !rootLayer */; i++) {
		LayerNode node = (LayerNode)list.nodes.elementAt(i);
		// Every other visible layer is hidden and l is shown if hidden; with A visible, B hidden,
		// C visible and l = B, the commands are hide A, show B, hide C.
		if (node.layer.isVisible() && node.layer != l) {
		    cmds.addElement(new CmdSetLayerVisible(node.layer, false));
		} else if (node.layer == l && !l.isVisible()) {
		    cmds.addElement(new CmdSetLayerVisible(l, true));
		}
	    }
	    // Nothing runs when l is already the only visible layer; otherwise l is also made active
	    // unless it is already, all in one sequence.
	    if (cmds.size() > 0) {
		if (list.ctx.getActiveLayer() != l) {
		    cmds.addElement(new CmdSetActiveLayer(l));
		}
		Command cmd = new CmdSequencer(requestArray(cmds));
		list.manager.exec(cmd, null);
	    }
	}

	private void clickOnLabel(LayerNode node, MouseEvent e) {
	    // A double click opens the rename dialog; its first press, with a click count of 1, has
	    // already made the layer active.
	    if (e.getClickCount() == 2) {
		Frame frame = Util.getFrame(list);
		RenameLayerDialog dialog = new RenameLayerDialog(frame, node);
		dialog.show();
		list.repaint();
	    } else {
		list.manager.exec(new CmdSetActiveLayer(node.layer), null);
		// The middle or right button also opens the popup at the pointer, after the layer is made
		// active, so the enabled items match that layer.
		if ((e.getModifiers() & (e.BUTTON3_MASK | e.BUTTON2_MASK)) != 0) {
		    list.popup.layer = node.layer;
		    list.popup.show(list, e.getX(), e.getY());
		}
	    }
	}
    }

    /**
     * determins if the coordinates is on the eyes
     */
    private boolean isEye(int x, int y) {
	// Any y counts; the zone is x from 0 up to, but not including, LEFT_GAP plus the eye icon
	// width.
	if (x >= 0 && x < eye.getIconWidth() + LEFT_GAP) {
	    return true;
	}
	return false;
    }

    /**
     * updates the scroll bar parameters
     */
    private void updateScrollbar() {
	if (vscroll == null) {
	    return;
	}
	// At least 1, so a canvas shorter than a row still gets a positive visible amount; with
	// maximum set to the row count, AWT keeps the value from 0 to count minus visible, e.g. 0 to 2
	// for 5 rows and 3 visible.
	int visible = Math.max(1, getSize().height/NODE_HEIGHT);
	vscroll.setMaximum(nodes.size());
	vscroll.setVisibleAmount(visible);
	vscroll.setPageIncrement(visible);
    }

    private LayerNode getLayerNode(int x, int y) {
	// The row under y, shifted by the scroll start: start 2 and y 95 give row 4.
	int index = (start + y/NODE_HEIGHT);
	if (index < nodes.size()) {
	    return (LayerNode)nodes.elementAt(index);
	}
	return null;
    }

    /**
     * gets the components of the root layer, leaving out the infinite surfaces
     */
    private static Component[] filterForRootLayer(Layer l) {
	Vector comps = new Vector();
	for (int i = 0; i < l.getComponentCount(); i++) {
	    Component c = l.getComponent(i);
	    if (!(c instanceof InfiniteSurface)) {
		comps.addElement(c);
	    }
	}
	// The kept components are copied into an array of exactly their count.
	Component[] result = new Component[comps.size()];
	for (int i = 0; i < result.length; i++) {
	    result[i] = (Component)comps.elementAt(i);
	}
	return result;
    }

    /**
     * copies a vector of commands into an array
     */
    private static Command[] requestArray(Vector cmds) {
	Command[] result = new Command[cmds.size()];
	for (int i = 0; i < cmds.size(); i++) {
	    result[i] = (Command)cmds.elementAt(i);
	}
	return result;
    }

    private Layer[] getLayers(Scene sc) {
	Vector v = new Vector();
	// Only direct Layer children of the root are listed, without the context's selection and event
	// layers; the root is appended last.
	Layer root = sc.getRootLayer();
	for (int i = 0; i < root.getComponentCount(); i++) {
	    Component c = root.getComponent(i);
	    if (c instanceof Layer) {
		Layer layer = (Layer)c;
		if (layer != ctx.getSelectionLayer() && layer != ctx.getEventLayer()) {
		    v.addElement(layer);
		}
	    }
	}
	v.addElement(root);
	if (v.size() == 0) {
	    return null;
	}
	Layer layers[] = new Layer[v.size()];
	for (int i = 0; i < layers.length; i++) {
	    layers[i] = (Layer)v.elementAt(i);
	}
	return layers;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked Error, so it can be thrown
     * from the static icon initializers.
     */
    static Class classForName(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
