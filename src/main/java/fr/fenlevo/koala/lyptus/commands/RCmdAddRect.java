/*
 * Rectangle tool: it gives the parent add-geometric command a Rect built from the bounds it is
 * handed, and supplies the tool's description texts and a help window whose title and message come
 * from CommandContext keys.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Geometric;
import fr.fenlevo.koala.graphics.Rect;

/**
 * Add a rectangle to the current scene.
 */	
public class RCmdAddRect extends RCmdAddGeometric {
	/**
	 * Instantiate a rectangle at the given bounds.
	 */
	protected Geometric getComponent(int x, int y, int w, int h) {
		// The four values are passed to the Rect unchanged, in x, y, width, height order.
		return new Rect(x, y, w, h);
	}

	public void edit() {
		// The help window is built on the first call and kept in the field, so later calls show
		// the same window again.
		if (editor == null) {
			String title = CommandContext.getString("AddRectEditor.title");
			String message = CommandContext.getString("AddRectEditor.message");
			editor = new DefaultEditor(title, message);
		}
		editor.show();
	}

	public String getDescription() {
		return CommandContext.getString("RCmdAddRect.description");
	}

	public String getShortDescription() {
		return CommandContext.getString("RCmdAddRect.shortDescription");
	}

}
