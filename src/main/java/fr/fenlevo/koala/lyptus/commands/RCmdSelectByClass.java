/*
 * Select tool variant that reuses all of RCmdSelect's mouse handling but shows its own editor
 * texts and descriptions. On a plain click it runs CmdSelectByClass instead of CmdSelect.
 */
package fr.fenlevo.koala.lyptus.commands;

import java.awt.Component;

public class RCmdSelectByClass extends RCmdSelect {

    public void edit() {
	if (editor==null) {
	    String title   = CommandContext.getString("SelectByClassEditor.title");
	    String message = CommandContext.getString("SelectByClassEditor.message");
	    editor = new DefaultEditor(title, message);
	}
	editor.show();
    }
    
    public String getDescription() {
	return CommandContext.getString("RCmdSelectByClass.description");
    }
    
    public String getShortDescription() {
	return CommandContext.getString("RCmdSelectByClass.shortDescription");
    }

    protected Command getSelectionCommand(Component [] cs) {
	return new CmdSelectByClass(cs);
    }    
}
