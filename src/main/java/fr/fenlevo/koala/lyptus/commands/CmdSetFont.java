/*
 * Defines a command that sets the context's font to a stored Font and returns that font; it cannot
 * be undone.
 */
package fr.fenlevo.koala.lyptus.commands;

import java.awt.Font;

public class CmdSetFont implements Command {
	protected Font font;
	
	public CmdSetFont() {
	}

	public CmdSetFont(Font font) {
		this.font = font;
	}

	public Font getFont() { return font; }

	/**
	 * The font reaches the context unchanged, including null from the no-argument constructor.
	 */
	public Object exec(CommandContext ctx, Object param) {
		ctx.setFont(font);
		return font;
	}

	public Object undo(CommandContext ctx) {
		return null;
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdSetFont.shortDescription");
	}

	public String getDescription() {
		return CommandContext.getString("CmdSetFont.description");
	}
	
	public boolean isUndoable() {
		return false;
	}
}
