/*
 * Abstract base for commands that draw a box-shaped figure by press, drag and release on the event
 * layer. A press creates a 1 by 1 preview from getComponent at the snapped point. Dragging resizes
 * it to the box spanned from the press point. Release removes the preview and commits it through a
 * CmdSequencer that unselects, adds to the active layer and selects. Subclasses choose the shape
 * and supply the editor and descriptions.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Geometric;
import fr.fenlevo.koala.graphics.KGComponent;
import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.lyptus.editors.Snap;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public abstract class RCmdAddGeometric extends MouseAdapter implements RunnableCommand, MouseMotionListener {
	protected CommandManager  manager;
	protected CommandContext ctx;
	protected Frame            editor;
	protected Geometric	     comp;
	protected int         paintMode = KGComponent.TRANSPARENT;

	/**
	 * Press point after snapping; the drag box always keeps it as one corner.
	 */
	int firstx, firsty;     // start of dragging boxe
	boolean dragged;
	/**
	 * Set by a press and cleared after the commit, so drags and releases without a preceding press
	 * are ignored.
	 */
	boolean ready = false;

	// fr.fenlevo.koala.lyptus.commands.RunnableCommand
	public void start(CommandManager mgr) {
		this.manager = mgr;
		this.ctx = mgr.getCommandContext();
		KGComponent current = ctx.getEventLayer();
		current.addMouseListener(this);
		current.addMouseMotionListener(this);
	}

	public void stop() {
		KGComponent current = ctx.getEventLayer();
		current.removeMouseListener(this);
		current.removeMouseMotionListener(this);
	}

	abstract public void edit();

	abstract public String getDescription();
	abstract public String getShortDescription();

	// Will be overriden to create RCmdAddArc, RCmdAddOval
	abstract protected Geometric getComponent(int x, int y, int w, int h);

	/**
	* Choose between <code>KGComponent.TRANSPARENT</code> and
	* <code>KGComponent.OPAQUE</code>.
	*/
	public void setPaintMode(int paintMode) {this.paintMode = paintMode;}

	// MouseAdapter
	public void mousePressed(MouseEvent evt) {
		Scene scene = ctx.getScene();
		if (ctx.getSnap().isEnabled()) {
			Dimension dim = ctx.getSnap().getSnapDimension();
			firstx = evt.getX()/dim.width*dim.width;
			firsty = evt.getY()/dim.height*dim.height;
		} else {
			firstx = evt.getX();
			firsty = evt.getY();
		}
		comp = getComponent(firstx, firsty, 1, 1);
		scene.add(comp, "kg-interactif-private", null, 0);
		comp.set("kg-paint-mode", new Integer(paintMode));
		comp.setForeground(ctx.getForegroundColor());
		comp.setBackground(ctx.getBackgroundColor());
		ready   = true;
		dragged = false;
	}

	public void mouseReleased(MouseEvent evt) {
		if (!ready) return;
		// A click without a drag gets a default 100 by 100 size instead of the 1 by 1 start.
		if (!dragged) comp.setSize(100, 100);
		manager.exec(new CmdWait(this), null);

		Scene scene = ctx.getScene();
		scene.remove(comp);
		// Committing unselects the current selection, adds the shape to the active layer, then
		// selects it, in that order.
		manager.exec(new CmdSequencer(new Command[] {
				new CmdUnselect(ctx.getSelectedComponents()),
				new CmdAdd(comp, ctx.getActiveLayer()),
				new CmdSelectByClass(comp)
		}), null);
		scene.repaint();
		ready = false;
	}

	// MouseMotionListener
	/**
	 * By default, the method does nothing.
	 */
	public void mouseMoved(MouseEvent evt) {}

	public void mouseDragged(MouseEvent evt) {
		if (!ready) return;
		dragged   = true;
		Snap snap = ctx.getSnap();
		int x     = evt.getX();
		int y     = evt.getY();
		if (snap.isEnabled()) {
			Dimension dim = snap.getSnapDimension();
			x = x/dim.width*dim.width;
			y = y/dim.height*dim.height;
		}
		// The box spans the press point and the snapped pointer whatever direction the drag takes.
		Rectangle box = new Rectangle(Math.min(firstx, x), Math.min(firsty, y),
				Math.abs(firstx-x), Math.abs(firsty-y));
		if ((evt.getModifiers() & InputEvent.CTRL_MASK) != 0) { // maintain a regular shape
			// With Ctrl held, both sides take the larger value, so the shape is as wide as it is
			// tall.
			int max = Math.max(box.height, box.width);
			box.height  = max;
			box.width   = max;			
		}
		// Keeps the press point as the fixed corner after squaring: with firstx = 100, x = 40,
		// firsty = 80 and y = 60 the box is (40,60,60,20); Ctrl makes it 60 by 60 and y becomes
		// 80-60 = 20, so the box still ends at the press point.
		if (firstx > x) box.x = firstx-box.width;
		if (firsty > y) box.y = firsty-box.height;
		comp.setBounds(box.x, box.y, box.width, box.height);
		comp.repaint();
	}
}
