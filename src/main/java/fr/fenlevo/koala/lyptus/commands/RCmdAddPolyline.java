/*
 * Builds a polyline point by point with the mouse handling of RCmdAddArea, which asks
 * getAreaComponent for the figure; this subclass returns a Polyline and supplies its own editor
 * and description texts.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Area;
import fr.fenlevo.koala.graphics.Polyline;

import java.awt.Polygon;

public class RCmdAddPolyline extends RCmdAddArea {

	// RCmdAddArea
	protected Area getAreaComponent(int x, int y, Polygon p) {
		return new Polyline(x, y, p);
	}

	public void edit() {
		if (editor == null) {
			String title = CommandContext.getString("AddPolylineEditor.title");
			String text  = CommandContext.getString("AddPolylineEditor.message");
			editor = new DefaultEditor(title, text);
		}
		editor.show();
	}

	public String getDescription() {
		return CommandContext.getString("RCmdAddPolyline.description");
	}
	public String getShortDescription() {
		return CommandContext.getString("RCmdAddPolyline.shortDescription");
	}
}
