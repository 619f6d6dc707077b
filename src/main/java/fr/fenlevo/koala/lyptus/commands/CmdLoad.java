/*
 * Loads a scene from a file and swaps it in for the context's current scene; the reading is left
 * to subclasses. exec calls load first, so a failing load leaves the old scene in place. It then
 * detaches the old scene, purges the undo stack and clipboard, and clears guides and layer
 * contexts. Next it moves the context's selection and event layers into the new scene and points
 * every view of the old scene at the new one. The undo stack is purged, so the command is not
 * undoable.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.graphics.View;

import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

public abstract class CmdLoad implements InteractiveCommand {

	/**
	 * Context key under which the last chosen load directory is stored between dialogs.
	 */
	private static final String CURRENT_DIR = "load-current-directory";

	protected File f;
	protected Scene scene;

	/**
	 * CmdLoad constructor.
	 *
	 */
	public CmdLoad() {
	}

	/**
	 * CmdLoad constructor.
	 *
	 */
	public CmdLoad(File f) {
		this.f = f;
	}

	public File getFile() {
		return f;
	}

	public Scene getScene() {
		return scene;
	}

	public Object exec(CommandContext ctx, Object obj) {
		scene = load(ctx);

		Scene oldScene = ctx.getScene();
		Container parent = oldScene.getParent();
		{
			parent.remove(oldScene);
			new CmdPurgeUndoStack().exec(ctx, null);
			new CmdPurgeClipboard().exec(ctx, null);

			ctx.guides.removeAllElements();

			ctx.purgeLayerContexts();

			scene.add(ctx.getSelectionLayer(), "kg-interactif-private", null, 0);
			scene.add(ctx.getEventLayer(), "kg-interactif-private", null, 0);

			ctx.setActiveLayer(scene.getRootLayer());

			// Views are taken from the old scene after it has been detached, and each one is
			// redirected to the new scene.
			View[] views = oldScene.getViews();
			for (int i = 0; i < views.length; i++) {
				views[i].setScene(scene);
			}
		}
		parent.add(scene);
		scene.repaint();
		return scene;
	}

	protected abstract Scene load(CommandContext ctx);

	public Object undo(CommandContext ctx) {
		return null;
	}

	/**
	 *  indique si la commande peut   annule.
	 */
	public boolean isUndoable() {
		return false;
	}

	/**
	 * Recupere le nom du fichier a ouvrir.
	 */
	public boolean askUserData(Frame frame, CommandContext ctx) {
		FileDialog dlg = new FileDialog(frame, CommandContext.getString("CmdLoad.title"), FileDialog.LOAD);

		// Starts the file dialog in the directory remembered from the last successful choice, if
		// any.
		Object directory = ctx.get(CURRENT_DIR);
		if (directory != null) dlg.setDirectory((String) directory);

		dlg.show();

		// A cancelled dialog leaves the directory or file null; the method then returns false, and
		// neither f nor the remembered directory changes.
		if (dlg.getDirectory() == null) return false;
		if (dlg.getFile() == null) return false;

		ctx.set(CURRENT_DIR, dlg.getDirectory());
		// The path is the dialog's directory string joined directly to the file name.
		f = new File(dlg.getDirectory() + dlg.getFile());

		return true;
	}

	public abstract String getShortDescription();

	public abstract String getDescription();
}
