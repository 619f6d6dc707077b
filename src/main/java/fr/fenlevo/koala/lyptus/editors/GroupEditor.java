package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.graphics.Group;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * This editor is designed to edit a <code>Group</code>.
 * It draws a hashed rectangle around the selection,
 * with an anchor at its upper-left corner.
 */
public class GroupEditor extends BasicEditor {

    /**
     * One listener instance is shared by every GroupEditor.
     */
    static GroupEditorListener listener = new GroupEditorListener();

    public GroupEditor() {
        super();
        addMouseListener(listener);
        addMouseMotionListener(listener);
    }

    protected Insets getBorders() {
        Insets i = dashesPainter.getInsets();
        // receive a hashed window from dashesPainter,
        // the anchor adds to the top and left sides.
        return new Insets(SIZE + i.top, SIZE + i.left, i.bottom, i.right);
    }

    public void setSource(Component component) {
        // Rejecting non-Group sources keeps the Group cast in paint valid.
        if (!(component instanceof Group)) {
            throw new IllegalArgumentException("ERROR: GroupEditor is provided for " +
                                               "editing Group ONLY.");
        } else {
            super.setSource(component);
        }
    }


    // the anchor box at the upper-left corner
    Rectangle anchor = new Rectangle(0, 0, SIZE, SIZE);
    // painter for the hashed rectangle
    static DashesPainter dashesPainter = new DashesPainter();

    public void paint (Graphics g) {
        Dimension d = source.getSize();
        // Dashes start past the SIZE-wide anchor box and extend SIZE plus 2 beyond the source
        // size.
        dashesPainter.paintDashes(g, this, SIZE, SIZE, d.width + SIZE + 2, d.height + SIZE + 2);
        // the anchor
        g.setColor(Color.white);
        g.fillRect(anchor.x, anchor.y, anchor.width, anchor.height);
        // draw the anchor's frame and its sign
        g.setColor(Color.black);
        g.drawRect(0, 0, SIZE, SIZE);
        // A symbolised group shows a plus in the anchor box, otherwise a minus.
        if (((Group)source).isSymbolised()) {
            g.drawLine(0, SIZE/2, SIZE, SIZE/2);
            g.drawLine(SIZE/2, 0, SIZE/2, SIZE);
        } else {
            g.drawLine(0, SIZE/2, SIZE, SIZE/2);
        }
    }

    // size of the anchor
    static int SIZE = 6;
    private static Insets borders = new Insets(SIZE, SIZE, 0, 0);
}
