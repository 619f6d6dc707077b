package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Layer;

import java.awt.Component;
import java.awt.Container;

/**
 * Cette commande permet d'effacer une collection de calques (<code>Layers</code>)
 * de la scène de référence, y compris les entités graphiques et les attributs
 * qui leurs sont associés. La commande est réversible.
 *
 * @see fr.fenlevo.koala.lyptus.commands.CmdAddLayer
 * @see fr.fenlevo.koala.lyptus.commands.CmdDuplicateLayer
 */
public class CmdRemoveLayer extends CmdRemove {
	/**
	 * La collection des mémentos de calque permettant de recréer la collection.
	 */
	protected LayerMememto[] mememtos;
	
	/**
	 * Constructeur par défaut.
	 */
	public CmdRemoveLayer() {
		super();
	}
	
	/**
	 * Crée une nouvelle commande d'effacement d'un calque.
	 *
	 * @param layer le calque à effacer.
	 * @see #exec(CommandContext context, Object args)
	 * @see #undo(CommandContext context)
	 * @see #getLayers()
	 */
	public CmdRemoveLayer(Layer layer) {
		super(layer);
	}
	
	/**
	 * Crée une nouvelle commande d'effacement d'une collection de calques.
	 *
	 * @param layers les calques à supprimer.
	 * @see #exec(CommandContext context, Object args)
	 * @see #undo(CommandContext context)
	 * @see #getLayers()
	 */
	public CmdRemoveLayer(Layer[] layers) {
		super(layers);
	}
	
	public Layer[] getLayers() {
		Layer[] ls = new Layer[comps.length];
		for (int i = 0; i < comps.length; ++i) {
			ls[i] = (Layer)comps[i];
		}
		return ls;
	}
	
	/**
	 * Replaces the superclass removal entirely; the InfiniteSurface check and link handling of
	 * CmdRemove do not apply.
	 */
	public Object exec(CommandContext context, Object args) {
		Layer root = context.getScene().getRootLayer();
		// Mementos are taken once, on the first exec, so a redo restores the same index, context
		// and active state.
		if (mememtos == null) {
			mememtos = new LayerMememto[comps.length];
			for (int i = 0; i < comps.length; ++i) {
				mememtos[i] = new LayerMememto(context, (Layer)comps[i]);
			}
		}
		for (int i = 0; i < comps.length; ++i) {
			Layer layer = (Layer)comps[i];
			// The layer context is dropped here and set back from the memento on undo.
			context.remove(LayerContext.getHashKey(layer));			
			// If the removed layer is active, the preceding layer becomes active before the
			// removal.
			if (mememtos[i].isActive) {
				Layer layerBelow = getPreviousLayer(root, layer);
				new CmdSetActiveLayer(layerBelow).exec(context, null);
			}
			layer.getParent().remove(layer);
		}
		return comps;
	}
	
	public Object undo(CommandContext context) {
		Container root = context.getScene().getRootLayer();
		// Reverse order for the same index reason as in CmdRemove. Layers always go back into the
		// root layer, whatever parent they were removed from.
		for (int i = comps.length - 1; i >= 0; --i) {
			LayerMememto m = mememtos[i];
			Layer layer = m.layer;
			context.set(LayerContext.getHashKey(layer), m.lctx);
			root.add(layer, "kg-interactif-private", m.index);
			if (m.isActive) {
				new CmdSetActiveLayer(layer).exec(context, null);				
			}
		}
		return comps;
	}

	/**
	 * Children 0 and 1 of root are never considered, and root is returned when no Layer precedes.
	 * With root children [a, b, L1, c, L2], L2 gives L1 and L1 gives root.
	 */
	private Layer getPreviousLayer(Layer root, Layer layer) {
		Layer layerBelow = root;
		for (int j = 2; j < root.getComponentCount(); ++j) {
			Component comp = root.getComponent(j);
			if (comp == layer) break;
			else if (comp instanceof Layer)
				layerBelow = (Layer)comp;
		}
		return layerBelow;
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdRemoveLayer.shortDescription");
	}
	
	public String getDescription() {
		return CommandContext.getString("CmdRemoveLayer.description");
	}
	
	public boolean isUndoable() { return true; }
}
