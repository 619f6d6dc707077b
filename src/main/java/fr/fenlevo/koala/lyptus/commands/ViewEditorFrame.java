/*
 * Top-level window that shows the command context's scene through a new View inside a ViewEditor.
 * It follows the command manager so that its title shows the path of the KOML file last loaded or
 * saved. Creating it registers it with the manager; disposing it unregisters it and closes the
 * view.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.View;
import fr.fenlevo.koala.lyptus.LookAndFeel;
import fr.fenlevo.koala.lyptus.editors.ViewEditor;
import fr.fenlevo.koala.util.WindowCloser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.io.File;

class ViewEditorFrame extends Frame implements CommandManagerListener {

    View           view;
    CommandManager manager;
    CommandContext ctx;

    public ViewEditorFrame(CommandManager manager) {
	super("Lyptus v.0.3");
	this.manager = manager;
	ctx = manager.getCommandContext();
	view = new View(ctx.getScene());
	Component panel = new ViewEditor(view, manager);
	panel.setFont(LookAndFeel.verysmallfont);
	panel.setBackground(Color.white);
	add("Center", panel);
	manager.addCommandManagerListener(this);
	new WindowCloser(this);
	setSize(400, 400);
    }

    /**
     * Releases the view and the manager registration together with the window, so no further
     * commandExecuted calls reach a disposed frame.
     */
    public void dispose() {
	super.dispose();
	view.close();
	manager.removeCommandManagerListener(this);
    }

    public void commandExecuted(Command cmd, boolean manual) {
	if (cmd instanceof CmdLoadKOML) {
	    File f=((CmdLoadKOML)cmd).getFile();
	    setTitle(new StringBuffer().append("Lyptus v.0.3")
			.append(":").append(f.getPath()).toString());
	} else if (cmd instanceof CmdSaveKOML) {	
	    File f=((CmdSaveKOML)cmd).getFile();
	    setTitle(new StringBuffer().append("Lyptus v.0.3")
			.append(":").append(f.getPath()).toString());

	}
    }

    public void commandCanceled(Command cmd) {
    }
}
