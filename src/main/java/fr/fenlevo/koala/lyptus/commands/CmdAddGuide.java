/*
 * Non-undoable command that registers a guide with the command context and adds it to the
 * selection layer, returning the guide. Undo does nothing and returns null, which matches
 * isUndoable returning false.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.lyptus.editors.Guide;

public class CmdAddGuide implements Command {

    protected Guide guide;

    public CmdAddGuide() {
    }

    public CmdAddGuide(Guide comp) {
        this.guide = comp;
    }

    public Object exec(CommandContext context, Object parent) {
        context.addGuide(guide);
        context.getSelectionLayer().add(guide);
        return guide;
    }

    public Object undo(CommandContext context) {
        return null;
    }

    public String getShortDescription() {
        return CommandContext.getString("CmdAddGuide.shortDescription");
    }

    public String getDescription() {
        return CommandContext.getString("CmdAddGuide.description");
    }

    public boolean isUndoable() {
        return false;
    }
}
