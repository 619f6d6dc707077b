/*
 * Paints the context's foreground and background colours as two overlapping squares and lets the
 * user change them. A press on a square remembers which colour that square stands for and opens a
 * chooser; the chosen colour is run as a set-foreground or set-background command. As a manager
 * listener, it repaints after colour commands and undos, and it sends the colour of any
 * CmdSetColor to the colour remembered last.
 */
package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.lyptus.commands.CmdInit;
import fr.fenlevo.koala.lyptus.commands.CmdSetBackgroundColor;
import fr.fenlevo.koala.lyptus.commands.CmdSetColor;
import fr.fenlevo.koala.lyptus.commands.CmdSetForegroundColor;
import fr.fenlevo.koala.lyptus.commands.Command;
import fr.fenlevo.koala.lyptus.commands.CommandContext;
import fr.fenlevo.koala.lyptus.commands.CommandManager;
import fr.fenlevo.koala.lyptus.commands.CommandManagerListener;
import fr.fenlevo.koala.lyptus.commands.Util;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The colour swatches of the toolbox: the foreground over the background, as the context holds
 * them. A click on a swatch opens a colour chooser for it; the pick tool's colour goes to the
 * swatch clicked last.
 */
public class ColorManager extends Canvas implements CommandManagerListener {
    static final int SIZE = 24;
    protected CommandManager manager;
    /**
     * The colour that a chosen or picked colour replaces; it is set by the last press on a square.
     */
    protected boolean foreground = true;

    public ColorManager(CommandManager manager) {
	this.manager = manager;
	manager.addCommandManagerListener(this);
	addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
		    // The squares overlap from 16 to 23 on both axes, and a press there gives fg true,
		    // matching the foreground drawn on top. A press at (30,10) hits neither square and is
		    // ignored.
		    boolean fg = e.getX() < SIZE && e.getY() < SIZE;
		    boolean bg = e.getX() >= SIZE / 2 + 4 && e.getY() >= SIZE / 2 + 4;
		    if (fg || bg) {
			foreground = fg;
			choose();
		    }
		}
	    });
    }

    public Dimension getPreferredSize() {
	// The background square starts at 16, and its outline reaches 16+24=40, so 41 pixels hold both
	// squares; 24*3/2+5 is 41.
	return new Dimension(SIZE * 3 / 2 + 5, SIZE * 3 / 2 + 5);
    }

    public Dimension getMinimumSize() {
	return getPreferredSize();
    }

    void choose() {
	CommandContext ctx = manager.getCommandContext();
	String title = CommandContext.getString(foreground ? "ColorManager.foreground" : "ColorManager.background");
	Color c = foreground ? ctx.getForegroundColor() : ctx.getBackgroundColor();
	new ColorChooserDialog(Util.getFrame(this), title, c) {
	    public void actionPerformed(ActionEvent e) {
		apply(chooser.getColor());
		dispose();
	    }
	}.show();
    }

    void apply(Color c) {
	if (c == null) {
	    return;
	}
	manager.exec(foreground ? (Command) new CmdSetForegroundColor(c) : new CmdSetBackgroundColor(c), null);
    }

    public void paint(Graphics g) {
	CommandContext ctx = manager.getCommandContext();
	int o = SIZE / 2 + 4;
	swatch(g, o, o, ctx.getBackgroundColor());
	swatch(g, 0, 0, ctx.getForegroundColor());
    }

    private void swatch(Graphics g, int x, int y, Color c) {
	g.setColor((c != null) ? c : getBackground());
	g.fillRect(x, y, SIZE, SIZE);
	g.setColor(Color.black);
	g.drawRect(x, y, SIZE, SIZE);
    }

    public void commandExecuted(Command cmd, boolean first) {
	if (cmd instanceof CmdSetColor) {
	    // apply runs a new set-foreground or set-background command, and that command's own
	    // notification then takes the repaint branch.
	    apply(((CmdSetColor) cmd).getColor());
	} else if (cmd instanceof CmdInit || cmd instanceof CmdSetForegroundColor
		   || cmd instanceof CmdSetBackgroundColor) {
	    repaint();
	}
    }

    public void commandCanceled(Command cmd) {
	// Any undo may bring back an earlier colour, so the squares are redrawn without checking which
	// command it was.
	repaint();
    }
}
