/*
 * Sets up a command context for a scene and is not undoable. It stores the bean, icon and plugin
 * paths, the colours and the font in the context. It then adds two non-editable private layers to
 * the scene: a selection layer holding a snap object that is visible but disabled, and an event
 * layer. The context keeps references to both layers and the snap, and the scene's root layer
 * becomes the active layer.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Layer;
import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.lyptus.editors.Snap;

import java.awt.Color;
import java.awt.Font;

public class CmdInit implements Command {

	protected Scene scene;
	protected Color fgcolor;
	protected Color bgcolor;
	protected Font font;

	protected String beanPath;
	protected String iconPath;
	protected String pluginPath;

	/**
	 * CmdInit constructor.
	 *
	 */
	public CmdInit() {
	}

	/**
	 * CmdInit constructor.
	 *
	 */
	public CmdInit(Scene scene, Color fgcolor, Color bgcolor, Font font) {
		// The short form passes empty strings for all three paths.
		this(scene, "", "", "", fgcolor, bgcolor, font);
	}

	/**
	 * CmdInit constructor.
	 *
	 */
	public CmdInit(Scene scene, String beanPath, String iconPath, String pluginPath,
						   Color fgcolor, Color bgcolor, Font font
	) {
		this.scene = scene;
		this.beanPath = beanPath;
		this.iconPath = iconPath;
		this.pluginPath = pluginPath;

		this.fgcolor = fgcolor;
		this.bgcolor = bgcolor;
		this.font = font;
	}

	public Object exec(CommandContext ctx, Object obj) {
		ctx.setIconPath(iconPath);
		ctx.setBeanPath(beanPath);
		ctx.setPluginPath(pluginPath);

		ctx.setForegroundColor(fgcolor);
		ctx.setBackgroundColor(bgcolor);
		ctx.setFont(font);

		// The root layer is made active before the private layers are added, and again after.
		ctx.setActiveLayer(scene.getRootLayer());

		Layer layer = new Layer();
		// Marked non-editable so the selection layer is not itself treated as editable content.
		layer.set("kg-editable", Boolean.FALSE);
		ctx.setSelectionLayer(layer);

		// Each private layer is added to the scene under "kg-interactif-private"; the same tag and
		// index are used when CmdLoad moves these layers into a newly loaded scene.
		scene.add(layer, "kg-interactif-private", null, 0);

		Snap snap = new Snap();
		// The snap starts visible but disabled, and lives in the selection layer.
		snap.setEnabled(false);
		snap.setVisible(true);

		layer.add(snap);

		ctx.setSnap(snap);
		snap.set("kg-editable", Boolean.FALSE);

		Layer eventLayer = new Layer();
		eventLayer.set("kg-editable", Boolean.FALSE);
		ctx.setEventLayer(eventLayer);

		scene.add(eventLayer, "kg-interactif-private", null, 0);

		ctx.setActiveLayer(scene.getRootLayer());

		return scene;
	}

	public Object undo(CommandContext ctx) {
		return null;
	}

	public String getShortDescription() {
		return CommandContext.getString("CmdInit.shortDescription");
	}

	public String getDescription() {
		return CommandContext.getString("CmdInit.description");
	}

	/**
	 *  indique si la commande peut   annule.
	 */
	public boolean isUndoable() {
		// undo does nothing and returns null, so the command reports that it cannot be undone.
		return false;
	}
}
