/*
 * Draws ovals with the press, drag and release handling of RCmdAddGeometric; this subclass
 * supplies an Oval sized to the dragged box and its own editor and description texts.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Geometric;
import fr.fenlevo.koala.graphics.Oval;

public class RCmdAddOval extends RCmdAddGeometric {

	protected Geometric getComponent(int x, int y, int w, int h) {
		return new Oval(x, y, w, h);
	}

	public void edit() {
		if (editor == null) {
			String title = CommandContext.getString("AddOvalEditor.title");
			String text  = CommandContext.getString("AddOvalEditor.message");
			editor = new DefaultEditor(title, text);
		}
		editor.show();
	}

	public String getDescription() {
		return CommandContext.getString("RCmdAddOval.description");
	}
	public String getShortDescription() {
		return CommandContext.getString("RCmdAddOval.shortDescription");
	}
}
