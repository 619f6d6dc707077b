/*
 * Joins two components of the active layer with a link drawn by a mouse drag. start hooks the tool
 * to the context's event layer and stop unhooks it, so stop needs an earlier start. A press over
 * an editable component records it as the source and puts a rubber line in the scene's interactive
 * layer. Each drag reshapes that line. The release removes the line and, when it ends over another
 * editable component, runs the unselect, add and select steps through the manager.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.InfiniteSurface;
import fr.fenlevo.koala.graphics.KGComponent;
import fr.fenlevo.koala.graphics.Layer;
import fr.fenlevo.koala.graphics.Line;
import fr.fenlevo.koala.graphics.Link;
import fr.fenlevo.koala.graphics.LinkShape;
import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.customization.PropertySheetManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * The link tool: a drag from one component of the active layer to another joins them with a
 * link of the type and direction that the toolbox sets.
 */
public class RCmdAddLink extends MouseAdapter implements MouseMotionListener, RunnableCommand {
    protected CommandManager manager;
    protected CommandContext ctx;
    protected Frame editor;
    protected int type = LinkShape.DIRECT;
    protected int direction = LinkShape.HORIZONTAL;
    protected Component source;
    protected Line line;
    /**
     * The press point in event-layer coordinates; the rubber line keeps this end fixed.
     */
    int firstx, firsty;

    public void setType(int type) {
	this.type = type;
    }

    public void setDirection(int direction) {
	this.direction = direction;
    }

    public void start(CommandManager mgr) {
	this.manager = mgr;
	this.ctx = mgr.getCommandContext();
	KGComponent current = ctx.getEventLayer();
	current.addMouseListener(this);
	current.addMouseMotionListener(this);
    }

    public void stop() {
	KGComponent current = ctx.getEventLayer();
	current.removeMouseListener(this);
	current.removeMouseMotionListener(this);
    }

    public void edit() {
	// The help window is built once and reused; closing it only disposes it, so show brings it
	// back.
	if (editor == null) {
	    editor = new DefaultEditor(CommandContext.getString("AddLinkEditor.title"),
				       CommandContext.getString("AddLinkEditor.message"));
	}
	editor.show();
    }

    public String getDescription() {
	return CommandContext.getString("RCmdAddLink.description");
    }

    public String getShortDescription() {
	return CommandContext.getString("RCmdAddLink.shortDescription");
    }

    /**
     * Returns the first component of the active layer under the point that can be edited, other
     * than the one given.
     */
    Component componentAt(int x, int y, Component except) {
	Layer layer = ctx.getActiveLayer();
	// Scans in index order and returns the first hit, so where components overlap, the one with
	// the lower index wins.
	for (int i = 0; i < layer.getComponentCount(); i++) {
	    Component c = layer.getComponent(i);
	    if (c == except || c instanceof InfiniteSurface) {
		continue;
	    }
	    // Only an explicit Boolean.FALSE excludes a component; a missing kg-editable value counts
	    // as editable.
	    if (Boolean.FALSE.equals(PropertySheetManager.getPropertySheet(c).get("kg-editable"))) {
		continue;
	    }
	    // contains takes the component's own coordinates, hence the subtraction of its position.
	    if (c.isVisible() && c.contains(x - c.getX(), y - c.getY())) {
		return c;
	    }
	}
	return null;
    }

    public void mousePressed(MouseEvent evt) {
	firstx = evt.getX();
	firsty = evt.getY();
	source = componentAt(firstx, firsty, null);
	// A press on empty space leaves source null, which makes the drag and release handlers do
	// nothing.
	if (source == null) {
	    return;
	}
	line = new Line(firstx, firsty, firstx, firsty);
	line.setForeground(ctx.getForegroundColor());
	ctx.getScene().add(line, Scene.INTERACTIF_LAYER, null, 0);
    }

    public void mouseDragged(MouseEvent evt) {
	if (source == null) {
	    return;
	}
	int x = evt.getX(), y = evt.getY();
	// The bounds enclose both ends, and the polygon is relative to them: a press at (10,40)
	// dragged to (30,20) gives bounds (10,20,20,20) and points (0,20) and (20,0).
	int mx = Math.min(firstx, x), my = Math.min(firsty, y);
	line.setBounds(mx, my, Math.max(firstx, x) - mx, Math.max(firsty, y) - my);
	line.setArea(new Polygon(new int[] { firstx - mx, x - mx }, new int[] { firsty - my, y - my }, 2));
	line.repaint();
    }

    public void mouseMoved(MouseEvent evt) {
    }

    /**
     * Released over another component, the link is added; anywhere else, nothing is.
     */
    public void mouseReleased(MouseEvent evt) {
	if (source == null) {
	    return;
	}
	Scene scene = ctx.getScene();
	scene.remove(line);
	scene.repaint();
	Component target = componentAt(evt.getX(), evt.getY(), source);
	Component from = source;
	// source is cleared before the target test, so a release away from any component still ends
	// the gesture.
	source = null;
	if (target == null) {
	    return;
	}
	manager.exec(new CmdWait(this), null);
	Link link = new Link(from, target, new Color[] { ctx.getForegroundColor() });
	link.setType(type);
	link.setDirection(direction);
	link.setForeground(ctx.getForegroundColor());
	// The three steps go to the manager as one command, so they form a single history entry when
	// the sequencer is undoable; the selection is read here, before the link is added.
	manager.exec(new CmdSequencer(new Command[] {
	    new CmdUnselect(ctx.getSelectedComponents()),
	    new CmdAdd(link, ctx.getActiveLayer()),
	    new CmdSelectByClass(link)
	}), null);
	scene.repaint();
    }
}
