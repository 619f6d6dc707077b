/*
 * Undoable command that removes components and places them on the clipboard. exec sorts the
 * components with Util.COMPARE_INDEX, removes them through a CmdRemove kept in command, and then
 * fills the clipboard. Undo hands off to that CmdRemove, so it needs a prior exec.
 */
package fr.fenlevo.koala.lyptus.commands;

import java.awt.Component;

public class CmdCut implements Command {

    protected Component[] comps;
    Command command;

    public CmdCut() {
    }

    public CmdCut(Component comp) {
        this.comps = new Component[1];
        comps[0] = comp;
    }

    public CmdCut(Component[] comp) {
        this.comps = comp;
    }

    public Component[] getComponents() {
        return comps;
    }

    public Object exec(CommandContext context, Object ignored) {
        Util.sort(comps,Util.COMPARE_INDEX);
        command = new CmdRemove(comps);
        command.exec(context, ignored);
        // The clipboard is filled after removal, with the same sorted array that CmdRemove
        // received.
        context.fillClipboard(comps);
        return comps;
    }

    public Object undo(CommandContext context) {
        return command.undo(context);
    }

    public String getShortDescription() {
        return CommandContext.getString("CmdCut.shortDescription");
    }

    public String getDescription() {
        return CommandContext.getString("CmdCut.description");
    }

    public boolean isUndoable() {
        return true;
    }
}
