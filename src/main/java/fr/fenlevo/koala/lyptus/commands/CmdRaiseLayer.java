package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Layer;

/**
 * Cette commande permet de remonter un calque (<code>Layer</code>) de un étage.
 *
 * @see fr.fenlevo.koala.lyptus.commands.CmdLowerLayer
 */
public class CmdRaiseLayer implements Command {
	/**
	 * Le calque affecté par la commande.
	 */
	protected Layer layer;
	
	/**
	 * Built on the first exec and then reused, so a redo replays the same removal and reinsertion.
	 */
	private Command cmd;
	
	/**
	 * Constructeur par défaut.
	 */
	public CmdRaiseLayer() {}
	
	/**
	 * Crée une nouvelle commande de remontée d'un calque.
	 *
	 * @param layer le calque à remonter.
	 * @see #exec(CommandContext context, Object args)
	 * @see #undo(CommandContext context)
	 * @see #getLayer()
	 */
	public CmdRaiseLayer(Layer layer) {
		this.layer = layer;
	}
	
	/**
	 * Renvoie le calque dont la commande a modifié l'ordre de stratification.
	 */
	public Layer getLayer() {
		return layer;
	}

	public Object exec(CommandContext context, Object args) {
		if (cmd == null) {
			// The index is read before the layer is removed; it goes back in at index - 1, one
			// slot earlier in the parent's order.
			int index = Util.getComponentIndex(layer);
			cmd = new CmdSequencer(new Command[] {
				new CmdRemoveLayer(layer),
				new CmdAddLayer(layer, index - 1),
				new CmdSetActiveLayer(layer)
			});
		}
		cmd.exec(context, null);
		return layer;
	}
	
	public Object undo(CommandContext context) {
		// Valid only after exec, since cmd is created there.
		cmd.undo(context);
		return layer;
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdRaiseLayer.shortDescription");
	}
	
	public String getDescription() {
		return CommandContext.getString("CmdRaiseLayer.description");
	}
	
	public boolean isUndoable() { return true; }
}
