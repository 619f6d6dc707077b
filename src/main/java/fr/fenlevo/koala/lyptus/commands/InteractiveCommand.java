package fr.fenlevo.koala.lyptus.commands;

import java.awt.Frame;

/**
 * A command that asks the user for what it needs before it runs.
 */
public interface InteractiveCommand extends Command {
    /**
     * Shows a dialog over the frame and returns true when the user confirmed it, false when he
     * cancelled.
     */
    public boolean askUserData(Frame frame, CommandContext ctx);
}
