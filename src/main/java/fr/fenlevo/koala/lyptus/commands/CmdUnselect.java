/*
 * Command that ends the editing of the given components, first remembering each one's editor so
 * that undo can put the same editors back on them.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.lyptus.editors.Editor;

import java.awt.Component;

/**
 * Takes the editors off components; undo gives them back.
 */
public class CmdUnselect implements Command {
    protected Component comps[];
    protected Editor editors[];

    public CmdUnselect() {
    }

    public CmdUnselect(Component c) {
	this(new Component[] { c });
    }

    public CmdUnselect(Component comps[]) {
	this.comps = comps;
    }

    public Object exec(CommandContext ctx, Object arg) {
	editors = new Editor[comps.length];
	for (int i = 0; i < comps.length; i++) {
	    // The editor is read before endEdition, which removes the component's edition entries from
	    // its property sheet.
	    editors[i] = CmdSelect.getEditor(comps[i]);
	    ctx.endEdition(comps[i]);
	}
	return comps;
    }

    public Object undo(CommandContext ctx) {
	for (int i = 0; i < comps.length; i++) {
	    // A component that had no editor when exec ran is left as it is by undo.
	    if (editors[i] != null) {
		CmdSelect.setEditor(comps[i], ctx, editors[i]);
	    }
	}
	// Both exec and undo return the same component array they acted on.
	return comps;
    }

    public String getShortDescription() {
	return CommandContext.getString("CmdUnselect.shortDescription");
    }

    public String getDescription() {
	return CommandContext.getString("CmdUnselect.description");
    }

    public boolean isUndoable() {
	return true;
    }
}
