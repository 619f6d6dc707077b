package fr.fenlevo.koala.lyptus.commands;

import java.util.EventListener;

/**
 * Told of each command that a command manager runs or undoes.
 */
public interface CommandManagerListener extends EventListener {
    /**
     * @param first true when the command ran for the first time, false when it was redone
     */
    public void commandExecuted(Command cmd, boolean first);

    public void commandCanceled(Command cmd);
}
