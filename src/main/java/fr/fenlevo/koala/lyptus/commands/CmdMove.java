package fr.fenlevo.koala.lyptus.commands;

import java.awt.Component;
import java.awt.Point;

/**
 * Cette commande permet de déplacer un ou plusieurs composants suivis par l'éditeur.
 *
 * @see fr.fenlevo.koala.lyptus.commands.CmdResize
 */
public class CmdMove implements Command {
	/**
	 * Les composants affectés par la commande.
	 */
	protected Component[] comps;
	/**
	 * Les positions actuelles des composants à déplacer.
	 */
	protected Point[] oldpts;
	/**
	 * Les nouvelles positions des composants à déplacer.
	 */
	protected Point[] newpts;

	/**
	 * Constructeur par défaut.
	 */
	public CmdMove() {}
	
	/**
	 * Crée une nouvelle commande de déplacement du composant <code>comp</code>.
	 *
	 * @param comp le composant à déplacer.
	 * @param newpt sa nouvelle position.
	 * @see #exec(CommandContext context, Object args)
	 * @see #undo(CommandContext context)
	 */
	public CmdMove(Component comp, Point newpt) {
		// The single-component form wraps the component and its point in arrays of length one.
		comps = new Component[] { comp };
		newpts = new Point[] { newpt };
	}

	/**
	 * Crée une nouvelle commande de déplacement d'un ou plusieurs composants.
	 *
	 * @param comps les composants à déplacer.
	 * @param newpts leurs nouvelles positions.
	 * @see #exec(CommandContext context, Object args)
	 * @see #undo(CommandContext context)
	 */
	public CmdMove(Component[] comps, Point[] newpts) {
		this.comps = comps;
		this.newpts = newpts;
	}
	
	/**
	 * Déplace le ou les composants suivis par l'éditeur à leur nouvelle position.
	 */
	public Object exec(CommandContext context, Object args) {
		// The two arrays must be the same length, one point per component; this is checked at each
		// exec, not at construction.
		if (comps.length != newpts.length)
			throw new IllegalCommandCallException(CommandContext.getString("CmdMove.err"));
		// Old positions are captured only on the first exec. A redo after undo keeps the original
		// positions rather than the moved ones.
		if (oldpts == null) {
			oldpts = new Point[comps.length];
			for (int i = 0; i < comps.length; ++i)
				oldpts[i] = comps[i].getLocation();
		}
		for (int i = 0; i < comps.length; ++i)
			comps[i].setLocation(newpts[i]);
		return comps;
	}
	
	/**
	 * Restitue sa position au ou aux composants affectés par la commande.
	 */
	public Object undo(CommandContext context) {
		// Requires a prior exec, since oldpts is only filled there.
		for (int i = 0; i < comps.length; ++i) {
			comps[i].setLocation(oldpts[i]);
		}
		return comps;
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdMove.shortDescription");
	}
	
	public String getDescription() {
		return CommandContext.getString("CmdMove.description");
	}
	
	public boolean isUndoable() { return true; }
}
