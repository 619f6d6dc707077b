/*
 * Defines an undoable command that gives an area new bounds and a new polygon. A memento taken at
 * construction lets undo put back the earlier bounds and polygon.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Area;

import java.awt.Polygon;
import java.awt.Rectangle;

public class CmdTransformArea implements Command {
	protected Area area;
	
	protected Rectangle newBounds;

	protected Polygon newPolygon;
	
	protected AreaMememto mememto; 
	
	public CmdTransformArea() {
	}

	public CmdTransformArea(Area area, Rectangle bounds, Polygon polygon) {
		this.area = area;
		this.newBounds = bounds;
		this.newPolygon = polygon;
		// Captures the area's state when the command is built; undo restores exactly this.
		mememto = new AreaMememto(area);
	}

	public Object exec(CommandContext ctx, Object param) {
		// Passing through an empty rectangle makes the next setBounds a change from the current
		// value unless newBounds is itself empty.
		area.setBounds(new Rectangle(0, 0, 0, 0));
		area.setBounds(newBounds);
		area.setArea(newPolygon);
		return area;
	}

	public Object undo(CommandContext ctx) {
		area.setBounds(new Rectangle(0, 0, 0, 0));
		area.setBounds(mememto.bounds);
		area.setArea(mememto.polygon);
		return area;
	}

	public String getShortDescription() {
		return CommandContext.getString("CmdTransformArea.shortDescription");
	}

	public String getDescription() {
		return CommandContext.getString("CmdTransformArea.description");
	}

	public boolean isUndoable() {
		return true;
	}
}
