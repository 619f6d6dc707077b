package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.lyptus.commands.CmdClone;
import fr.fenlevo.koala.lyptus.commands.CmdReshape;
import fr.fenlevo.koala.lyptus.commands.CmdSelect;
import fr.fenlevo.koala.lyptus.commands.CmdTranslate;
import fr.fenlevo.koala.lyptus.commands.CommandContext;
import fr.fenlevo.koala.lyptus.commands.CommandManager;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * <code>ComponentEditorListener</code> is a listener that specialises
 * editor event processing. </p>
 * It handles clone, move, and reshape.
 */
class ComponentEditorListener
    implements MouseListener, MouseMotionListener {

    /**
     * Set only by mousePressed, so drag and release events that arrive without a press are
     * ignored.
     */
    private boolean ready = false;

    private static final int NONE       = 0;
    private static final int HORIZONTAL = 1;
    private static final int VERTICAL   = 2;

    /** This field is used to temporary lock the displacement of the mouse */
    private int direction = NONE;

    /**
     * Origin of the component before beginning of the move
     */
    private Point compOrigin;
    /**
     * Mouse position at the beginning of the drag,
     * aligned on the snap grid.
     */
    private Point mouseOrigin;
    /**
     * Anchor under the pointer at press time. A negative value means the body was grabbed and the
     * drag moves the selection. 0 to 7 picks a resize handle and indexes cursors.
     */
    private int index;
    private boolean dragged = false;

    /**
     * Source bounds at press time. On release the source is put back to these before the command
     * is issued, so the command starts from the pre-drag state.
     */
    private Rectangle oldBounds;


    /**
     * event-handlers
     */
    public void mouseClicked(MouseEvent e) {

    }

    public void mousePressed(MouseEvent e) {
        // retrieve the comp to be paint over
        ComponentEditor comp = (ComponentEditor) e.getComponent();
        // Fixed for the whole gesture, so a resize stays a resize even if the pointer leaves the
        // handle.
        index = comp.getAnchor(e.getX(), e.getY());

        // record this point as the origin
        mouseOrigin = e.getPoint();
        compOrigin = comp.getSource().getLocation();
        // Each gesture chooses its own Ctrl axis.
        direction = NONE;

        // align on the snap grid
        CommandContext context = comp.getCommandManager().getCommandContext();
        Snap snap = context.getSnap();
        Dimension size = snap.getSnapDimension();
        if (snap.isEnabled()) {
            // Integer division truncates toward zero. With a grid width of 10, x = 27 gives 20 and
            // x = -7 gives 0.
            mouseOrigin.x = mouseOrigin.x / size.width * size.width;
            mouseOrigin.y = mouseOrigin.y / size.height * size.height;
        }

        oldBounds = comp.getSource().getBounds();
        ready = true;
        // Cleared so that a press and release with no drag in between issues no command.
        dragged = false;
    }

    public void mouseReleased(MouseEvent e) {
        if (!ready) {
            return;
        }
        BasicEditor comp = (ComponentEditor) e.getComponent();
        CommandManager manager = comp.getCommandManager();
        Component source = comp.getSource();
        // A click without a drag returns here with ready still set; the next press resets both
        // flags.
        if (!dragged) {
            return;
        }
        if (index < 0) {
            CommandContext context = manager.getCommandContext();
            Component[] selection = context.getSelectedComponents();
            // translate each element of the selection
            Point currentLocation = source.getLocation();
            // The selection already moved live while dragging. It is moved back by the source's
            // offset through a direct exec that bypasses the manager. The manager then runs the
            // net move. Example: old (10,10), now (40,25) gives undo (-30,-15) and move (30,15).
            Point undopoint = new Point(oldBounds.x - currentLocation.x,
                                    oldBounds.y - currentLocation.y);
            (new CmdTranslate(selection, undopoint)).exec(context, null);
            Point movePoint = new Point(currentLocation.x - oldBounds.x,
                                        currentLocation.y - oldBounds.y);
            // A zero net move issues no command.
            if ((movePoint.x!=0) || (movePoint.y!=0)) {
                manager.exec(new CmdTranslate(selection, movePoint), null);
            }
        } else {
            Rectangle newBounds = source.getBounds();
            // Restore the pre-drag bounds so CmdReshape applies newBounds starting from the
            // original state.
            source.setBounds(oldBounds);
            if ((newBounds.x!=oldBounds.x) || (newBounds.y!=oldBounds.y)
                 || (newBounds.width!=oldBounds.width)
                 || (newBounds.height!=oldBounds.height)) {
                // Only a change in position or size issues a command.
                manager.exec(new CmdReshape(source, newBounds), null);
            }
        }

        ready = false;
        dragged = false;
    }

    public void mouseEntered(MouseEvent e) {
        changeCursor(e);
    }

    public void mouseExited(MouseEvent e) {
        changeCursor(e);
    }


    public void mouseDragged(MouseEvent e) {
        // If the event has never been caught by "mousePressed",
        // ignore it!
        if (!ready) {
            return;
        }

        // If this is the first drag event with pressed
        // SHIFT_MASK, then clone the selection
        if (!dragged && ((e.getModifiers()& InputEvent.SHIFT_MASK)!=0)) {
            ComponentEditor comp = (ComponentEditor) e.getComponent();
            CommandManager man = comp.getCommandManager();
            CommandContext context = man.getCommandContext();
            CmdClone cmd = new CmdClone(context.getSelectedComponents());
            man.exec(cmd, null);
        }

        // Set after the clone test so that the test sees only the first drag event.
        dragged = true;
        // Check if the source is to be resized or moved
        if (index<0) {
            moveSelection(e);
        } else {
            resizeSource(e);
        }
    }


    public void mouseMoved(MouseEvent e) {
        /* change the cursor shape depending
           on the position of the mouse */
        changeCursor(e);
    }

    /**
     *
     * This method tunes the cursor shape and relies on the
     * returned value of <code>getAnchor</code>
     *
     * @param e a <code>MouseEvent</code> giving informations
     * about the move pointer
     */
    private void changeCursor(MouseEvent e) {
        ComponentEditor comp = (ComponentEditor) e.getComponent();
        // No editor means there is nothing to update.
        if (comp==null) {
            return;
        }

        int anchor = comp.getAnchor(e.getX(), e.getY());
        // The cursor is set on the component that Scene reports as the mouse event source. Without
        // one the cursor is left unchanged.
        Component mouseSource = Scene.getMouseEventSource(comp);
        if (mouseSource == null) {
            return;
        }

        // if anchor indices < 0, reset the cursor
        if (anchor < 0) {
            mouseSource.setCursor
                (Cursor.getDefaultCursor());
            return;
        }
        // change the mouse pointer appearance according
        // to the returned indice
        if (anchor >= 0) {
            // The cursors order NW, N, NE, W, E, SW, S, SE follows the anchor numbering of the
            // cases in resizeSource.
            mouseSource.setCursor(cursors[anchor]);
        }
    }


    /**
     * Performs the resize of the source.
     *
     * @param e any MouseEvent
     */
    private void resizeSource(MouseEvent e) {
        ComponentEditor comp = (ComponentEditor) e.getComponent();
        Component source = comp.getSource();
        CommandContext context = comp.getCommandManager().getCommandContext();

        // These bounds already include changes made by earlier drag events of the same gesture.
        Rectangle bounds = source.getBounds();
        Dimension min = source.getMinimumSize();
        Dimension max = source.getMaximumSize();

        // cooordinates of event.
        int mouseXOnEditor = e.getX();
        int mouseYOnEditor = e.getY();

        Point location = applySnap(context.getSnap(), source.getLocation());
        int xCompOrigin = location.x;
        int yCompOrigin = location.y;
        // corrections
        int widthCompOrig = bounds.width - (bounds.x - location.x);
        int heightCompOrig = bounds.height - (bounds.y - location.y);

        //If the control mask is down
        //Then we lock the ordinate
        if ((e.getModifiers()&InputEvent.CTRL_MASK) != 0) {
            mouseXOnEditor = mouseYOnEditor;
        }


        // for each anchor, modify accordingly
        int minWidth = min.width;
        int minHeight = min.height;
        Point p;
        // Left and top handles: the size is the bounds minus the pointer offset, and the origin
        // moves by that offset. Example: x 100, width 80, X 20 gives x 120, width 60. Below the
        // minimum, the far edge is kept and the size is pinned to the minimum. Right and bottom
        // handles: the size is the pointer coordinate, raised to the minimum. Any size not
        // strictly below the maximum leaves that axis unchanged.
        switch(index) {

            case 0 :   // upper-left corner

                mouseXOnEditor = mouseXOnEditor - 3;
                mouseYOnEditor = mouseYOnEditor - 3;
                p = applySnap(context.getSnap(), new Point(mouseXOnEditor, mouseYOnEditor));

                int X = p.x;
                int Y = p.y;

                if (bounds.width - X > minWidth) {
                    if (bounds.width - X < max.width) {
                        widthCompOrig = bounds.width - X;
                        xCompOrigin = bounds.x + X;
                    }
                } else {
                    // When the minimum is not below the maximum, the width keeps its earlier
                    // value.
                    if (minWidth < max.width) {
                        xCompOrigin = bounds.x + bounds.width - minWidth;
                        widthCompOrig = minWidth;
                    }
                }
                if (bounds.height - Y > minHeight) {
                    if (bounds.height - Y < max.height) {
                        heightCompOrig = bounds.height - Y;
                        yCompOrigin = bounds.y + Y;
                    }
                } else {
                    if (minHeight < max.height) {
                        yCompOrigin = bounds.y + bounds.height - minHeight;
                        heightCompOrig = minHeight;
                    }
                }
                break;

            case 1 :   // upper-middle corner

                mouseYOnEditor = mouseYOnEditor - 3;
                p = applySnap(context.getSnap(), new Point(mouseXOnEditor, mouseYOnEditor));

                X = p.x;
                Y = p.y;

                if (bounds.height - Y > minHeight) {
                    if (bounds.height - Y < max.height) {
                        heightCompOrig = bounds.height - Y;
                        yCompOrigin = bounds.y + Y;
                    }
                } else {
                    if (minHeight < max.height) {
                        yCompOrigin = bounds.y + bounds.height - minHeight;
                        heightCompOrig = minHeight;
                    }
                }
                break;

            case 2 :   // upper-right corner

                mouseYOnEditor = mouseYOnEditor - 3;
                mouseXOnEditor = mouseXOnEditor - 3;
                p = applySnap(context.getSnap(), new Point(mouseXOnEditor, mouseYOnEditor));

                X = p.x;
                Y = p.y;

                int newwidth = Math.max(X, minWidth);
                if (newwidth < max.width) {
                    widthCompOrig = newwidth;
                }

                if (bounds.height - Y > minHeight) {
                    if (bounds.height - Y < max.height) {
                        heightCompOrig = bounds.height - Y;
                        yCompOrigin = bounds.y + Y;
                    }
                } else {
                    if (minHeight < max.height) {
                        yCompOrigin = bounds.y + bounds.height - minHeight;
                        heightCompOrig = minHeight;
                    }
                }
                break;

            case 3 :   // middle-left corner

                mouseXOnEditor = mouseXOnEditor - 3;
                p = applySnap(context.getSnap(), new Point(mouseXOnEditor, mouseYOnEditor));

                X = p.x;
                Y = p.y;

                if (bounds.width - X > minWidth) {
                    if (bounds.width - X < max.width) {
                        widthCompOrig = bounds.width - X;
                        xCompOrigin = bounds.x + X;
                    }
                } else {
                    if (minWidth < max.width) {
                        xCompOrigin = bounds.x + bounds.width - minWidth;
                        widthCompOrig = minWidth;
                    }
                }
                break;

            case 4 :  // middle-right corner

                mouseXOnEditor = mouseXOnEditor - 3;
                p = applySnap(context.getSnap(), new Point(mouseXOnEditor, mouseYOnEditor));

                X = p.x;
                Y = p.y;

                newwidth = Math.max(X, minWidth);
                if (newwidth < max.width) {
                    widthCompOrig = newwidth;
                }
                break;

            case 5 :   // down-left corner

                mouseYOnEditor = mouseYOnEditor - 3;
                mouseXOnEditor = mouseXOnEditor - 3;
                p = applySnap(context.getSnap(), new Point(mouseXOnEditor, mouseYOnEditor));

                X = p.x;
                Y = p.y;

                int newheight = Math.max(Y, minHeight);
                if (newheight < max.height) {
                    heightCompOrig = newheight;
                }

                if (bounds.width - X > minWidth) {
                    if (bounds.width - X < max.width) {
                        widthCompOrig = bounds.width - X;
                        xCompOrigin = bounds.x + X;
                    }
                } else {
                    if (minWidth < max.width) {
                        xCompOrigin = bounds.x + bounds.width - minWidth;
                        widthCompOrig = minWidth;
                    }
                }
                break;

            case 6 :    // middle-down corner

                mouseYOnEditor = mouseYOnEditor - 3;
                p = applySnap(context.getSnap(), new Point(mouseXOnEditor, mouseYOnEditor));

                X = p.x;
                Y = p.y;

                newheight = Math.max(Y, minHeight);
                if (newheight < max.height) {
                    heightCompOrig = newheight;
                }
                break;

            case 7 :   // down-right corner

                mouseYOnEditor = mouseYOnEditor - 3;
                mouseXOnEditor = mouseXOnEditor - 3;
                p = applySnap(context.getSnap(), new Point(mouseXOnEditor, mouseYOnEditor));

                X = p.x;
                Y = p.y;

                newwidth = Math.max(X, minWidth);
                if (newwidth < max.width) {
                    widthCompOrig = newwidth;
                }

                newheight = Math.max(Y, minHeight);
                if (newheight < max.height) {
                    heightCompOrig = newheight;
                }
                break;
        }

        // Bounds are applied once, after the handle logic. Component events are then fired and
        // both source and editor repainted.
        source.setBounds(xCompOrigin, yCompOrigin, widthCompOrig, heightCompOrig);
        // launch component events
        comp.processSourceComponentEvent();
        source.repaint();
        comp.repaint();
    }


    /**
     * Performs the move of the selection.
     *
     * @param e any MouseEvent
     */
    private void moveSelection(MouseEvent e) {
        ComponentEditor comp = (ComponentEditor) e.getComponent();

        CommandManager manager = comp.getCommandManager();
        CommandContext context = manager.getCommandContext();

        // Snapping comes before guides, so a guide can pull the point off the grid.
        Point p = applySnap(context.getSnap(), e.getPoint());
        p = applyGuides(context.getGuides(), comp.getSource(), p);

        // The offset is measured from the press point, which was snapped at press time.
        int dx = p.x - mouseOrigin.x;
        int dy = p.y - mouseOrigin.y;

        // The source's location before this move: a locked axis puts every component back by the
        // source's offset from compOrigin on that axis, so the selection keeps its layout.
        Point srcLoc = comp.getSource().getLocation();
        // translate each element of the selection
        for (int i=0; i<context.getSelectedComponentCount(); i++) {
            Component c = context.getSelectedComponent(i);
            Point currentLoc = c.getLocation();
            currentLoc.translate(dx, dy);

            // if control down, lock the x- or y-dimension
            if ((e.getModifiers()&InputEvent.CTRL_MASK)!=0) {
                // determine the direction
                if (direction == NONE) {
                    // The axis is chosen on the first event with Ctrl held and kept until Ctrl is
                    // released, from the source's move. A larger vertical move locks x; ties lock
                    // y.
                    direction = (Math.abs(srcLoc.x + dx - compOrigin.x)
                                 < Math.abs(srcLoc.y + dy - compOrigin.y))
                                ? VERTICAL
                                : HORIZONTAL;
                }
                // lock the proper dimension
                if (direction == VERTICAL) {
                    currentLoc.x = c.getX() + compOrigin.x - srcLoc.x;
                } else {
                    currentLoc.y = c.getY() + compOrigin.y - srcLoc.y;
                }
            } else {
                // reset the directioning flag
                direction  = NONE;
            }

            // Snap again after locking so that the final location is on the grid.
            p = applySnap(context.getSnap(), currentLoc);

            c.setLocation(p.x, p.y);
            // Every editor, of whatever kind, follows its source at once, as on the source's move
            // event, so the next drag event is measured from the moved editor.
            ((ComponentListener)CmdSelect.getEditor(c)).componentMoved(
                new ComponentEvent(c, ComponentEvent.COMPONENT_MOVED));
        }
    }

    /**
     * With snap enabled a new point is returned; otherwise the same object comes back. A zero snap
     * dimension while enabled throws ArithmeticException.
     */
    private Point applySnap(Snap snap, Point p) {
        Dimension size = snap.getSnapDimension();
        if (snap.isEnabled()) {
            return new Point(p.x / size.width * size.width,
                                p.y / size.height * size.height);
        } else {
            return p;
        }
    }

    private Point applyGuides(Guide[] guides, Component component, Point p) {
        Rectangle srcbounds = component.getBounds();
        // These are the source bounds as they would be after applying the pointer offset.
        srcbounds.translate(p.x - mouseOrigin.x, p.y - mouseOrigin.y);

        Point lowerLeft = new Point(srcbounds.x, srcbounds.y);
        Point upperRight = new Point(srcbounds.x + srcbounds.width, srcbounds.y + srcbounds.height);

        Point p2 = new Point(p);
        // Later matching guides override earlier ones. Orientation 1 adjusts x; any other value
        // adjusts y.
        for (int i=0; i<guides.length; i++) {
            Guide guide = guides[i];
            Rectangle gbounds = guide.getBounds();
            if (gbounds.contains(lowerLeft)) {
                if (guide.getOrientation()==Guide.VERTICAL) {
                    // Puts the x,y edge on the guide. Example: shifted x 47, guide 50, p.x 30
                    // gives 33.
                    p2.x = guide.getValue() - srcbounds.x + p.x;
                } else {
                    p2.y = guide.getValue() - srcbounds.y + p.y;
                }
            }
            else if (gbounds.contains(upperRight)) {
                if (guide.getOrientation()==Guide.VERTICAL) {
                    // The +1 puts the last pixel of the far edge on the guide. Example: x 10,
                    // width 40, guide 52 moves x to 13, so the far edge is 53.
                    p2.x = guide.getValue() - srcbounds.width + 1 - srcbounds.x + p.x;
                } else {
                    p2.y = guide.getValue() - srcbounds.height + 1 - srcbounds.y + p.y;
                }
            }
        }
        return p2;
    }

    /** Place here the cursor shape */
    private static Cursor[] cursors = {
        Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR),
        Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR),
        Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR),
        Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR),
        Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR),
        Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR),
        Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR),
        Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR)
    };


}
