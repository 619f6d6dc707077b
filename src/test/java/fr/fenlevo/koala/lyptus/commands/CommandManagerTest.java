/*
 * Runs Step commands through a CommandManager together with CmdUndo, CmdRedo and CmdSequencer, and
 * checks the shared log, where exec adds "+name" and undo adds "-name", as well as the calls its
 * listeners receive.
 */
package fr.fenlevo.koala.lyptus.commands;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The history of a command manager and what its listeners are told.
 */
public class CommandManagerTest {
    /** Counts its runs into a shared list of values. */
    static class Step implements Command {
	final List<String> log;
	final String name;
	final boolean undoable;

	Step(List<String> log, String name, boolean undoable) {
	    this.log = log;
	    this.name = name;
	    this.undoable = undoable;
	}

	public Object exec(CommandContext ctx, Object arg) {
	    log.add("+" + name);
	    return name;
	}

	public Object undo(CommandContext ctx) {
	    log.add("-" + name);
	    return name;
	}

	public String getShortDescription() {
	    return name;
	}

	public String getDescription() {
	    return name;
	}

	public boolean isUndoable() {
	    return undoable;
	}
    }

    @Test
    public void historyKeepsItsPositionAndDropsRedoAfterANewCommand() {
	List<String> log = new ArrayList<>();
	CommandManager m = new CommandManager();
	m.exec(new Step(log, "a", true), null);
	m.exec(new Step(log, "b", true), null);
	m.exec(new Step(log, "tool", false), null);
	m.exec(new CmdUndo(), null);
	m.exec(new CmdUndo(), null);
	m.exec(new CmdUndo(), null);
	m.exec(new CmdRedo(), null);
	m.exec(new Step(log, "c", true), null);
	m.exec(new CmdRedo(), null);
	m.exec(new CmdUndo(), null);
	m.exec(new CmdUndo(), null);
	assertEquals(List.of("+a", "+b", "+tool", "-b", "-a", "+a", "+c", "-c", "-a"), log);
	m.exec(new CmdRedo(), null);
	m.purgeUndoStack();
	m.exec(new CmdUndo(), null);
	assertEquals("+a", log.get(log.size() - 1));
    }

    @Test
    public void listenersHearEachMemberOfASequence() {
	List<String> log = new ArrayList<>();
	List<String> heard = new ArrayList<>();
	CommandManager m = new CommandManager();
	CommandManagerListener l = new CommandManagerListener() {
		public void commandExecuted(Command cmd, boolean first) {
		    heard.add((first ? "run " : "redo ") + cmd.getShortDescription());
		}

		public void commandCanceled(Command cmd) {
		    heard.add("undo " + cmd.getShortDescription());
		}
	    };
	m.addCommandManagerListener(l);
	// The listener is added twice but each call is heard once, so adding the same listener again
	// has no effect.
	m.addCommandManagerListener(l);
	m.exec(new CmdSequencer(new Command[] { new Step(log, "a", true), new Step(log, "b", true) }), null);
	m.exec(new CmdUndo(), null);
	m.exec(new CmdRedo(), null);
	// A sequence is reported as "Macro command" before its members. Undo reports the members in
	// reverse order, and redo passes first as false.
	assertEquals(List.of("run Macro command", "run a", "run b",
			     "undo Macro command", "undo b", "undo a",
			     "redo Macro command", "redo a", "redo b"), heard);
    }
}
