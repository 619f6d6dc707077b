package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Layer;

/**
 * Cette commande permet d'abaisser un calque (<code>Layer</code>) d'un niveau.
 *
 * @see fr.fenlevo.koala.lyptus.commands.CmdRaiseLayer
 */
public class CmdLowerLayer implements Command {
	/**
	 * Le calque affecté par la commande.
	 */
	protected Layer layer;
	
	/**
	 * Built on the first exec and then reused, so a redo replays the same removal and reinsertion
	 * instead of reading the index again.
	 */
	private Command cmd;
	
	/**
	 * Constructeur par défaut.
	 */
	public CmdLowerLayer() {}
	
	/**
	 * Crée une nouvelle commande d'abaissement d'un calque.
	 *
	 * @param layer le calque à abaisser.
	 * @see #exec(CommandContext context, Object args)
	 * @see #undo(CommandContext context)
	 * @see #getLayer()
	 */
	public CmdLowerLayer(Layer layer) {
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
			// The index is read before the layer is removed; it goes back in at index + 1 among
			// the remaining siblings, one slot further in the parent's order.
			int index = Util.getComponentIndex(layer);
			cmd = new CmdSequencer(new Command[] {
				new CmdRemoveLayer(layer),
				new CmdAddLayer(layer, index + 1),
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
		return CommandContext.getString("CmdLowerLayer.shortDescription");
	}
	
	public String getDescription() {
		return CommandContext.getString("CmdLowerLayer.description");
	}
	
	public boolean isUndoable() { return true; }
}
