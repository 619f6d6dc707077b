/*
 * A Guide is a thin AWT component that draws one horizontal or vertical line at a given position
 * and lets other code snap rectangles onto that line. The constructor sizes it as a band THICKNESS
 * pixels wide, centred on the position, and registers the single static GuideListener for mouse
 * and motion events. getValue turns the component's location back into the line position. apply
 * uses that value to align a rectangle whose top-left or bottom-right corner falls inside the
 * band. The global flag is toggled through a GuideEditor frame that is created on first use; it
 * changes the line colour and whether apply ignores rectangles outside the active view's clip
 * area.
 */
package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.graphics.View;
import fr.fenlevo.koala.lyptus.LookAndFeel;
import fr.fenlevo.koala.lyptus.commands.CommandContext;
import fr.fenlevo.koala.lyptus.commands.CommandManager;
import fr.fenlevo.koala.lyptus.widgets.SPanel;
import fr.fenlevo.koala.util.WindowCloser;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A Guide is an handy feature that helps a user position graphical
 * elements precisely.
 *
 */
public class Guide extends Component {
    /**
     * A small frame whose two checkboxes switch the edited guide between global and local mode,
     * plus a close button that disposes the frame.
     */
    static class GuideEditor extends Frame {
        private Guide guide;

        public GuideEditor(Guide guide) {
            super(CommandContext.getString("GuideEditor.title"));  //$NON-NLS-1$
            
            this.guide = guide;
            this.setBackground(Color.lightGray);
        
            // Both checkboxes share one CheckboxGroup, so they behave as radio buttons and exactly
            // one of them is selected, starting from the guide's current mode.
            CheckboxGroup group = new CheckboxGroup();
            Panel p1 = new Panel(new GridLayout(2, 1));
            
            String label = CommandContext.getString("GuideEditor.global"); //$NON-NLS-1$
            Checkbox global = new Checkbox(label, group, guide.global);

            global.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // The new mode is written straight into the guide, and the guide is repainted
                    // so its colour changes immediately.
                    GuideEditor.this.guide.global = e.getStateChange() == ItemEvent.SELECTED;
                    GuideEditor.this.guide.repaint();
                }             
            });
            global.setFont(LookAndFeel.smallfont);
            p1.add(global);
            
            label = CommandContext.getString("GuideEditor.local"); //$NON-NLS-1$
            Checkbox local = new Checkbox(label, group, !guide.global);

            local.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // This is the mirror of the global listener: selecting the local box clears
                    // the global flag.
                    GuideEditor.this.guide.global = e.getStateChange() != ItemEvent.SELECTED;
                    GuideEditor.this.guide.repaint();
                }             
            });
            local.setFont(LookAndFeel.smallfont);
            p1.add(local);
            
            add("Center", p1); //$NON-NLS-1$
            
            Container p2 = new SPanel(new GridLayout(1, 1));
            Button close = new Button(CommandContext.getString("Button.close")); //$NON-NLS-1$
            close.setFont(LookAndFeel.smallfont);
            close.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
            
            p2.add(close);
            add("South", p2); //$NON-NLS-1$
            
            new WindowCloser(this);
            setSize(150, 100);
        }
    } 

    /**
     * Orientation of horizontal guides.
     */
    public static final int HORIZONTAL = 0;
    /**
     * Orientation of vertical guides.
     */
    public static final int VERTICAL = 1;
    
    /**
     * The field is static, so every Guide registers this same listener instance and all guides
     * share its drag fields.
     */
    static GuideListener listener = new GuideListener();
    /** The thickness of the line separator.  */
    static final int THICKNESS = 9;    
    /** Guide orientation, either HORIZONTAL or VERTICAL.  */
    int orientation;
    /** The command manager to be used when using the drag&drop */
    CommandManager manager;
    /**
     * If <code>true</code>, then the pointer is over the receptor.
     */
    boolean selected = false;

    boolean global = true;
    
    GuideEditor editor;

    /**
     * Creates a new guide.
     * 
     * @param m command manager to use
     * @param orientation guide's orientation
     * @param pos position of the guide line
     */
    public Guide(CommandManager m, int orientation, int pos) {
        manager = m;
        this.orientation = orientation;

        if (orientation == HORIZONTAL) {
            // With pos 100 and THICKNESS/2 equal to 4, the band covers y 96 to 104 and is 32735
            // pixels wide, so the line crosses the whole surface.
            setBounds(0, pos - THICKNESS/2, 32735, THICKNESS);
        } else {
            setBounds(pos - THICKNESS/2, -1, THICKNESS, 32735);
        }
        
        addMouseListener(listener);
        addMouseMotionListener(listener);
    }
    
    public int getOrientation() {
        return orientation;
    }
    
    /**
     * Returns the position of the guide line.
     *
     * @return the guide line position.
     */
    public int getValue() {
        // This reverses the centring done in the constructor: a location of 96 plus 4 gives back
        // the position 100.
        if (orientation == VERTICAL) {
            return getLocation().x + THICKNESS/2;
        } else {
            return getLocation().y + THICKNESS/2;
        }
    }
    
    public void paint(Graphics g) {
        // The pointer being over the guide selects red or pink; otherwise black or light gray is
        // used. Within each pair, global guides get the stronger colour.
        if (selected) {
            if (global) {
                g.setColor(Color.red);
            } else {
                g.setColor(Color.pink);
            }
        } else {
            if (global) {
                g.setColor(Color.black);
            } else {
                g.setColor(Color.lightGray);
            }
        }
        
        Rectangle r = g.getClipBounds();
        
        // Without a clip rectangle nothing is drawn.
        if (r == null) return;
        
        if (orientation == HORIZONTAL) {
            // Only the clipped span of the very long band is stroked, along its middle row.
            g.drawLine(r.x, THICKNESS/2, r.x + r.width, THICKNESS/2);
        } else {
            g.drawLine(THICKNESS/2, r.y, THICKNESS/2, r.y + r.height);
        }
    }
    
    public void edit() {
        // The editor frame is built once and then reused. Closing it only disposes it, so a later
        // call shows the same frame again.
        if (editor == null) editor = new GuideEditor(this);
        editor.show();
    }
    
    public boolean isGlobal() {
        return global;
    }
    
    public void setGlobal(boolean global) {
        this.global = global;
    }
    
    /**
     * Aligns the given bounds on the guide when one of its corners lies
     * on the guide.
     *
     * @param bounds the bounds to align.
     * @return the aligned bounds, or <code>null</code> if the guide does not apply.
     */
    public Rectangle apply(Rectangle bounds) {
        Rectangle c = View.getActiveView().getClipArea();
        
        // A local guide acts only on rectangles that intersect the active view's clip area. A
        // global guide acts on any rectangle.
        if (!global && !c.intersects(bounds)) return null;
        
        Rectangle r = getBounds();
        Point p1 = new Point(bounds.x, bounds.y);
        Point p2 = new Point(bounds.x + bounds.width, bounds.y + bounds.height);
        int value = getValue();

        // The top-left corner is tested first, so it wins when both corners lie in the band.
        if (r.contains(p1)) {
            if (orientation == VERTICAL) {
                return new Rectangle(value, bounds.y, bounds.width, bounds.height);
            } else {
                return new Rectangle(bounds.x, value, bounds.width, bounds.height);
            }
        } else
        if (r.contains(p2)) {
            if (orientation == VERTICAL) {
                // The rectangle is shifted so that its right (or bottom) edge pixel sits on the
                // line. For example, with value 100 and width 20, x becomes 81 and the last column
                // is 81 + 20 - 1 = 100.
                return new Rectangle(value - bounds.width + 1, bounds.y, bounds.width, bounds.height);
            } else {
                return new Rectangle(bounds.x, value - bounds.height + 1, bounds.width, bounds.height);
            }
        } else {
            return null;
        }
    }
}
