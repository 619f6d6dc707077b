/*
 * Draws arcs with the press, drag and release handling inherited from RCmdAddGeometric, which
 * calls getComponent for the shape; this subclass supplies an Arc and its own editor and
 * description texts.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Arc;
import fr.fenlevo.koala.graphics.Geometric;

public class RCmdAddArc extends RCmdAddGeometric {

	protected Geometric getComponent(int x, int y, int w, int h) {
		return new Arc(x, y, w, h, 45, 250);
	}

	public void edit() {
		if (editor == null) {
			String title = CommandContext.getString("AddArcEditor.title");
			String text  = CommandContext.getString("AddArcEditor.message");
			editor = new DefaultEditor(title, text);
		}
		editor.show();
	}

	public String getDescription() {
		return CommandContext.getString("RCmdAddArc.description");
	}
	public String getShortDescription() {
		return CommandContext.getString("RCmdAddArc.shortDescription");
	}
}
