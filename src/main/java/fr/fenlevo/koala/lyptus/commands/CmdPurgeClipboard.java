/*
 * Empties the command context's clipboard without keeping its old content, so undo returns null
 * and isUndoable is false.
 */
package fr.fenlevo.koala.lyptus.commands;

/**
 * Cette commande permet de purger le presse-papier du contenu courant.
 */
public class CmdPurgeClipboard implements Command {
	public Object exec(CommandContext context, Object args) {
		// CmdNewScene runs this command while resetting the scene.
		context.purgeClipboard();
		return null;
	}
	
	public Object undo(CommandContext context) {
		return null;
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdPurgeClipboard.shortDescription");
	}
	
	public String getDescription() {
		return CommandContext.getString("CmdPurgeClipboard.description");
	}
	
	public boolean isUndoable() { return false; }
}
