/*
 * Life cycle and descriptions for tools the command manager can start, stop and edit.
 */
package fr.fenlevo.koala.lyptus.commands;

public interface RunnableCommand {
    void start(CommandManager manager);
    void stop();
    String getShortDescription();
    String getDescription();
    void edit();
}
