package fr.fenlevo.koala.lyptus.commands;

/**
 * Tells that a tool has done one action: the toolbox then goes back to its default tool.
 */
public class CmdWait implements Command {
    protected RunnableCommand rcmd;

    public CmdWait(RunnableCommand rcmd) {
	this.rcmd = rcmd;
    }

    public Object exec(CommandContext ctx, Object arg) {
	return rcmd;
    }

    public Object undo(CommandContext ctx) {
	return null;
    }

    public String getShortDescription() {
	return CommandContext.getString("CmdWait.shortDescription");
    }

    public String getDescription() {
	return CommandContext.getString("CmdWait.description");
    }

    public boolean isUndoable() {
	return false;
    }
}
