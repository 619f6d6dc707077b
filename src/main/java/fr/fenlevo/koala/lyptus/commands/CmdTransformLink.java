/*
 * Defines an undoable command that reattaches a link to a source and a target, with offsets and
 * bounds. exec records the link's previous ends, offsets and bounds in a memento the first time it
 * runs. undo then reattaches using that memento the same way.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Link;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

public class CmdTransformLink implements Command {
	protected Link link;

	protected Rectangle bounds;
	
	protected Component source,target;
	
	protected Point sourceOffset, targetOffset;
	
	protected LinkMememto mememto; 
	
	public CmdTransformLink() {
	}

	public CmdTransformLink(Link link,
							Rectangle bounds,
							Component source,
							Component target,
							Point sourceOffset,
							Point targetOffset) {
		this.link = link;
		// Copies the rectangle so later changes to the caller's object do not alter what exec
		// applies.
		this.bounds = new Rectangle(bounds);
		this.source = source;
		this.target = target;
		this.sourceOffset = sourceOffset;
		this.targetOffset = targetOffset;
	}

	public Object exec(CommandContext ctx, Object param) {
		// Created only on the first exec, so a redo keeps the state from before the first run;
		// undo therefore needs exec to have run.
		if (mememto == null) {
			mememto = new LinkMememto(link);
		}
		// Both ends are cleared before either is set, so the new source is attached while no old
		// target is still connected.
		link.setSource(null);
		link.setTarget(null);
		try {
			link.setSource(source);
			link.setTarget(target);
		} catch (Exception ex) {
			// Any failure while attaching becomes IllegalCommandCallException; by then the offsets
			// and bounds have not been changed.
			throw new IllegalCommandCallException(CommandContext.getString("CmdTransformLink.err"));
		}
		link.setSourceOffset(sourceOffset);
		link.setTargetOffset(targetOffset);
		link.setBounds(bounds);
		return link;
	}

	/**
	 * Same detach-then-attach sequence as exec, using the values saved in the memento.
	 */
	public Object undo(CommandContext ctx) {
		link.setSource(null);
		link.setTarget(null);
		try {
			link.setSource(mememto.source);
			link.setTarget(mememto.target);
		} catch (Exception ex) {
			throw new IllegalCommandCallException(CommandContext.getString("CmdTransformLink.err"));
		}
		link.setSourceOffset(mememto.sourceOffset);
		link.setTargetOffset(mememto.targetOffset);
		link.setBounds(mememto.bounds);
		return link;
	}

	public String getShortDescription() {
		return CommandContext.getString("CmdTransformLink.shortDescription");
	}

	public String getDescription() {
		return CommandContext.getString("CmdTransformLink.description");
	}

	public boolean isUndoable() {
		return true;
	}
}
