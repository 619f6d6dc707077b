package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.graphics.SceneFrame;
import fr.fenlevo.koala.graphics.View;
import fr.fenlevo.koala.lyptus.LookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;

import org.junit.After;
import org.junit.Before;

/**
 * A scene inside a frame with a command manager set up by CmdInit, as the editor sets it up,
 * and a view on the scene.
 */
public abstract class EditorFixture {
    protected Frame frame;
    protected Scene scene;
    protected View view;
    protected CommandManager manager;
    protected CommandContext ctx;

    @Before
    public void setUpEditor() throws Exception {
	SceneFrame shown = new SceneFrame(new Scene(), 400, 300);
	frame = shown;
	scene = shown.scene;
	view = shown.view;
	manager = new CommandManager();
	ctx = manager.getCommandContext();
	manager.exec(new CmdInit(scene, Color.black, Color.white, LookAndFeel.font), null);
	flush();
    }

    @After
    public void tearDownEditor() {
	frame.dispose();
    }

    protected static void flush() throws Exception {
	EventQueue.invokeAndWait(() -> { });
	EventQueue.invokeAndWait(() -> { });
    }

    /** Adds a component the way the drawing tools do, and returns it. */
    protected <T extends Component> T draw(T c) {
	manager.exec(new CmdSequencer(new Command[] {
	    new CmdUnselect(ctx.getSelectedComponents()),
	    new CmdAdd(c, ctx.getActiveLayer()),
	    new CmdSelectByClass(c)
	}), null);
	return c;
    }
}
