package fr.fenlevo.koala.lyptus.commands;

/**
 * La commande <code>CmdResume</code> permet de recevoir, dans le processus de mise
 * en attente qui suit une commande donnée, une commande spéciale conçue pour réveiller
 * la commande "bloquée" et s'achever en conséquence.
 */
public class CmdResume implements Command {
	/**
	 * Exec and undo do nothing. The command matters only as the signal a waiting command receives.
	 */
	public Object exec(CommandContext context, Object args) {
		return null;
	}
	
	public Object undo(CommandContext context) {
		return null;
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdResume.shortDescription");
	}
	
	public String getDescription() {
		return CommandContext.getString("CmdResume.description");
	}
	
	public boolean isUndoable() { return false; }
}
