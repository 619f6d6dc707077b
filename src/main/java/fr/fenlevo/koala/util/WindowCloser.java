package fr.fenlevo.koala.util;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes a window when the user closes it; the window may be shown again later.
 */
public class WindowCloser extends WindowAdapter {
    public WindowCloser(Window w) {
	w.addWindowListener(this);
    }

    public void windowClosing(WindowEvent e) {
	e.getWindow().dispose();
    }
}
