/*
 * Replaces the current scene with a new, empty one inside the same parent container. Before the
 * swap it clears the undo stack, the clipboard, the guides and the per-layer contexts. It then
 * points each view of the old scene at the new one. Nothing is kept to restore, so undo returns
 * null and isUndoable is false.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.graphics.View;

import java.awt.Container;

/**
 * Cette commande permet de réinitialiser la scène courante.
 */
public class CmdNewScene implements Command {
	/**
	 * La scène nouvellement créée.
	 */
	protected Scene scene;
	
	/**
	 * Renvoie la nouvelle scène créée par la commande.
	 */
	public Scene getScene() {
		return scene;
	}

	/**
	 * Réinitialise la scène de référence.
	 */
	public Object exec(CommandContext context, Object args) {
		new CmdPurgeUndoStack().exec(context, null);
		new CmdPurgeClipboard().exec(context, null);
		context.guides.removeAllElements();
		context.purgeLayerContexts();
		Scene previous = context.getScene();
		Container cont = previous.getParent();
		cont.remove(previous);
		scene = new Scene();
		context.setActiveLayer(scene.getRootLayer());
		cont.add(scene);
		// The selection layer is appended to the new scene, and the event layer is added with a
		// final argument of 0, under the same constraint string.
		scene.add(context.getSelectionLayer(), "kg-interactif-private");
		scene.add(context.getEventLayer(), "kg-interactif-private", null, 0);
		View[] views = previous.getViews();
		for (int i = 0; i < views.length; ++i) {
			views[i].setScene(scene);
		}
		scene.repaint();
		return scene;
	}
	
	public Object undo(CommandContext context) {
		return null;
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdNewScene.shortDescription");
	}
	
	public String getDescription() {
		return CommandContext.getString("CmdNewScene.description");
	}
	
	public boolean isUndoable() { return false; }
}
