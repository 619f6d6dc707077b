package fr.fenlevo.koala.lyptus.commands;

/**
 * Cette commande permet de refaire (<i>redo</i>), à partir de la position courante, la
 * prochaine commande (si elle existe) de la pile d'attente du gestionnaire de commandes.
 *
 * @see fr.fenlevo.koala.lyptus.commands.CmdUndo
 */
public class CmdRedo implements Command {
	/**
	 * Both exec and undo return null without acting on the context.
	 */
	public Object exec(CommandContext context, Object args) {
		return null;
	}
	
	public Object undo(CommandContext context) {
		return null;
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdRedo.shortDescription");
	}
	
	public String getDescription() {
		return CommandContext.getString("CmdRedo.description");
	}
	
	public boolean isUndoable() { return true; }
}
