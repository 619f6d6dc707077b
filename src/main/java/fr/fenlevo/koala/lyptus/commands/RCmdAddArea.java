/*
 * Interactive command that builds a polygon area point by point from mouse events on the event
 * layer. The first press puts a preview Area in the scene with two identical points, and the last
 * point is an anchor that follows the mouse. Each later left press appends a new anchor and fixes
 * the previous one. A right-button press drops the trailing anchor, fits the bounds to the points,
 * removes the preview and commits the area.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Area;
import fr.fenlevo.koala.graphics.KGComponent;
import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.lyptus.editors.Snap;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Polygon;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class RCmdAddArea extends MouseAdapter implements MouseMotionListener, RunnableCommand {
	protected CommandManager  manager;
	protected CommandContext ctx;
	protected Frame            editor;
	protected Area            area;
	protected int         paintMode = KGComponent.TRANSPARENT;

	/**
	 * Growable point buffers: nxpts and nypts count the used slots and change together; the last
	 * used slot is the anchor moved by the mouse.
	 */
	int[]   xpts, ypts; // polygon's components
	int    nxpts, nypts;
	int   firstx, firsty;
	/**
	 * Set by any drag after the first press; if it is still false at the first release, the area
	 * gets a default 100 by 100 size.
	 */
	boolean dragged;
	/**
	 * ready is true while an area is being built; first is true only between the creating press
	 * and its release.
	 */
	boolean ready = false;
	boolean first = false;


	// fr.fenlevo.koala.lyptus.commands.RunnableCommand
	public void start(CommandManager mgr) {
		this.manager = mgr;
		this.ctx = mgr.getCommandContext();
		// Listeners go on the context's event layer; stop removes them from whatever getEventLayer
		// returns at that time, so the event layer must not change between start and stop.
		KGComponent current = ctx.getEventLayer();
		current.addMouseListener(this);
		current.addMouseMotionListener(this);
	}

	public void stop() {
		KGComponent current = ctx.getEventLayer();
		current.removeMouseListener(this);
		current.removeMouseMotionListener(this);
	}

	/**
	 * The editor window is created on the first call and reused afterwards.
	 */
	public void edit() {
		if (editor == null) {
			String title = CommandContext.getString("AddAreaEditor.title");
			String text  = CommandContext.getString("AddAreaEditor.message");
			editor = new DefaultEditor(title, text);
		}
		editor.show();
	}

	public String getDescription() {
		return CommandContext.getString("RCmdAddArea.description");
	}
	public String getShortDescription() {
		return CommandContext.getString("RCmdAddArea.shortDescription");
	}

	// Will be overriden to create RCmdAddPolyline
	protected Area getAreaComponent(int x, int y, Polygon p) {
		return new Area(x, y, p);
	}

	/**
	* Choose between <code>KGComponent.TRANSPARENT</code> and
	* <code>KGComponent.OPAQUE</code>.
	*/
	public void setPaintMode(int paintMode) {this.paintMode = paintMode;}

	// MouseAdapter
	/**
	 * First mousePressed creates the area and put it in waiting mode.
	 * A right-button press finishes the area.
	 * Otherwise, mousePressed adds a new point to the area polygon.
	 */
	public void mousePressed(MouseEvent evt) {
		if (!ready) { // first mousePressed 
			// Snapping rounds down to the grid: with a snap width of 10, x = 37 becomes 37/10*10 =
			// 30.
			int x = evt.getX(), y = evt.getY();
			Scene scene = ctx.getScene();
			if (ctx.getSnap().isEnabled()) {
				Dimension dim = ctx.getSnap().getSnapDimension();
				x = x/dim.width*dim.width;
				y = y/dim.height*dim.height;
			}

			// Two slots hold the fixed start point and the anchor, both at the click; addPoint
			// grows the arrays as more points arrive.
			xpts  = new int[2];
			ypts  = new int[2];
			nxpts = 0; nypts = 0;
			addPoint(x, y);
			addPoint(x, y);
			area  = getAreaComponent(x, y, new Polygon(xpts, ypts, 2));
			// The preview is added under the "kg-interactif-private" name and is removed again
			// before CmdAdd places the area.
			scene.add(area, "kg-interactif-private", null, 0);
			area.setPaintMode(paintMode);
			area.setForeground(ctx.getForegroundColor());
			area.setBackground(ctx.getBackgroundColor());
			dragged = false;
			first   = true;
			ready   = true;
		} else if ((evt.getModifiers() & InputEvent.BUTTON3_MASK) != 0) { // finish
			manager.exec(new CmdWait(this), null);
			// Lowering the counts discards the trailing anchor that was following the mouse, so
			// only the placed points remain.
			nxpts--; nypts--;
			computeAreaPolygon();

			Scene scene = ctx.getScene();
			scene.remove(area);
			// The three commands run in order as one sequence: clear the current selection, put
			// the area in the active layer, then select it.
			manager.exec(new CmdSequencer(new Command[] {
					new CmdUnselect(ctx.getSelectedComponents()),
					new CmdAdd(area, ctx.getActiveLayer()),
					new CmdSelectByClass(area)
			}), null);
			scene.repaint();
			// Clearing ready makes the next press start a fresh area, and mouse moves are ignored
			// until then.
			ready  = false;
		} else addPoint(evt.getX(), evt.getY()); // going through
	}

	/**
	 * First mouseReleased sets the area's size to default if the mouse
	 * was not dragged, and adds a new point to the area polygon.
	 */
	public void mouseReleased(MouseEvent evt) {
		// Runs only for the release that follows the creating press. It appends the release point
		// as the next anchor, so the point reached by dragging stays fixed.
		if (ready && first) {
			if (!dragged) area.setSize(100, 100);
			addPoint(evt.getX(), evt.getY());
			first = false;
		}
	}

	// MouseMotionListener 
	public void mouseMoved(MouseEvent evt) {
		// Moves between presses keep the anchor under the pointer.
		if (!ready) return;
		moveAnchor(evt.getX(), evt.getY());
	}

	public void mouseDragged(MouseEvent evt) {
		if (!ready) return;
		dragged = true;
		moveAnchor(evt.getX(), evt.getY());
	}

	/**
	 * Doubles both arrays when they are full, so a capacity of 2 grows to 4 and then to 8; only
	 * the used slots are copied.
	 */
	private void addPoint(int x, int y) {
		if (nxpts == xpts.length) {
			int[] xtmp = new int[xpts.length*2];
			int[] ytmp = new int[ypts.length*2];
			System.arraycopy(xpts, 0, xtmp, 0, nxpts);
			System.arraycopy(ypts, 0, ytmp, 0, nypts);
			xpts = xtmp; ypts = ytmp;
		}
		xpts[nxpts++] = x;
		ypts[nypts++] = y;
	}

	/**
	 * Fits the area's bounds to the points and rebases them on the top-left corner: points
	 * (10,20), (40,5) and (30,50) give bounds (10,5,30,45) and a polygon of (0,15), (30,0) and
	 * (20,45).
	 */
	private void computeAreaPolygon() {
		int mx = xpts[0], my = ypts[0];
		int MX = 0, MY = 0;
		for (int i = 0; i < nxpts; i++) {
			mx = Math.min(mx, xpts[i]);
			my = Math.min(my, ypts[i]);
			MX = Math.max(MX, xpts[i]);
			MY = Math.max(MY, ypts[i]);
		}
		area.setBounds(mx, my, MX-mx, MY-my);
		int[] xtmp = new int[nxpts];
		int[] ytmp = new int[nypts];
		for (int i = 0; i < xtmp.length; i++) {
			xtmp[i] = xpts[i]-mx;
			ytmp[i] = ypts[i]-my;
		}
		area.setArea(new Polygon(xtmp, ytmp, xtmp.length));
	}

	/**
	 * Snaps the point the same way the first press does, writes it into the last slot, then refits
	 * and repaints the area so the preview follows the mouse.
	 */
	private void moveAnchor(int x, int y) {
		Snap snap = ctx.getSnap();
		if (snap.isEnabled()) {
			Dimension dim = snap.getSnapDimension();
			x = x/dim.width*dim.width;
			y = y/dim.height*dim.height;
		}
		xpts[nxpts-1] = x;
		ypts[nypts-1] = y;
		computeAreaPolygon();
		area.repaint();
	}
}
