/*
 * Defines a command whose exec and undo both do nothing and return null, while it reports itself
 * undoable and gives localized descriptions.
 */
package fr.fenlevo.koala.lyptus.commands;

/**
 * A command to undo the last editing operation done.
 */
public class CmdUndo implements Command {
	public Object exec(CommandContext ctx, Object param) {
		return null;
	}

	public Object undo(CommandContext ctx) {
		return null;
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdUndo.shortDescription");
	}

	public String getDescription() {
		return CommandContext.getString("CmdUndo.description");
	}
	
	public boolean isUndoable() {
		return true;
	}
}
