package fr.fenlevo.koala.lyptus.commands;

import java.util.Vector;

/**
 * Runs the commands of an editor on its context. It keeps the history of the commands that can
 * be undone, with a current position: CmdUndo undoes the command before it, CmdRedo runs again
 * the one after it, and a new command drops those after it. Its listeners are told of each
 * command run or undone, and of each member of a CmdSequencer.
 */
public class CommandManager {
    protected CommandContext context;
    /** Each entry holds a command and the argument it ran with. */
    protected Vector history = new Vector();
    /** The number of entries of the history that are done. */
    protected int position;
    protected Vector listeners = new Vector();

    public CommandManager() {
	context = new CommandContext(this);
    }

    public CommandContext getCommandContext() {
	return context;
    }

    /**
     * Runs the command and returns its result. A command that throws is not recorded.
     */
    public Object exec(Command cmd, Object arg) {
	if (cmd instanceof CmdUndo) {
	    return undo();
	}
	if (cmd instanceof CmdRedo) {
	    return redo();
	}
	Object result = cmd.exec(context, arg);
	if (cmd.isUndoable()) {
	    history.setSize(position);
	    history.addElement(new Object[] { cmd, arg });
	    position++;
	}
	fireExecuted(cmd, true);
	return result;
    }

    protected Object undo() {
	if (position == 0) {
	    return null;
	}
	Command cmd = (Command) ((Object[]) history.elementAt(position - 1))[0];
	Object result = cmd.undo(context);
	position--;
	fireCanceled(cmd);
	return result;
    }

    protected Object redo() {
	if (position >= history.size()) {
	    return null;
	}
	Object[] entry = (Object[]) history.elementAt(position);
	Command cmd = (Command) entry[0];
	Object result = cmd.exec(context, entry[1]);
	position++;
	fireExecuted(cmd, false);
	return result;
    }

    /**
     * Forgets the whole history.
     */
    public void purgeUndoStack() {
	history.removeAllElements();
	position = 0;
    }

    public void addCommandManagerListener(CommandManagerListener l) {
	if (!listeners.contains(l)) {
	    listeners.addElement(l);
	}
    }

    public void removeCommandManagerListener(CommandManagerListener l) {
	listeners.removeElement(l);
    }

    private CommandManagerListener[] listeners() {
	CommandManagerListener[] ls = new CommandManagerListener[listeners.size()];
	listeners.copyInto(ls);
	return ls;
    }

    protected void fireExecuted(Command cmd, boolean first) {
	CommandManagerListener[] ls = listeners();
	for (int i = 0; i < ls.length; i++) {
	    ls[i].commandExecuted(cmd, first);
	}
	if (cmd instanceof CmdSequencer) {
	    Command[] members = ((CmdSequencer) cmd).commands;
	    for (int i = 0; i < members.length; i++) {
		fireExecuted(members[i], first);
	    }
	}
    }

    protected void fireCanceled(Command cmd) {
	CommandManagerListener[] ls = listeners();
	for (int i = 0; i < ls.length; i++) {
	    ls[i].commandCanceled(cmd);
	}
	if (cmd instanceof CmdSequencer) {
	    Command[] members = ((CmdSequencer) cmd).commands;
	    for (int i = members.length - 1; i >= 0; i--) {
		fireCanceled(members[i]);
	    }
	}
    }
}
