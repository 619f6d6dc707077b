/*
 * Handles mouse interaction for guides. Hovering highlights a guide and switches the view to a
 * hand cursor, and a double click opens the guide's editor. Dragging moves the guide only across
 * its own axis; with Ctrl held, the same step is applied to the root layer's components, and those
 * whose corner then falls in the guide's band are aligned on it. Releasing a guide beyond the left
 * or top edge of the view's clip area removes it through a command. A press must come before drags
 * and releases count: it records mouseRef and clears notReady, and a release sets notReady again.
 */
package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.graphics.InfiniteSurface;
import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.graphics.View;
import fr.fenlevo.koala.lyptus.commands.CmdRemoveGuide;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Mouse handling for guides.
 *
 * @see Guide
 */
class GuideListener extends MouseAdapter implements MouseMotionListener {
    /**
     * The guide is moved under the pointer on every drag event, so the press point stays roughly
     * fixed relative to the guide. Each drag delta is therefore the step since the previous event,
     * not the total movement.
     */
    Point mouseRef;
    Point delta = new Point();
    boolean notReady;
    static Cursor[] cursors = {
        Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR),
        Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    };
    
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) ((Guide) e.getComponent()).edit();
    }
    
    public void mousePressed(MouseEvent e) {
        mouseRef = new Point(e.getPoint());
        notReady = false;
    }
    
    /**
     * Removes the guide when it is released outside the visible area.
     *
     * @param e the mouse event.
     */
    public void mouseReleased(MouseEvent e) {
        if (notReady) return;
        
        notReady = true;        
        Guide guide = (Guide) e.getComponent();
        
        if (guide == null) return;
        
        View view = Scene.getMouseEventSource(guide);
        
        if (view == null) return;
        
        Point p = guide.getLocation();
        Rectangle c = view.getClipArea();
        
        if (c == null) return;

        // Only the edge matching the guide's axis matters: a vertical guide must end left of the
        // clip area, and a horizontal one above it.
        if (((p.x < c.x) && (guide.orientation == Guide.VERTICAL)) ||
            ((p.y < c.y) && (guide.orientation == Guide.HORIZONTAL))) {

            CmdRemoveGuide cmd = new CmdRemoveGuide(guide);
            guide.manager.exec(cmd, null);
            // The guide is gone, so the hand cursor set when the pointer entered it is reset here.
            view.setCursor(cursors[0]);
            view.getScene().repaint();
        }
    }
    
    public void mouseEntered(MouseEvent e) {
        Guide guide = (Guide) e.getComponent();
        guide.repaint();
        // The selected flag drives the highlight colour in Guide.paint.
        guide.selected = true;
        guide.repaint();
        Component src = Scene.getMouseEventSource(guide);
        if (src == null) return;
        src.setCursor(cursors[1]);
    }
    
    public void mouseExited(MouseEvent e) {
        Guide guide = (Guide) e.getComponent();
        guide.repaint();
        guide.selected = false;
        guide.repaint();
        Component src = Scene.getMouseEventSource(guide);
        if (src == null) return;
        src.setCursor(cursors[0]);
    }

    public void mouseMoved(MouseEvent e) {
        // Do nothing.
    }

    /**
     * Moves the guide; with the control key pressed, the components
     * of the root layer are moved along and aligned on the guide.
     *
     * @param e the mouse event.
     */
    public void mouseDragged(MouseEvent e) {        
        if (notReady) return;
        
        Guide guide = (Guide) e.getComponent();
        
        
        Point loc = guide.getLocation(); 
        
        delta.x = e.getX() - mouseRef.x;
        delta.y = e.getY() - mouseRef.y;
        
        Point lock = new Point(0, 0);

        // Only the component of the step across the guide's line is kept. For example, a step of
        // (5, 3) on a vertical guide gives a lock of (5, 0).
        if (guide.orientation == Guide.HORIZONTAL) {
            lock.y = delta.y;
        } else {
            lock.x = delta.x;
        }
        
        loc.translate(lock.x, lock.y);
        guide.repaint();
        guide.setLocation(loc);
        guide.repaint();
        
        if ((e.getModifiers() & InputEvent.CTRL_MASK) == 0) return;
        
        Container cv = guide.manager.getCommandContext().getScene().getRootLayer();
        
        for (int i = 0; i < cv.getComponentCount(); i++) {
            Component c = cv.getComponent(i);
            
            // Infinite surfaces are never moved or aligned.
            if (c instanceof InfiniteSurface) continue;
            
            Rectangle r = c.getBounds();
            // Each component is shifted by the guide's step. The new bounds are applied only when
            // Guide.apply accepts them, so components that do not touch the band keep their old
            // bounds.
            r.translate(lock.x, lock.y);
            
            r = guide.apply(r);
            
            if (r != null) c.setBounds(r);
        }
    }
}
