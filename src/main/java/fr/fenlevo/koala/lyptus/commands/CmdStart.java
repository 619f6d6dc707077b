/*
 * Defines a command that starts a runnable command once. It first refuses one the context already
 * reports as active, then registers it with the context and starts it with the context's command
 * manager.
 */
package fr.fenlevo.koala.lyptus.commands;

public class CmdStart implements Command {
	protected RunnableCommand rcmd;
	
	public CmdStart() {
	}

	public CmdStart(RunnableCommand cmd) {
		this.rcmd = cmd;
	}

	public RunnableCommand getRunnableCommand() { return rcmd; }

	public Object exec(CommandContext ctx, Object param) {
		// A second start of the same active command fails with IllegalCommandCallException before
		// any state changes.
		if (ctx.isActive(rcmd)) {
			throw new IllegalCommandCallException(CommandContext.getString("CmdStart.err"));
		}
		// Registration comes before start, so the context already lists the command while it
		// starts.
		ctx.addRunnableCommand(rcmd);
		rcmd.start(ctx.getCommandManager());
		return rcmd;
	}

	public Object undo(CommandContext ctx) {
		return null;
	}

	/**
	 * Appends the wrapped command's own short description, so rcmd must be set.
	 */
	public String getShortDescription() {
		return CommandContext.getString("CmdStart.shortDescription")
			+ rcmd.getShortDescription();
	}

	public String getDescription() {
		return CommandContext.getString("CmdStart.shortDescription");
	}

	public boolean isUndoable() {
		return false;
	}
}
