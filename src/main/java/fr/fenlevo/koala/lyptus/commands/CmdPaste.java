package fr.fenlevo.koala.lyptus.commands;

import java.awt.Component;
import java.awt.Container;

/**
 * Cette commande permet de coller dans un conteneur le contenu du presse-papier.
 * La commande pilotant un <code>CmdAdd</code>, celle-ci peut donc être annulée.
 *
 * @see fr.fenlevo.koala.graphics.Scene
 * @see fr.fenlevo.koala.lyptus.editors.Editor
 * @see fr.fenlevo.koala.lyptus.commands.CmdCopy
 * @see fr.fenlevo.koala.lyptus.commands.CmdCut
 * @see fr.fenlevo.koala.lyptus.commands.CmdAdd
 * @see fr.fenlevo.koala.lyptus.commands.CmdRemove
 * @see fr.fenlevo.koala.lyptus.commands.CmdDuplicate
 * @see fr.fenlevo.koala.lyptus.commands.CmdPurgeClipboard
 */
public class CmdPaste implements Command {
	/**
	 * Le conteneur qui reçoit les composants collés.
	 */
	protected Container parent;
	/**
	 * Les composants contenus dans le presse-papier au moment du <i>paste</i>.
	 */
	protected Component[] comps;
	
	/**
	 * Created on the first exec and reused, so a redo replays the same CmdAdd rather than reading
	 * the clipboard again.
	 */
	CmdAdd command;
	
	/**
	 * Constructeur par défaut.
	 */
	public CmdPaste() {
		super();
	}
	
	/**
	 * Crée une nouvelle commande de collage.
	 *
	 * @param parent le conteneur de collage.
	 * @see #exec(CommandContext, Object)
	 * @see #undo(CommandContext)
	 * @see #getComponents()
	 */
	public CmdPaste(Container parent) {
		this.parent = parent;
	}

	/**
	 * Renvoie les composants collés lors de l'exécution de la commande.
	 */
	public Component[] getComponents() {
		return comps;
	}
	
	/**
	 * Colle le contenu du presse-papier dans le conteneur au moyen d'un
	 * <code>CmdAdd</code> et renvoie ce conteneur.
	 *
	 * @see fr.fenlevo.koala.lyptus.commands.Command
	 */
	public Object exec(CommandContext context, Object args) {
		if (command == null) {
			// The clipboard is read at the first exec, not at construction.
			command = new CmdAdd(context.getClipboard(), parent);
			command.exec(context, args);
			// The pasted components are taken from the CmdAdd once it has run.
			comps = command.getComponents();
		} else {
			command.exec(context, args);
		}
		return parent;
	}
	
	/**
	 * Annule la commande en pilotant le <code>CmdAdd</code> associé.
	 */
	public Object undo(CommandContext context) {
		// Valid only after exec, since command is null until then.
		return command.undo(context);
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdPaste.shortDescription");
	}
	
	public String getDescription() {
		return CommandContext.getString("CmdPaste.description");
	}
	
	public boolean isUndoable() { return true; }
}
