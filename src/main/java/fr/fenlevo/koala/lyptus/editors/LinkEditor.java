package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.graphics.Layer;
import fr.fenlevo.koala.graphics.Link;
import fr.fenlevo.koala.lyptus.commands.CommandManager;
import fr.fenlevo.koala.lyptus.commands.LinkMememto;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * An editor dedicated to the edition of wires.
 *
 * @see Editor
 */
public class LinkEditor extends Layer implements Editor, ComponentListener {
    /**
     * source component.
     */
    static final int SOURCE = 0;
    /**
     * target component.
     */
    static final int TARGET = 1;
    /**
     * Editor anchor.
     */
    static final int ANCHOR = 2;

    Link link;
    protected CommandManager manager;
    /**
     * Provides event management for wire editor.
     */
    static LinkEditorListener listener = new LinkEditorListener();
    /**
     * Wire source and target.
     */
    Component targets[] = new Component[2];
        /**
         * Anchors.
         */
    LinkPoint anchors[] = new LinkPoint[3];

    /**
     * Snapshot of the link taken at press and again at the first drag. It is restored on release.
     */
    LinkMememto mememto;
    
    /**
     * Size of the anchors.
     */
    static final int SIZE = 7;
  
    /**
     * Creates a new LinkEditor.
     */
    public LinkEditor() {
        // Anchors creation
        add(anchors[0] = new LinkPoint());
        // Only the source and target anchors take mouse input. The third one marks the connection
        // point during a drag.
        anchors[0].addMouseListener(listener);
        anchors[0].addMouseMotionListener(listener);
        
        add(anchors[1] = new LinkPoint());
        anchors[1].addMouseListener(listener);
        anchors[1].addMouseMotionListener(listener);
        
        add(anchors[2] = new LinkPoint());
    }

    /**
     * Places the anchors when the editor is added to a container.
     */
    public void addNotify() {
        super.addNotify();
        // Needs a link already set by setSource; otherwise getSourcePoint is called on null.
        processSourceComponentEvent();        
    }

    /**
     * Stops listening to the link when the editor is removed from its container.
     */
    public void removeNotify() {
        super.removeNotify();
        
        if (link != null) {
            link.removeComponentListener(this);
        }
    }

    /**
     * Sets the component to edit.
     *
     * @param component The component to edit. This component must be
     * a Link.
     * @see fr.fenlevo.koala.graphics.Link
     */
    public void setSource(Component component) {
        if (!(component instanceof Link)) {
            throw new IllegalArgumentException("ERROR: LinkEditor is provided for editing Link ONLY."); //$NON-NLS-1$
        }
        
        // Listening moves to the new link, so the editor follows only one link.
        if (link != null) {
            link.removeComponentListener(this);            
        }
        
        link = (Link) component;
        
        link.addComponentListener(this);
        // These ends set the anchor colours and are overwritten by the drag listener.
        targets[SOURCE] = link.getSource();
        targets[TARGET] = link.getTarget();
    }
    
    /**
     * This method returns the source component associated with the editor.
     *
     * @return the source component associated with the editor.
     */
    public Component getSource() {
        return link;
    }

    /**
     * Set the current command manager.
     *
     * @param m the current command manager
    */
    public void setCommandManager(CommandManager m) {
        manager = m;
    }

    /**
     * Returns the current command manager.
     *
     * @return the current command manager
    */
    public CommandManager getCommandManager() {
        return manager;
    }
    
    /**
     * Called when the source component is resized.
     *
     * @param e the component event.
     */
    public void componentResized(ComponentEvent e) {
        // Ignores events from any component other than the edited link.
        if (e.getComponent() != link) return;
        
        processSourceComponentEvent();
        anchors[SOURCE].repaint();
        anchors[TARGET].repaint();
    }
    
    /**
     * Called when the source component is moved.
     *
     * @param e the component event.
     */
    public void componentMoved(ComponentEvent e) {
        if (e.getComponent() != link) return;
        
        processSourceComponentEvent();
        anchors[SOURCE].repaint();
        anchors[TARGET].repaint();
    }
    
    /**
     * If the source component is shown.
     *
     * @param e the component event.
     */
    public void componentShown(ComponentEvent e) {
        // Do nothing.
    }
    
    /**
     * If the source component is hidden.
     *
     * @param e the component event.
     */
    public void componentHidden(ComponentEvent e) {
        // Do nothing.
    }

    /**
     * Redirects geometrical modifications from the target component
     * to the anchors. Anchors follow the target component when it moves.
     */
    protected void processSourceComponentEvent() {
        // Source anchor
        LinkPoint anchor = anchors[SOURCE];
        Point p = link.getSourcePoint();
        // Centres the anchor on the end point. With SIZE 7, point (50,50) gives (47,47).
        anchor.setLocation(p.x - SIZE/2, p.y - SIZE/2);
        // Red when this end is attached to no component.
        anchor.valid = (targets[SOURCE] == null) ? Color.red : Color.green;

        // Target anchor
        anchor = anchors[TARGET];
        p = link.getTargetPoint();
        anchor.setLocation(p.x - SIZE/2, p.y - SIZE/2);
        anchor.valid = (targets[TARGET] == null) ? Color.red : Color.green;
    }
    
    int getAnchorIndex(LinkPoint anchor) {
        for (int i = 0; i < anchors.length; i++) {
            if (anchor == anchors[i]) return i;
        }
        
        // -1 when the point is not an anchor of this editor.
        return -1;
    }
}
