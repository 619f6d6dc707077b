/*
 * Snapshot of a layer's place in the editor, taken once at construction: the layer, its parent
 * container, its index there, whether it is the active layer, and its stored LayerContext.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Layer;

import java.awt.Container;

public class LayerMememto {
	public Layer     layer;
	public Container parent;
	public int       index;
	public boolean   isActive;
	public LayerContext lctx;

	public LayerMememto(CommandContext ctx, Layer layer) {
		this.layer    = layer;
		this.parent   = layer.getParent();
		this.index    = Util.getComponentIndex(layer);
		this.isActive = ctx.getActiveLayer() == layer;
		this.lctx     = (LayerContext) ctx.get(LayerContext.getHashKey(layer));
	}
}
