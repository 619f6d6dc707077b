/*
 * Non-undoable command that puts components on the clipboard without changing the scene, by
 * running a cut and undoing it at once. The cut removes the components and fills the clipboard,
 * and its undo puts them back while the clipboard keeps its content. Returns the result of the
 * cut, which is the component array.
 */
package fr.fenlevo.koala.lyptus.commands;

import java.awt.Component;

public class CmdCopy implements Command {

    protected Component[] comps;

    public CmdCopy() {
    }

    public CmdCopy(Component comp) {
        this.comps = new Component[1];
        comps[0] = comp;
    }

    public Component[] getComponents() {
        return comps;
    }

    public CmdCopy(Component[] comp) {
        this.comps = comp;
    }

    public Object exec(CommandContext context, Object ignored) {
        CmdCut cut = new CmdCut(comps);
        Object res = cut.exec(context, null);
        cut.undo(context);
        return res;
    }

    public Object undo(CommandContext context) {
        return null;
    }

    public String getShortDescription() {
        return CommandContext.getString("CmdCopy.shortDescription");
    }

    public String getDescription() {
        return CommandContext.getString("CmdCopy.description");
    }

    public boolean isUndoable() {
        return false;
    }
}
