package fr.fenlevo.koala.lyptus.commands;

/**
 * A command meant to suspend the commands in the context;
 * its execution currently does nothing.
 */
public class CmdSuspend implements Command {
	/**
	 * Both exec and undo return null. No state is kept or changed.
	 */
	public Object exec(CommandContext ctx, Object param) {
		return null;
	}

	public Object undo(CommandContext ctx) {
		return null;
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdSuspend.shortDescription");
	}

	public String getDescription() {
		return CommandContext.getString("CmdSuspend.description");
	}
	
	public boolean isUndoable() {
		return false;
	}
}
