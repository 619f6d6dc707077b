package fr.fenlevo.koala.lyptus.commands;

/**
 * Cette commande permet de connaitre les objets qui se sont signalés
 * auprès du gestionnaire de commandes.
 *
 * @see fr.fenlevo.koala.lyptus.editors.Editor
 */
public class CmdNotifier implements Command {
	/**
	 * The object returned by getClientData. Exec and undo act on nothing, so the command serves
	 * only to carry this object.
	 */
	protected Object clientData;
	
	/**
	 * Constructeur par défaut.
	 */
	public CmdNotifier() {}
	
	/**
	 * Crée une nouvelle commande permettant de récupérer un objet précis.
	 *
	 * @param clientData l'objet devant renvoyer à sa demande.
	 * @see #getClientData()
	 */
	public CmdNotifier(Object clientData) {
		this.clientData = clientData;
	}

	/**
	 * Renvoie l'objet pointé par la commande.
	 *
	 * @see #CmdNotifier(Object)
	 */
	public Object getClientData() { return clientData; }
	
	public Object exec(CommandContext context, Object args) {
		return null;
	}
	
	public Object undo(CommandContext context) {
		return null;
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdNotifier.shortDescription");
	}
	
	public String getDescription() {
		return CommandContext.getString("CmdNotifier.description");
	}
	
	public boolean isUndoable() { return false; }
}
