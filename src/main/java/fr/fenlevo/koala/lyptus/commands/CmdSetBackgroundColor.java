/*
 * Defines a command that passes its colour to the context as the background colour and returns
 * that colour; it cannot be undone.
 */
package fr.fenlevo.koala.lyptus.commands;

import java.awt.Color;

/**
 * Une commande pour définir la couleur de fond de la scène.
 */
public class CmdSetBackgroundColor implements Command {
	protected Color color;
	
	public CmdSetBackgroundColor() {
	}

	public CmdSetBackgroundColor(Color color) {
		this.color = color;
	}

	public Color getColor() { return color; }

	/**
	 * The colour may be null when the no-argument constructor was used; it is passed on to the
	 * context as is.
	 */
	public Object exec(CommandContext ctx, Object param) {
		ctx.setBackgroundColor(color);
		return color;
	}

	public Object undo(CommandContext ctx) {
		return null;
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdSetBackgroundColor.shortDescription");
	}

	public String getDescription() {
		return CommandContext.getString("CmdSetBackgroundColor.description");
	}
	
	public boolean isUndoable() {
		return false;
	}
}
