/*
 * Defines a command that holds a colour and hands it back from exec without changing the context;
 * it is not undoable.
 */
package fr.fenlevo.koala.lyptus.commands;

import java.awt.Color;

public class CmdSetColor implements Command {
	protected Color color;
	
	public CmdSetColor() {
	}

	public CmdSetColor(Color color) {
		this.color = color;
	}

	public Color getColor() { return color; }

	/**
	 * Neither ctx nor param is used; the result is only the stored colour.
	 */
	public Object exec(CommandContext ctx, Object param) {
		return color;
	}

	public Object undo(CommandContext ctx) {
		return null;
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdSetColor.shortDescription");
	}

	public String getDescription() {
		return CommandContext.getString("CmdSetColor.description");
	}
	
	public boolean isUndoable() {
		return false;
	}
}
