/*
 * Defines an undoable command that turns a group's symbolised state on or off; undo applies the
 * opposite flag.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Group;

/**
 * A command to (de)symbolise a group.
 */
public class CmdSymbolise implements Command {
	Group grp;
	
	boolean symbolise;

	public CmdSymbolise() {
	}

	public CmdSymbolise(Group grp, boolean symbolise) {
		this.grp = grp;
		this.symbolise = symbolise;
	}

	public Object exec(CommandContext ctx, Object param) {
		grp.symbolise(symbolise);
		return grp;
	}

	/**
	 * Undo passes the negated flag rather than a saved state, so it assumes the group was in the
	 * opposite state before exec.
	 */
	public Object undo(CommandContext ctx) {
		grp.symbolise(!symbolise);
		return grp;
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdSymbolise.shortDescription");
	}

	public String getDescription() {
		return CommandContext.getString("CmdSymbolise.description");
	}
	
	public boolean isUndoable() {
		return true;
	}
}
