package fr.fenlevo.koala.lyptus;

import java.awt.Frame;

/**
 * The main window of the editor.
 */
public class LyptusFrame extends Frame {
    public LyptusFrame() {
	super("Lyptus v.0.3");
    }
}
