/*
 * Handles drags of a link editor's source and target anchors to reconnect a link to other
 * components. On the first drag event the link's state is saved in a LinkMememto; the link is then
 * taken out of its layer, added to the editor, and attached to the two anchors. Every drag event
 * searches the active layer for a component overlapping the dragged anchor, stores it in the
 * editor's targets, and colours the anchors to show the result. On release the link is restored
 * from the snapshot. A CmdTransformLink is then run through the command manager, carrying the new
 * ends and offsets, but only when an end actually changed.
 */
package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.graphics.Connectable;
import fr.fenlevo.koala.graphics.InfiniteSurface;
import fr.fenlevo.koala.graphics.Layer;
import fr.fenlevo.koala.graphics.Link;
import fr.fenlevo.koala.graphics.MoveInteractor;
import fr.fenlevo.koala.lyptus.commands.CmdTransformLink;
import fr.fenlevo.koala.lyptus.commands.CommandContext;
import fr.fenlevo.koala.lyptus.commands.CommandManager;
import fr.fenlevo.koala.lyptus.commands.LinkMememto;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * Mouse handling for the anchors of a link editor.
 *
 * @see LinkEditor
 */
class LinkEditorListener extends MoveInteractor {
    /**
     * Separates a plain click from a drag: a release with no drag in between does nothing here
     * beyond the superclass handling.
     */
    private boolean dragged;
    private int index;
    
    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        
        LinkEditor editor = (LinkEditor) e.getComponent().getParent();
        LinkPoint point = (LinkPoint) e.getComponent();
        Link link = editor.link;
        editor.mememto = new LinkMememto(link);
        // This is the index of the pressed anchor, SOURCE or TARGET. It selects both the slot in
        // editor.targets and the end that the release updates.
        index = editor.getAnchorIndex(point);
        dragged = false;
    }
    
    public void mouseDragged(MouseEvent e) {
        super.mouseDragged(e);
        
        LinkPoint point = (LinkPoint) e.getComponent();
        LinkEditor editor = (LinkEditor) point.getParent();
        CommandManager m = editor.getCommandManager();
        CommandContext context = m.getCommandContext();
        Link link = editor.link;

        if (!dragged) {
            // The snapshot is taken again just before the link is lifted, so it records the link
            // in its original layer.
            editor.mememto = new LinkMememto(link);
        
            // Move the wire into the editor
            link.getParent().remove(link);
            // The ends are cleared before the link changes parent. The link is then reattached to
            // the editor's two anchors with its offsets cleared.
            link.setSource(null);
            link.setTarget(null);
            editor.add(link);
            link.setSource(editor.anchors[LinkEditor.SOURCE]);
            link.setTarget(editor.anchors[LinkEditor.TARGET]);
            link.setSourceOffset(null);
            link.setTargetOffset(null);
        }
        
        // Searching for potential target component
        Layer layer = context.getActiveLayer();        
        // The link's opposite end is excluded from the search, so the dragged anchor cannot attach
        // to it. When dragging TARGET, the snapshot's source is skipped.
        Component c = (index == LinkEditor.TARGET) ? editor.mememto.source : editor.mememto.target;
        c = getTarget(layer, point.getBounds(), c);        
        editor.targets[index] = c;

        // Updating anchor position
        LinkPoint anchor = editor.anchors[LinkEditor.ANCHOR];
        
        // Any candidate that is not Connectable, including null, marks the dragged anchor red and
        // hides the connection-point marker.
        if ((c == null) || !(c instanceof Connectable)) {
            point.valid = Color.red;
            point.repaint();
            anchor.setVisible(false);
        } else {
            point.valid = Color.green;
            point.repaint();
            anchor.setVisible(true);
            
            // Updating anchor position
            Point aref = ((Connectable) c).getAnchor(link);
            Point cref = c.getLocation();
            
            // The marker is centred on the candidate's connection point. For example, location
            // (50, 40), anchor (10, 0) and SIZE/2 = 3 give bounds (57, 37, 7, 7).
            anchor.setBounds(cref.x + aref.x - LinkEditor.SIZE/2, cref.y + aref.y - LinkEditor.SIZE/2, LinkEditor.SIZE, LinkEditor.SIZE);
            
            // Green means the dragged anchor overlaps the connection point; orange means it is on
            // the component but away from that point.
            if (anchor.getBounds().intersects(point.getBounds())) {
                anchor.valid = Color.green;
            } else {
                anchor.valid = Color.orange;
            }
            
            anchor.repaint();
        }
        
        dragged = true;
    }
    
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        
        if (!dragged) return;
        
        LinkPoint point = (LinkPoint) e.getComponent();
        LinkEditor editor = (LinkEditor) point.getParent();

        Link link = editor.link;
        // The link's bounds during the drag are copied before the snapshot overwrites them; this
        // copy is what the command receives.
        Rectangle bounds = new Rectangle(link.getBounds());

        Component source = editor.targets[LinkEditor.SOURCE];
        Component target = editor.targets[LinkEditor.TARGET];

        Point sourceOffset = null;
        Point targetOffset = null;
        
        // Hide the target anchor
        LinkPoint anchor = editor.anchors[LinkEditor.ANCHOR];
        anchor.setVisible(false);

        // The end that was not dragged keeps its offset from the snapshot. The dragged end gets an
        // offset only when it is dropped on a component and away from the connection marker;
        // otherwise its offset stays null.
        if (index == LinkEditor.SOURCE) {
            targetOffset = editor.mememto.targetOffset;
            
            if ((editor.targets[index]) != null && !point.getBounds().intersects(anchor.getBounds())) {
                sourceOffset = getOffset(editor);
            }
        } else {
            sourceOffset = editor.mememto.sourceOffset;

            if ((editor.targets[index]) != null && !point.getBounds().intersects(anchor.getBounds())) {
                targetOffset = getOffset(editor);
            }
        }

        // Remove the wire
        editor.remove(link);
        link.setSource(null);
        link.setTarget(null);

        // Back to original layer
        editor.mememto.parent.add(link);
        link.setSource(editor.mememto.source);
        link.setTarget(editor.mememto.target);

        // Restoring offsets
        link.setSourceOffset(editor.mememto.sourceOffset);
        link.setTargetOffset(editor.mememto.targetOffset);

        // Restoring bounds
        link.setBounds(editor.mememto.bounds);
        
        // No command is issued when both ends are the same components as before, whatever the
        // offsets.
        if ((source == link.getSource()) &&
            (target == link.getTarget())) {
            dragged = false;
            return;
        }
        
        CommandManager m = editor.getCommandManager();
        CmdTransformLink cmd = new CmdTransformLink(link, bounds, source, target, sourceOffset, targetOffset);

        m.exec(cmd, null);
        dragged = false;
    }
    
    /**
     * The offset is the anchor's centre minus the component's connection point, which is its
     * location plus getAnchor when the component is Connectable. For example, anchor bounds (70,
     * 45, 7, 7) have centre (73, 48); against a point at (60, 40) this gives an offset of (13, 8).
     */
    private Point getOffset(LinkEditor editor) {
        Component a = editor.anchors[index];
        Component c = editor.targets[index];

        // Computing offset
        Rectangle bounds = a.getBounds();
        Point p = c.getLocation();
        
        if (c instanceof Connectable) {        
            Point pref = ((Connectable) c).getAnchor(editor.link);
            p.translate(pref.x, pref.y);
        }

        return new Point(bounds.x + bounds.width / 2 - p.x, bounds.y + bounds.height / 2 - p.y);
    }
    
    
    /**
     * Returns the first component in layer order whose bounds intersect the given bounds, skipping
     * infinite surfaces and the excluded component. Returns null when none does.
     */
    private Component getTarget(Layer layer, Rectangle bounds, Component exception) {
        for (int i = 0; i < layer.getComponentCount(); i++) {
            Component c = layer.getComponent(i);
            
            if ((c instanceof InfiniteSurface)
                    || (c == exception)) continue;
            
            if (c.getBounds().intersects(bounds)) {
                return c;
            }
        }
        
        return null;
    }
}
