/*
 * Runs an array of commands as one macro. exec runs them in array order and returns the last
 * command, undo runs them in reverse order and returns the first, and the macro counts as undoable
 * when any member is.
 */
package fr.fenlevo.koala.lyptus.commands;

public class CmdSequencer implements Command {
  Command commands[];
  boolean first = true;
  public CmdSequencer(Command commands[]) {
    this.commands = commands;
  }

  public Object exec(CommandContext ctx, Object arg) {
    for(int i=0; i<commands.length; i++) {
      // The first call runs every command. Later calls, such as a redo, rerun only the undoable
      // ones, so one-shot commands like saves run once.
      if(first || commands[i].isUndoable()) {
	commands[i].exec(ctx, arg);
      }
    }
    first = false;
    return commands[commands.length-1];
  }

  public Object undo(CommandContext ctx) {
    for(int i=commands.length-1; i>=0; i--) {
      if(commands[i].isUndoable()) {
	commands[i].undo(ctx);
      }
    }
    return commands[0];
  }

  public String getShortDescription() {
    return "Macro command";
  }

  public String getDescription() {
    return "Macro command";
  }

  public boolean isUndoable() {
    for(int i=0; i<commands.length; i++) {
      if(commands[i].isUndoable()) {
	return true;
      }
    }
    return false;
  }
}
