package fr.fenlevo.koala.lyptus.commands;

/**
 * Cette commande permet de vider la pile d'annulation de toute commande précédente.
 */
public class CmdPurgeUndoStack implements Command {
	/**
	 * Empties the command manager's history. This command is not undoable itself, and undo does
	 * nothing.
	 */
	public Object exec(CommandContext context, Object args) {
		context.getCommandManager().purgeUndoStack();
		return null;
	}

	public Object undo(CommandContext context) {
		return null;
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdPurgeUndoStack.shortDescription");
	}
	
	public String getDescription() {
		return CommandContext.getString("CmdPurgeUndoStack.description");
	}
	
	public boolean isUndoable() { return false; }
}
