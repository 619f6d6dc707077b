/*
 * Undoable command that duplicates components into the active layer by copying them and pasting
 * the copies, then moves the selection from the originals to the clones. The first exec builds the
 * clones and records each original's editor, while a redo re-adds the same clone objects to the
 * same target layer instead of pasting again. Undo removes the clones and gives the recorded
 * editors back to the originals.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Layer;
import fr.fenlevo.koala.lyptus.editors.Editor;

import java.awt.Component;

public class CmdClone implements Command {

    protected Component[] comps;
    protected Component[] clones;
    protected Editor[] editors;
    protected Layer target;

    public CmdClone() {
    }

    public CmdClone(Component comp) {
        this.comps = new Component[1];
        comps[0] = comp;
    }

    public CmdClone(Component[] comp) {
        this.comps = comp;
    }

    public Object exec(CommandContext context, Object parent) {
        if (clones == null) {
            CmdCopy copy = new CmdCopy(comps);
            copy.exec(context, null);
            // comps is replaced by the array the copy reports, so the editors recorded below
            // follow that array's order.
            comps = copy.getComponents();
            target = context.getActiveLayer();
            CmdPaste paste = new CmdPaste(target);
            paste.exec(context, null);
            clones = paste.getComponents();
            // The editor recorded for original i is later given to clone i, so originals and
            // clones are paired by position.
            editors = new Editor[comps.length];
            for (int i = 0; i < comps.length; i++) {
                editors[i] = CmdSelect.getEditor(comps[i]);
            }
        } else {
            new CmdAdd(clones, target).exec(context, null);
        }
        // The originals are unselected on every run, the redo included, before the clones take
        // their editors.
        new CmdUnselect(comps).exec(context, null);
        for (int i = 0; i < clones.length; i++) {
            CmdSelect.setEditor(clones[i], context, editors[i]);
        }
        return clones;
    }

    public Object undo(CommandContext context) {
        new CmdRemove(clones).exec(context, null);
        for (int i = 0; i < comps.length; i++) {
            CmdSelect.setEditor(comps[i], context, editors[i]);
        }
        return comps;
    }

    public String getShortDescription() {
        return CommandContext.getString("CmdClone.shortDescription");
    }

    public String getDescription() {
        return CommandContext.getString("CmdClone.description");
    }

    public boolean isUndoable() {
        return true;
    }
}
