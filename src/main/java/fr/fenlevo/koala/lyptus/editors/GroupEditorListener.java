package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.graphics.Group;
import fr.fenlevo.koala.graphics.Icon;
import fr.fenlevo.koala.lyptus.LookAndFeel;
import fr.fenlevo.koala.lyptus.commands.CmdSymbolise;
import fr.fenlevo.koala.lyptus.commands.CmdTranslate;
import fr.fenlevo.koala.lyptus.commands.CommandContext;
import fr.fenlevo.koala.lyptus.commands.CommandManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.net.URL;

/**
 * Moves the edited group while the mouse is dragged. On release the live move is undone and then
 * replayed through the command manager, so the whole drag becomes a single recorded command.
 */
class GroupEditorListener extends MouseAdapter implements MouseMotionListener {
    /**
     * if <code>true</code> then the class is ready to listen to mouse 
     * movement, because mouse has been pressed somewhere.
     */
    private boolean ready = false;
    private static final int NONE = 0;
    private static final int HORIZONTAL = 1;
    private static final int VERTICAL = 2;
    /**
     * Current move direction when the control key is pressed.
     */
    private int direction = NONE;
    private Point compOrigin;
    private Point mouseOrigin;
    private boolean dragged = false;
    /**
     * Bounds of the component when the mouse has been pressed.
     */
    private Rectangle oldBounds;

    public void mousePressed(MouseEvent e) {
        GroupEditor editor = (GroupEditor) e.getComponent();
        CommandManager manager = editor.getCommandManager();
        
        // A press on the anchor toggles symbolisation and starts no drag, so ready is left
        // unchanged.
        if (editor.anchor.contains(e.getPoint())) {
            Group group = (Group) editor.getSource();
            
            // A group with no symbol gets the default cloud icon first, so it has a symbol
            // component when it is symbolised.
            if (group.getSymbolComponent() == null) {
                URL iconURL = LookAndFeel.class.getResource("icons/cloud.gif"); //$NON-NLS-1$
                Icon icon = new Icon(iconURL, true);
                group.setSymbolComponent(icon);
            }
            
            manager.exec(new CmdSymbolise(group, !group.isSymbolised()), null);
            return;
        }
        
        mouseOrigin = e.getPoint();        
        compOrigin = editor.getSource().getLocation();
        // Each gesture chooses its own Ctrl axis.
        direction = NONE;
        
        CommandContext context = manager.getCommandContext();
        Snap snap = context.getSnap();
        Dimension sd = snap.getSnapDimension();

        if (snap.isEnabled()) {
            // Integer division rounds the press point down to the grid, as the drag points are, so
            // the first drag step does not jump. For example, x 23 with width 10 gives 20.
            mouseOrigin.x = (mouseOrigin.x / sd.width) * sd.width;
            mouseOrigin.y = (mouseOrigin.y / sd.height) * sd.height;
        }
        
        // Position at press. mouseReleased measures the whole displacement from it.
        oldBounds = editor.getSource().getBounds();
        
        ready = true;
        dragged = false;
    }
    
    public void mouseReleased(MouseEvent e) {
        // A click without any drag records no command.
        if (!(ready && dragged)) return;
        
        GroupEditor editor = (GroupEditor) e.getComponent();
        Component component = editor.getSource();
        CommandManager manager = editor.getCommandManager();
        CommandContext context = manager.getCommandContext();
        Point p = component.getLocation();
        // Offset back to the press position. For example, moving from (50,40) back to (30,40)
        // gives (-20,0).
        Point old = new Point(oldBounds.x - p.x, oldBounds.y - p.y);
        
        /*
         * Move back the object to its original position.
         */
        CmdTranslate cmd = new CmdTranslate(component, old);
        // Executed on the context rather than the manager, so this step back is not recorded. The
        // recorded command below then applies the whole displacement from the original position.
        cmd.exec(context, null);
        
        /*
         * Move the object (using as the same way as it was done by the user)
         * by executing the CmdTranslate command
         */
        p = new Point(p.x - oldBounds.x, p.y - oldBounds.y);
        // A drag that ends where it started records nothing.
        if ((p.x != 0) || (p.y != 0)) {
            manager.exec(new CmdTranslate(component, p), null);
        }
        
        ready = false;
        dragged = false;
    }

