package fr.fenlevo.koala.graphics;

import fr.fenlevo.koala.graphics.event.SceneContainerListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.io.Serializable;

/**
 * <em>WidgetHook</em> ensures a link between two components.
 * When the first component is removed visually and not to the logical 
 * level, the underlying component (called <b>hook</b>) is also removed from 
 * the windows hierarchy (via <b>theScene.remove()</b>).
 * When the second component is displayed visually, the underlying 
 * component is too.<br>
 * The <b>hook</b> and <b>target</b> components must be elements of the  
 * <b>graphlib package</b>.<br>
 * Either way, they must be {@link Component}.
 **/
public class WidgetHook implements ComponentListener,
                                   SceneContainerListener,
                                   ContainerListener,
                                   Serializable {	   

    /** Position the <b>hook</b> element on the <b>target</b> component center. **/
    public static final int BEHIND_ANCHOR_CENTERED = 0X1;
    /** Position the <b>hook</b> element on the <b>target</b> component center. **/
    public static final int ANCHOR_CENTERED = 0X0;
    /** Position the <b>hook</b> element on the <b>target</b> component 
        anchor. **/
    public static final int BEHIND_ANCHOR = 0X3;
    /** Position the <b>hook</b> element on the <b>target</b> component 
        anchor. **/
    public static final int ANCHOR = 0X2;
    /** Position the <b>hook</b> element on the <b>target</b> component 
        NW corner. **/
    public static final int BEHIND_CORNER_NW = 0X5;
    /** Position the <b>hook</b> element on the <b>target</b> component 
        NW corner. **/
    public static final int CORNER_NW = 0X4;
    /** Position the <b>hook</b> element on the <b>target</b> component 
        NE corner. **/
    public static final int BEHIND_CORNER_NE = 0X7;
    /** Position the <b>hook</b> element on the <b>target</b> component 
        NE corner. **/
    public static final int CORNER_NE = 0X6;
    /** Position the <b>hook</b> element on the <b>target</b> component 
        SW corner. **/
    public static final int BEHIND_CORNER_SW = 0X9;
    /** Position the <b>hook</b> element on the <b>target</b> component 
        SW corner. **/
    public static final int CORNER_SW = 0X8;
    /** Position the <b>hook</b> element on the <b>target</b> component SE 
     corner. **/
    public static final int BEHIND_CORNER_SE = 0XB;
    /** Position the <b>hook</b> element on the <b>target</b> component SE 
     corner. **/
    public static final int CORNER_SE = 0XA;
    /** The <b>hook</b> element is not placed. The offset argument will be 
     ignored. **/
    public static final int BEHIND_NO_PLACEMENT = 0XD;
    /** The <b>hook</b> element is not placed. The offset argument will 
     be ignored. **/
    public static final int NO_PLACEMENT = 0XC;

    /* 
     * The implementation:
     * <ul>
     * <li>even: in front of "target"</li>
     * <li>Odd: behind "target"</li>
     * </ul><br>
     */
    private static final int[] baseX = {
        0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0 };
    /**
     * baseX and baseY are indexed by base and say whether the target's width or height is added.
     * NE corners add the width, SW the height, and SE both. Values 12 and 13 never reach these
     * tables, because checkPosition returns first, and a negative base would index outside them.
     */
    private static final int[] baseY = {
        0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0 };

    /** The link. <b>null</b> avoids all problems. **/
    Component target;
    /** <b>hook</b> element of the <b>graphlib package</b>. **/
    Component hook;
    /** The constant indicating the position of the <b>hook</b> element. **/
    int base;
    /** The translation vector applied relative to the <b>target</b> component. **/
    Point offset; 
    /** The vector translation relative to an anchor <b>target</b> component
     if this is possible. **/
    Point locAnchor = new Point();
    /** The name of the logical plane defined in the 
        {@link StackingOrder}. **/
    String plane;
    /** The parent of the <b>target</b> component, which receives the
        <b>hook</b> element. **/
    Container targetParent;

    /**
     * Constructs a new new WidgetHook with the offset constructed as a new point.
     * @param hook the component to put on the scene and to link to the 
     *             target Component.
     * @param target the target of the widget.
     * @param offset the translation vector applied relative to target.
     **/
    public WidgetHook(Component hook, Component target, Point offset) {
        this(hook, target, offset, ANCHOR_CENTERED);
    }

    /**
     * Constructs a new new WidgetHook.
     * @param hook the component to put on the scene and to link to the 
     *             target Component.
     * @param target the target of the widget.
     * @param offset the translation vector applied relative to the 
     *               target <b>null</b> is not interpreted. If the 
     *               constructor receives <b>null</b> as argument 
     *               it will create its own <b>offset</b>.
     * @param base the constant indicating the position of the 
     *             <b>hook</b> element.
     **/
    public WidgetHook(Component hook, Component target, Point offset, int base) {
        this(hook, target, offset, base, null);
    }

    /**
     * Constructs a new new WidgetHook.
     * @param hook the component to put on the scene and to link to the 
     *             target Component.
     * @param target the target of the widget.
     * @param offset the translation vector applied relative to the 
     *               target <b>null</b> is not interpreted. If the 
     *               constructor receives <b>null</b> as argument 
     *               it will create its own <b>offset</b>.
     * @param base the constant indicating the position of 
     *             the <b>hook</b> element. 
     * @param plane the name of the logical plane defined in 
     *              the {@link StackingOrder}. 
     **/
    public WidgetHook(Component hook, Component target, Point offset,
                      int base, String plane) {
        init(hook, target, offset, base, plane);
    }

    /**
     * Builder initialization.
     **/
    void init(Component hook, Component target, Point offset,
              int base, String plane) {
        this.target = target;
        this.hook = hook;
        this.base = base;
        this.plane = plane;
        if ((hook == null) || (target == null)) {
              throw new RuntimeException(new StringBuffer().
                                         append("WidgetHook won't deal ").
                                         append("with null. hook=").
                                         append(hook).append(" ,target=").
                                         append(target).toString());

        }
        // The offset is copied, so later changes to the caller's point do not move the hook; null
        // means no offset.
        this.offset = (offset == null) ? new Point() : new Point(offset);
        // The current parent is recorded before checkAdd, so a target that lost its parent can be
        // told apart from one that never had one.
        targetParent = target.getParent();
        target.addComponentListener(this);
        // The position is set before the hook is inserted, and the hook's visibility is copied
        // from the target at the end.
        checkPosition();
        checkAdd();
        hook.setVisible(target.isVisible());
    }

    /**
     * Checks and modifies the offset of the hinge <b>hook</b>.
     **/
    void checkPosition() {
        // NO_PLACEMENT and BEHIND_NO_PLACEMENT leave the hook where it is and ignore the offset.
        if (base >= NO_PLACEMENT)
            return;
        // Bases below CORNER_NW are the anchor modes. For an Anchor or Connectable target the
        // anchor point is taken, and bases below ANCHOR also subtract half the hook size, for
        // example (-20, -10) for a 40 by 20 hook. For other targets locAnchor stays (0, 0), and
        // the hook is placed from the target's top-left corner.
        if ((target instanceof Anchor) &&
            (base < CORNER_NW)) {      // We use the anchor
          locAnchor = new Point(((Anchor) target).getAnchor());
          if (base < ANCHOR) {         // Dimension centering
            Dimension dim = hook.getSize();      
            locAnchor.translate(-dim.width / 2, -dim.height / 2); 
          }
        } else if ((target instanceof Connectable) &&
                   (base < CORNER_NW)) {      // We use the anchor
          locAnchor = new Point(((Connectable) target).getAnchor(hook));
          if (base < ANCHOR) {               // Centering dimension
            Dimension dim = hook.getSize();      
            locAnchor.translate(-dim.width / 2, -dim.height / 2); 
          }
        }
        Point loc = target.getLocation();
        Dimension dim = target.getSize();
        // For example, a target at (100, 50) sized 80 by 30, with CORNER_SE and offset (5, 5),
        // puts the hook at (185, 85).
        hook.setLocation(loc.x + locAnchor.x + offset.x + (baseX[base]) * dim.width, 
                         loc.y + locAnchor.y + offset.y + (baseY[base]) * dim.height);
    }
    
    /**
     * Checks the connection to a valid scene.
     **/
    void checkAdd() {
        // node attached to a scene
        if (target.getParent() == null) {
          // With no parent, the hook is taken out of its old parent and kept in Scene's
          // widget-hook list until the target is attached again.
          if (targetParent != null) {
            targetParent.remove(hook);
            targetParent.removeContainerListener(this);
            targetParent = null;
          }
          Scene.addWidgetHookElement(this);
        } else {
          targetParent = target.getParent();
          // Insertion runs under the parent's tree lock, so the child indices found below stay
          // valid.
          synchronized (targetParent.getTreeLock()) {
            // Plane-based insertion is used only with a plane name, a StackingOrder parent and a
            // plane count other than -1.
            if ((plane == null) || !(targetParent instanceof StackingOrder) ||
                ((((StackingOrder)targetParent).getComponentCount(plane)) == -1)) {
              Component[] comp = targetParent.getComponents();
              int j = comp.length;
              while (--j >= 0) {
                if (comp[j] == target) {
                  // AWT paints lower indices on top. Index j puts the hook in front of the target,
                  // and j + 1, used for odd bases, puts it behind.
                  targetParent.add(hook, j + (base & 1));
                  break;
                }
              }
            } else {
              ((StackingOrder)targetParent).add(hook, plane, null, -1);
            } 
            targetParent.addContainerListener(this);
            // Once attached, the hook is dropped from Scene's pending list.
            Scene.removeWidgetHookElement(this);
          }
        }
    }
    
    /** Returns the target to which the Hook is associated. **/
    public Component getTarget() {
        return target;
    }

    /**
     * Destroys the Widget.
     **/
    public void dispose() {
        if (target != null) { 
            target.removeComponentListener(this);
        }
        if (targetParent != null) {
            // The hook is repainted before removal so the area it covered gets redrawn.
            hook.repaint();
            targetParent.removeContainerListener(this);
            targetParent.remove(hook);
            hook.setVisible(false);
        } else {
            // A hook that was never attached is only removed from Scene's pending list.
            Scene.removeWidgetHookElement(this);
        }
        targetParent = null;
        target = null;
        hook = null;
    }

    /** 
     * Gets the value of the Offset property.
     * 
     * @return   the value of the Offset property
     **/
    public Point getOffset() {
        return new Point(offset);
    }

    /**
     * Sets the value of the Offset property.
     * 
     * @param offset  the new value of the Offset property
     **/
    public void setOffset(Point offset) {
        // Unlike init, the point is stored as given and not copied, so the caller's later changes
        // take effect at the next checkPosition.
        this.offset = offset;
        checkPosition();
    }

    /****************************************************
     * ComponentListener, SceneContainerListener implementation.
     ****************************************************/

    /**
     * target size event.
     **/
    public void componentResized(ComponentEvent e) {
        checkPosition();
    }
  
    /**
     * target moving event.
     **/
    public void componentMoved(ComponentEvent e) {
        checkPosition();
    }
  
    /**
     * target display event.
     **/
    public void componentShown(ComponentEvent e) {
        // The hook's visibility follows the target's shown and hidden events.
        hook.setVisible(true);
        hook.repaint();
    }
  
    /**
     * target hiding event.
     **/
    public void componentHidden(ComponentEvent e) {
        hook.setVisible(false);
        hook.repaint();
    }
  
    /**
     * target event added to the graph.
     **/
    public void componentAdded(ContainerEvent e) {
        // The hook is attached again when the target, or any container holding it, is added.
        if ((e.getChild() == target)
                || ((e.getChild() instanceof Container) &&
                    (((Container) (e.getChild())).isAncestorOf(target)))) {
            checkAdd();
        }
    }
        
    /**
     * target event removed from the graph.
     **/
    public void componentRemoved(ContainerEvent e) {
        // Only removal of the target itself triggers checkAdd here.
        if (e.getChild() == target) {
            checkAdd();
        }   
    }
  
    /**
     * Event to prevent a failure when added to the scene.
     **/
    public void sceneComponentAdded(ContainerEvent e) {
        if ((e.getChild() == target) ||
            ((e.getChild() instanceof Container) &&
             (((Container) (e.getChild())).isAncestorOf(target)))) {
            checkAdd();
        }
    }
    public void sceneComponentRemoved(ContainerEvent e) {
    }
}
