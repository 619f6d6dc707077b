/*
 * Draws a straight line by press, drag and release on the event layer. The press creates a
 * zero-length Line preview at the snapped point. Each drag fits the line's bounds and its
 * two-point polygon to the press point and the snapped pointer. Release replaces the preview with
 * a committed line through a CmdSequencer that unselects, adds to the active layer and selects.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.KGComponent;
import fr.fenlevo.koala.graphics.Line;
import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.lyptus.editors.Snap;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class RCmdAddLine extends MouseAdapter implements MouseMotionListener, RunnableCommand {
	protected CommandManager  manager;
	protected CommandContext ctx;
	protected Frame            editor;
	protected Line          line;

	/**
	 * Snapped press point, which stays the fixed end of the line.
	 */
	int firstx, firsty;     // start of dragging boxe
	boolean dragged;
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

	public void edit() {
		if (editor == null) {
			String title = CommandContext.getString("AddLineEditor.title");
			String text  = CommandContext.getString("AddLineEditor.message");
			editor = new DefaultEditor(title, text);
		}
		editor.show();
	}

	public String getDescription() {
		return CommandContext.getString("RCmdAddLine.description");
	}
	public String getShortDescription() {
		return CommandContext.getString("RCmdAddLine.shortDescription");
	}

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
		// Both ends start at the press point until the first drag.
		line = new Line(firstx, firsty, firstx, firsty);
		scene.add(line, "kg-interactif-private", null, 0);
		line.setForeground(ctx.getForegroundColor());
		line.setBackground(ctx.getBackgroundColor());
		ready   = true;
		dragged = false;
	}

	public void mouseReleased(MouseEvent evt) {
		if (!ready) return;
		// A click without a drag gives the line a default 100 by 100 size.
		if (!dragged) line.setSize(100, 100);
		manager.exec(new CmdWait(this), null);

		Scene scene = ctx.getScene();
		scene.remove(line);
		// Committing unselects the current selection, adds the line to the active layer, then
		// selects it.
		manager.exec(new CmdSequencer(new Command[] {
				new CmdUnselect(ctx.getSelectedComponents()),
				new CmdAdd(line, ctx.getActiveLayer()),
				new CmdSelectByClass(line)
		}), null);
		scene.repaint();
		ready = false;
	}

	// MouseMotionListener
	public void mouseMoved(MouseEvent evt) {}

	public void mouseDragged(MouseEvent evt) {
		if (!ready) return;
		dragged = true;
		int x = evt.getX();
		int y = evt.getY();
		Snap snap = ctx.getSnap();
		if (snap.isEnabled()) {
			Dimension dim = snap.getSnapDimension();
			x = x/dim.width*dim.width;
			y = y/dim.height*dim.height;
		}
		// The bounds span both ends, and the points are made relative to the top-left corner so
		// the line keeps its direction: a press at (50,80) dragged to (20,30) gives bounds
		// (20,30,30,50) and points (30,50) to (0,0).
		int mx = Math.min(firstx, x);
		int my = Math.min(firsty, y);
		int MX = Math.max(firstx, x);
		int MY = Math.max(firsty, y);
		line.setBounds(mx, my, MX-mx, MY-my);
		int[] xcoord = {firstx-mx, x-mx};
		int[] ycoord = {firsty-my, y-my};
		line.setArea(new Polygon(xcoord, ycoord, xcoord.length));
		line.repaint();
	}
}
