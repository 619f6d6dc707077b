/*
 * 3D-rectangle tool: it gives the parent add-geometric command a ThreeDRect built from the bounds
 * it is handed, and supplies the tool's description texts and a help window whose title and
 * message come from CommandContext keys.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Geometric;
import fr.fenlevo.koala.graphics.ThreeDRect;

/**
 * Add a 3D rectangle to the current scene.
 */	
public class RCmdAddThreeDRect extends RCmdAddGeometric {
	/**
	 * Instantiate a 3D rectangle at the given bounds.
	 */
	protected Geometric getComponent(int x, int y, int w, int h) {
		// The four values are passed to the ThreeDRect unchanged, in x, y, width, height order.
		return new ThreeDRect(x, y, w, h);
	}

	public void edit() {
		// The help window is built on the first call and kept in the field, so later calls show
		// the same window again.
		if (editor == null) {
			String title = CommandContext.getString("AddThreeDRectEditor.title");
			String message = CommandContext.getString("AddThreeDRectEditor.message");
			editor = new DefaultEditor(title, message);
		}
		editor.show();
	}

	public String getDescription() {
		return CommandContext.getString("RCmdAddThreeDRect.description");
	}

	public String getShortDescription() {
		return CommandContext.getString("RCmdAddThreeDRect.shortDescription");
	}

}
