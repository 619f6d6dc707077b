/*
 * Defines an undoable command that moves one or more components by a fixed offset; undo subtracts
 * the same offset.
 */
package fr.fenlevo.koala.lyptus.commands;

import java.awt.Component;
import java.awt.Point;

public class CmdTranslate implements Command {
	protected Component[] comps;

	protected Point tr;
	
	public CmdTranslate() {
	}

	public CmdTranslate(Component comp, Point tr) {
		// A single component is wrapped in a one-element array so exec and undo share one loop.
		this.comps = new Component[1];
		this.comps[0] = comp;
		this.tr = tr;
	}

	public CmdTranslate(Component[] comps, Point tr) {
		// Keeps the caller's array itself, so changing it later changes which components move.
		this.comps = comps;
		this.tr = tr;
	}

	/**
	 * Example: a component at (10,5) with tr (3,-2) moves to (13,3); undo brings it back to
	 * (10,5).
	 */
	public Object exec(CommandContext ctx, Object param) {
		for (int i = 0; i < comps.length; i++) {
			Point p = comps[i].getLocation();
			comps[i].setLocation(p.x + tr.x, p.y + tr.y);
		}
		return comps;
	}

	public Object undo(CommandContext ctx) {
		for (int i = 0; i < comps.length; i++) {
			Point p = comps[i].getLocation();
			comps[i].setLocation(p.x - tr.x, p.y - tr.y);
		}
		return comps;
	}

	public String getShortDescription() {
		return CommandContext.getString("CmdTranslate.shortDescription");
	}

	public String getDescription() {
		return CommandContext.getString("CmdTranslate.description");
	}

	public boolean isUndoable() {
		return true;
	}
}
