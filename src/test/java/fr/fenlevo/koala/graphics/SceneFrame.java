package fr.fenlevo.koala.graphics;

import java.awt.Frame;
import java.awt.Panel;

/**
 * A scene shown in a frame, as a program using the library shows it: the scene in a container
 * of its own, and a view on it in the centre.
 */
public class SceneFrame extends Frame {
    public final Scene scene;
    public final View view;

    public SceneFrame(Scene scene, int width, int height) {
	super("test");
	this.scene = scene;
	Panel holder = new Panel(null);
	holder.add(scene);
	add("South", holder);
	view = new View(scene);
	add("Center", view);
	setSize(width, height);
	setVisible(true);
    }
}
