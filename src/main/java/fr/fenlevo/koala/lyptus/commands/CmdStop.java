/*
 * Defines a command that removes a runnable command from the context, stops it and returns it; it
 * is not undoable.
 */
package fr.fenlevo.koala.lyptus.commands;

public class CmdStop implements Command {
	protected RunnableCommand rcmd;
	
	public CmdStop() {
	}

	public CmdStop(RunnableCommand cmd) {
		this.rcmd = cmd;
	}

	public RunnableCommand getRunnableCommand() { return rcmd; }

	public Object exec(CommandContext ctx, Object param) {
		// Deregisters before stopping; unlike CmdStart, it does not check first whether the
		// command is active.
		ctx.removeRunnableCommand(rcmd);
		rcmd.stop();
		return rcmd;
	}

	public Object undo(CommandContext ctx) {
		return null;
	}

	public String getShortDescription() {
		return CommandContext.getString("CmdStop.shortDescription")
			+ rcmd.getShortDescription();
	}

	public String getDescription() {
		return CommandContext.getString("CmdStop.shortDescription");
	}

	public boolean isUndoable() {
		return false;
	}
}
