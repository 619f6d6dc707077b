/*
 * Opens a new editor window on the context's command manager and returns that window's view.
 * Nothing is recorded, so undo returns null.
 */
package fr.fenlevo.koala.lyptus.commands;

/**
 * Cette commande permet d'ouvrir un nouveau visualiseur.
 */
public class CmdNewView implements Command {
	public Object exec(CommandContext context, Object args) {
		CommandManager manager = context.getCommandManager();
		ViewEditorFrame frame = new ViewEditorFrame(manager);
		frame.show();
		return frame.view;
	}
	
	public Object undo(CommandContext context) {
		return null;
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdNewView.shortDescription");
	}
	
	public String getDescription() {
		return CommandContext.getString("CmdNewView.description");
	}
	
	public boolean isUndoable() { return false; }
}
