package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.lyptus.commands.CommandManager;

import java.awt.Component;

/**
 * An <CODE>Editor</CODE> allows to edit and modify a
 * <CODE>Component</CODE> displayed on a <CODE>Scene</CODE>.
 */
public interface Editor {

    /**
     * The source is the component being edited; the command manager executes edits made on it.
     */
    public void setSource (Component comp);

    public Component getSource ();

    public void setCommandManager (CommandManager manager);

    public CommandManager getCommandManager ();

}
