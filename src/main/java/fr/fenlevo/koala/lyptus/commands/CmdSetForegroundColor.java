/*
 * Defines a command that sets the context's foreground colour from a stored Color and returns it;
 * undo does nothing.
 */
package fr.fenlevo.koala.lyptus.commands;

import java.awt.Color;

/**
 * Une commande pour définir la couleur de premier plan associée à
 * une scène.
 */
public class CmdSetForegroundColor implements Command {
	protected Color color;
	
	public CmdSetForegroundColor() {
	}

	public CmdSetForegroundColor(Color color) {
		this.color = color;
	}

	public Color getColor() { return color; }

	/**
	 * The stored colour goes to the context as is, so a command built without arguments passes
	 * null.
	 */
	public Object exec(CommandContext ctx, Object param) {
		ctx.setForegroundColor(color);
		return color;
	}

	public Object undo(CommandContext ctx) {
		return null;
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdSetForegroundColor.shortDescription");
	}

	public String getDescription() {
		return CommandContext.getString("CmdSetForegroundColor.description");
	}
	
	public boolean isUndoable() {
		return false;
	}
}
