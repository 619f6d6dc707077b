package fr.fenlevo.koala.lyptus.commands;

/**
 * An editing operation on the context of a command manager. Redo runs exec again.
 */
public interface Command {
    /**
     * Does the work and returns what it acted on.
     */
    public Object exec(CommandContext ctx, Object arg);

    /**
     * Reverses exec; a command that cannot be undone returns null.
     */
    public Object undo(CommandContext ctx);

    public String getShortDescription();

    public String getDescription();

    public boolean isUndoable();
}
