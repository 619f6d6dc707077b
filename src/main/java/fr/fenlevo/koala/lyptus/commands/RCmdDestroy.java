/*
 * Eraser tool: while started, it listens for presses on the context's event layer. A press scans
 * the active layer's components in child order and skips InfiniteSurface instances. It removes,
 * through the manager, the first component that contains the point and is editable, then repaints
 * the scene; a press on empty space does nothing.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.customization.PropertySheetManager;
import fr.fenlevo.koala.graphics.InfiniteSurface;
import fr.fenlevo.koala.graphics.Scene;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Remove the component under the mouse from the active layer.
 */	
public class RCmdDestroy extends MouseAdapter implements RunnableCommand {
	protected CommandManager manager;
	protected CommandContext ctx;
	protected Frame editor;

	public void start(CommandManager manager) {
		this.manager = manager;
		ctx = manager.getCommandContext();
		ctx.getEventLayer().addMouseListener(this);
	}

	public void stop() {
		ctx.getEventLayer().removeMouseListener(this);
	}

	public void edit() {
		if (editor == null) {
			String title = CommandContext.getString("DestroyEditor.title");
			String message = CommandContext.getString("DestroyEditor.message");
			editor = new DefaultEditor(title, message);
		}
		editor.show();

	}

	public String getDescription() {
		return CommandContext.getString("RCmdDestroy.description");
	}

	public String getShortDescription() {
		return CommandContext.getString("RCmdDestroy.shortDescription");
	}

	public void mousePressed(MouseEvent e) {
		Scene s = ctx.getScene();
		Container active = ctx.getActiveLayer();
		Component cmp = null;
		int n = active.getComponentCount();
		// The loop ends at the first match, so where components overlap, the one with the lowest
		// child index wins.
		for (int i = 0; i < n && cmp == null; i++) {
			Component c = active.getComponent(i);
			// The InfiniteSurface is not selectable
			if (c instanceof InfiniteSurface)
				continue;
			Point location = c.getLocation();
			Object editable = 
				PropertySheetManager.getPropertySheet(c).get("kg-editable");
			// contains expects coordinates relative to the component, so the press point is
			// shifted by its location; a press at (50, 40) on a component at (30, 30) tests (20,
			// 10).
			if (c.contains(e.getX() - location.x, 
				e.getY() - location.y)) {
				// A missing kg-editable property counts as editable; only an explicit false skips
				// the component, and the scan goes on to later children.
				if ((editable == null) || ((Boolean)editable).booleanValue()) {
					cmp = c;
				}
			}
		}
		if ((cmp == null) || (cmp instanceof InfiniteSurface))
			return;
		manager.exec(new CmdRemove(cmp), null);
		s.repaint();
	}

}
