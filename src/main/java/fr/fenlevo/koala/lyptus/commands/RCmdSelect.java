/*
 * Implements the select tool. While it is started, it listens for presses and drags on the
 * selection layer and turns them into selection commands run by the command manager. A press picks
 * the first editable, showing component of the active layer under the pointer. A plain press
 * replaces the selection, a CTRL press adds to it, and a press on the background clears it before
 * the superclass drag handling runs. A dragged rectangle selects every component it fully
 * encloses.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.customization.PropertySheetManager;
import fr.fenlevo.koala.graphics.DragCallback;
import fr.fenlevo.koala.graphics.DragInteractor;
import fr.fenlevo.koala.graphics.InfiniteSurface;
import fr.fenlevo.koala.graphics.Layer;
import fr.fenlevo.koala.graphics.View;
import fr.fenlevo.koala.lyptus.editors.ComponentEditor;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class RCmdSelect extends DragInteractor implements DragCallback, RunnableCommand {

    protected CommandManager manager;
    protected CommandContext ctx;
    protected Frame editor;
    /**
     * Stays true until the first CTRL-click of a press–release gesture has run unselectByClass;
     * mouseReleased sets it back to true.
     */
    boolean firstCTRL = true;

    public RCmdSelect() {
	super();
	setDragCallback(this);
    }

    public void start(CommandManager manager) {
	this.manager=manager;
	ctx=manager.getCommandContext();
	ctx.getSelectionLayer().addMouseListener(this);
	ctx.getSelectionLayer().addMouseMotionListener(this);
    }
    
    public void stop() {
	ctx.getSelectionLayer().removeMouseListener(this);
	ctx.getSelectionLayer().removeMouseMotionListener(this);
    }

    public void edit() {
	if (editor==null) {
	    String title   = CommandContext.getString("SelectEditor.title");
	    String message = CommandContext.getString("SelectEditor.message");
	    editor = new DefaultEditor(title, message);
	}
	editor.show();
    }
    
    public String getDescription() {
	return CommandContext.getString("RCmdSelect.description");
    }
    
    public String getShortDescription() {
	return CommandContext.getString("RCmdSelect.shortDescription");
    }
    
    public void mousePressed(MouseEvent e) {
	Layer layer = ctx.getActiveLayer();
	Component component = null;
	int n = layer.getComponentCount();
	for (int i=0; i<n && component==null; i++) {
	    Component c=layer.getComponent(i);
	    // A component is skipped when its property sheet holds kg-editable as Boolean false; a
	    // missing entry counts as editable.
	    Object edit = PropertySheetManager.getPropertySheet(c).get("kg-editable");
	    if (c instanceof InfiniteSurface
		|| c == ctx.getSelectionLayer()
		|| c == ctx.getEventLayer()
		|| edit !=null && ((Boolean)edit).booleanValue()==false) continue;
	    Point loc = c.getLocation();
	    // The press point is shifted by the child's location because contains expects the child's
	    // own coordinates; a press at (30,20) on a child at (10,10) tests (20,10).
	    if ((c.contains(e.getX()-loc.x, e.getY()-loc.y)) && (c.isShowing())) {
		component=c;
	    }
	}
	if (component == null) {
	    // we have clicked on the background: we have to unselect
	    // all the components
	    if ((e.getModifiers() & InputEvent.CTRL_MASK)==0
		&& ctx.getSelectedComponentCount()>0) {
		Component [] cs = ctx.getSelectedComponents();
		manager.exec(new CmdUnselect(cs), null);
		layer.repaint();
	    }
	    // A background press still goes to the superclass so a drag can begin; with CTRL held, the
	    // current selection is kept.
	    super.mousePressed(e);
	    return;
	}
	if (ctx.isSelected(component)) return;

	if ((e.getModifiers() & InputEvent.CTRL_MASK)!=0){
	    // Only the first CTRL-click of a gesture drops the selected components that are not edited
	    // by a ComponentEditor; later CTRL-clicks just add to the selection.
	    if (firstCTRL) {
		unselectByClass();
		firstCTRL = false;
	    }
	    manager.exec(new CmdSelect(component), null);
	} else {
	    Component [] cs = ctx.getSelectedComponents();
	    // Unselect and select run as one sequenced command, and the select step comes from
	    // getSelectionCommand so that subclasses can replace it.
	    manager.exec(new CmdSequencer(new Command[] {
		new CmdUnselect(cs),
		    getSelectionCommand(new Component[] {component})
		    }), null);
	} 
	layer.repaint();
    }
    
    private void unselectByClass() {
	Vector V=new Vector();
	for (int i=0; i<ctx.getSelectedComponentCount(); i++) {
	    Component c = ctx.getSelectedComponent(i);
	    Object e = CmdSelect.getEditor(c);
	    if (! (e instanceof ComponentEditor)) {
		V.addElement(c);
	    }
	}
	Component [] cs=new Component[V.size()];
	for (int i=0; i<V.size(); i++)
	    cs[i]=(Component)V.elementAt(i);
	manager.exec(new CmdUnselect(cs), null);
    }

    public void mouseReleased(MouseEvent e) {
	super.mouseReleased(e);
	firstCTRL = true;
    }

    protected Command getSelectionCommand(Component [] cs) {
	return new CmdSelect(cs);
    }
    
    /**
     * Selects the components of the active layer, except InfiniteSurface ones, whose whole bounds
     * lie inside r; when none qualify, no command runs and nothing is repainted.
     */
    public void dragged(Rectangle r, View view) {
	Layer layer = ctx.getActiveLayer();
	Vector V=new Vector();
	for (int i=0; i < layer.getComponentCount(); i++) {
	    Component component = layer.getComponent(i);
	    if (component instanceof InfiniteSurface) continue;
	    Rectangle r2=component.getBounds();
	    boolean leftInRight = rectangleContains(r, r2);
	    if (leftInRight) {
		V.addElement(component);
	    }
	}
	Component [] cs=null;
	if (V.size()>0) {
	    cs=new Component[V.size()];
	    for (int i=0; i<V.size(); i++) cs[i]=(Component)V.elementAt(i);
	    manager.exec(new CmdSelect(cs), null);
	    layer.repaint();
	}
    }
    
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mouseMoved(MouseEvent e) {}

    /**
     * Edges are inclusive, so r1 (0,0,10,10) contains r2 (2,2,8,8) because 10 >= 10 on both far
     * edges.
     */
    private boolean rectangleContains(Rectangle r1, Rectangle r2) {
	if (r1.x <= r2.x 
	    && r1.y <= r2.y 
	    && (r1.width+r1.x) >= (r2.width+r2.x) 
	    && (r1.height+r1.y) >= (r2.height+r2.y)) {
	    return true;
	}
	return false;
    } 
}