    /**
     * Called when a mouse button is pressed and the mouse is dragged.
     *
     * Moves the edited component while the user drags the mouse.
     *
     * @param e the mouse event.
     * @see java.awt.event.MouseMotionListener
     */
    public void mouseDragged(MouseEvent e) {
        if (!ready) return;      
        dragged = true;
        
        GroupEditor editor = (GroupEditor) e.getComponent();
        CommandManager manager = editor.getCommandManager();
        CommandContext context = manager.getCommandContext();
        
        Point q = applySnap(context.getSnap(), e.getPoint());
        q = applyGuides(context.getGuides(), editor.getSource(), q);
        
        // Compute mouse relative displacement
        int dx = q.x - mouseOrigin.x;
        int dy = q.y - mouseOrigin.y;
        
        // new component location in realtime mode
        Component component = editor.getSource();
        Point l = component.getLocation();
    
        l.translate(dx, dy);
        
        /*
         * If the control key is pressed, restrict move to current vertical 
         * or horizontal axis (depending of mouse motion direction).
         */
        if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
            // The axis is chosen once, at the first Ctrl drag event, from the larger offset since
            // the press. Ties choose horizontal. Releasing Ctrl resets the choice.
            if (direction == NONE) {
                direction = (Math.abs(l.x - compOrigin.x)
                             < Math.abs(l.y - compOrigin.y))
                        ? VERTICAL : HORIZONTAL;
            }
            
            if (direction == VERTICAL) {
                l.x = compOrigin.x;
            } else {
                l.y = compOrigin.y;
            }
        } else {
            direction = NONE;
        }

        // Snapped again so the component itself lands on the grid, not just the pointer.
        Point r = applySnap(context.getSnap(), l);
        
        component.setLocation(r.x, r.y);
    
        editor.repaint();

        // Update children location
        editor.processSourceComponentEvent();

        editor.repaint();
    }
    
    /**
     * Shifts the pointer so the moved bounds' top-left or bottom-right corner lands on a guide
     * whose thickness contains it. A later guide overrides an earlier one on the same axis.
     */
    private Point applyGuides(Guide[] guides, Component c, Point q) {
        Rectangle bounds = c.getBounds();
        bounds.translate(q.x - mouseOrigin.x, q.y - mouseOrigin.y);

        Point o = new Point(bounds.x, bounds.y);
        Point full = new Point(bounds.x + bounds.width, bounds.y + bounds.height);
        Point pt = new Point(q);

        for (int i = 0; i < guides.length; i++) {
            Guide guide = guides[i];
            Rectangle gbounds = guide.getBounds();
            
            if (gbounds.contains(o)) {
                if (guide.getOrientation() == Guide.VERTICAL) {
                    pt.x = guide.getValue() - bounds.x + q.x;
                } else {
                    pt.y = guide.getValue() - bounds.y + q.y;
                }
            } else
            if (gbounds.contains(full)) {
                if (guide.getOrientation() == Guide.VERTICAL) {
                    // The +1 puts the last pixel on the guide line. For example, width 20 and
                    // guide value 100 give x 81.
                    pt.x = guide.getValue() - bounds.width + 1 - bounds.x + q.x;
                } else {
                    pt.y = guide.getValue() - bounds.height + 1 - bounds.y + q.y;
                }
            }
        }
        
        return pt;
    }
    
    /**
     * When snapping is disabled, the caller's own Point is returned. Otherwise coordinates round
     * down to multiples of the snap size.
     */
    private Point applySnap(Snap snap, Point p) {
        Dimension sd = snap.getSnapDimension();

        if (snap.isEnabled()) {
            return new Point((p.x / sd.width) * sd.width,
                             (p.y / sd.height) * sd.height);
        }
        
        return p;
    }

    public void mouseMoved(MouseEvent e) {
        // Do nothing.
    }
}
