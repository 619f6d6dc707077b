package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.lyptus.editors.Guide;

/**
 * Cette commande permet de supprimer un guide de la scène.
 *
 * @see fr.fenlevo.koala.lyptus.editors.GuidesBox
 */
public class CmdRemoveGuide implements Command {
	protected Guide guide;
	
	/**
	 * Constructeur par défaut.
	 */
	public CmdRemoveGuide() {
		super();
	}
	
	/**
	 * Crée une nouvelle commande d'effacement d'un guide.
	 *
	 * @param guide le guide à effacer.
	 * @see #exec(CommandContext context, Object args)
	 */
	public CmdRemoveGuide(Guide guide) {
		this.guide = guide;
	}

	/**
	 * The guide leaves both the context's guide list and the selection layer. Nothing is kept, so
	 * undo returns null.
	 */
	public Object exec(CommandContext context, Object args) {
		context.removeGuide(guide);
		context.getSelectionLayer().remove(guide);
		return guide;
	}
	
	public Object undo(CommandContext context) {
		return null;
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdRemoveGuide.shortDescription");
	}
	
	public String getDescription() {
		return CommandContext.getString("CmdRemoveGuide.description");
	}
	
	public boolean isUndoable() { return false; }
}
