/*
 * Defines an undoable command that sets an arc's start and span angles. The memento is captured in
 * the constructor, so undo restores the state the arc had when the command was built.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Arc;

import java.awt.Rectangle;

public class CmdTransformArc implements Command {
	protected Arc arc;

	protected int startAngle;
	
	protected int arcAngle;
	
	protected ArcMememto mememto; 
	
	public CmdTransformArc() {
	}

	public CmdTransformArc(Arc arc, int startAngle, int arcAngle) {
		this.arc = arc;
		this.startAngle = startAngle;
		this.arcAngle = arcAngle;
		// Snapshot taken at construction, not at exec, so the command should be built just before
		// it runs.
		mememto = new ArcMememto(arc);
	}

	public Object exec(CommandContext ctx, Object param) {
		// The bounds are reset to an empty rectangle and set back, so the second setBounds call
		// differs from the current value whenever the bounds are non-empty.
		Rectangle bounds = arc.getBounds();
		arc.setBounds(new Rectangle(0, 0, 0, 0));
		arc.setBounds(bounds);
		arc.setStartAngle(startAngle);
		arc.setArcAngle(arcAngle);
		return arc;
	}

	/**
	 * Restores the angles first and the bounds last, the reverse of exec's order.
	 */
	public Object undo(CommandContext ctx) {
		arc.setArcAngle(mememto.arcAngle);
		arc.setStartAngle(mememto.startAngle);
		arc.setBounds(new Rectangle(0, 0, 0, 0));
		arc.setBounds(mememto.bounds);
		return arc;
	}

	public String getShortDescription() {
		return CommandContext.getString("CmdTransformArc.shortDescription");
	}

	public String getDescription() {
		return CommandContext.getString("CmdTransformArc.description");
	}

	public boolean isUndoable() {
		return true;
	}
}
