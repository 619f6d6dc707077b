package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Layer;

/**
 * A command to set the visibility of a layer.
 *
 * If the layer is the active one, the selection editors are restored
 * when it is shown, and removed (keeping only the snap) when it is hidden.
 */
public class CmdSetLayerVisible implements Command {
	protected Layer layer;
	
	protected boolean isVisible;
	
	public CmdSetLayerVisible() {
	}

	public CmdSetLayerVisible(Layer layer, boolean isVisible) {
		this.layer = layer;
		this.isVisible = isVisible;
	}

	public Layer getLayer() { return layer; }

	/**
	 * set the layer visibility.
	 */
	public Object exec(CommandContext ctx, Object param) {
		layer.setVisible(isVisible);
		// The selection editors change only when this is the active layer. Other layers just
		// change visibility.
		if (ctx.getActiveLayer() == layer) {
			updateSelectionLayer(ctx, isVisible);
		}
		return layer;
	}

	/**
	 * (re)toggle the layer visibility.
	 */
	public Object undo(CommandContext ctx) {
		// Undo sets the opposite of isVisible rather than a saved earlier state.
		layer.setVisible(!isVisible);
		if (ctx.getActiveLayer() == layer) {
			updateSelectionLayer(ctx, !isVisible);
		}
		return layer;
	}

	/**
	 * When shown, each of the nselected items gets its stored editor back. When hidden, the
	 * selection layer is emptied except for the snap.
	 */
	private void updateSelectionLayer(CommandContext ctx, boolean visible) {
		if (visible) {
			LayerContext lctx = ctx.getLayerContext();
			for (int i = 0; i < lctx.nselected; ++i) {
				CmdSelect.setEditor(lctx.selected[i], ctx, lctx.editors[i]);
			}
		} else {
			ctx.getSelectionLayer().removeAll();
			ctx.getSelectionLayer().add(ctx.getSnap());
		}
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdSetLayerVisible.shortDescription");
	}

	public String getDescription() {
		return CommandContext.getString("CmdSetLayerVisible.description");
	}
	
	public boolean isUndoable() {
		return true;
	}
}
