/*
 * Makes the editor pass its input through to its source. Mouse events that land on the source are
 * rebuilt with source-relative coordinates and dispatched to it, and every key event is rebuilt
 * and dispatched to it. A Ctrl press is the one event not passed on; instead it runs a selection
 * change through the command manager. The editor listens to its own events, registered in the
 * constructor.
 */
package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.lyptus.commands.CmdSelect;
import fr.fenlevo.koala.lyptus.commands.CmdSequencer;
import fr.fenlevo.koala.lyptus.commands.CmdUnselect;
import fr.fenlevo.koala.lyptus.commands.Command;

import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * <code>FakeEditor</code> is a <code>BasicEditor</code> that
 * forwards the mouse and key events it receives to its source
 * component. A control-press selects the source alone.
 *
 */
public class FakeEditor
    extends BasicEditor
    implements MouseListener, MouseMotionListener, KeyListener {

    public FakeEditor() {
        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);
    }

    /**
     * event-handlers
     */

    public void mouseMoved(MouseEvent e) { forwardMouseEvent(e); }

    public void mouseDragged(MouseEvent e) { forwardMouseEvent(e); }

    public void mouseClicked(MouseEvent e) { forwardMouseEvent(e); }

    /**
     * The two commands go to the manager as one CmdSequencer, unselect first and then select, so
     * they run as a single command.
     */
    public void mousePressed(MouseEvent e) {
        if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
            Command[] commands = new Command[2];
            commands[0] = new CmdUnselect(source);
            commands[1] = new CmdSelect(source);
            manager.exec(new CmdSequencer(commands), null);
        } else {
            forwardMouseEvent(e);
        }
    }

    public void mouseReleased(MouseEvent e) { forwardMouseEvent(e); }

    public void mouseEntered(MouseEvent e) { forwardMouseEvent(e); }

    public void mouseExited(MouseEvent e) { forwardMouseEvent(e); }

    public void keyTyped(KeyEvent e) { forwardKeyEvent(e); }

    public void keyPressed(KeyEvent e) { forwardKeyEvent(e); }

    public void keyReleased(KeyEvent e) { forwardKeyEvent(e); }

    protected boolean isSourceTargetted(int x, int y) {
        Insets borders = getBorders();
        // The editor point is shifted back by the top and left borders, which the editor adds in
        // front of the source, before being tested against the source.
        return source.contains(x-borders.left, y-borders.top);
    }

    /**
     * Editor coordinates minus the top and left borders give source coordinates: with borders of 6
     * and a press at (10, 15), the source receives (4, 9). Events outside the source, enter and
     * exit included, are dropped.
     */
    protected void forwardMouseEvent(MouseEvent e) {
        Insets borders = getBorders();
        if (isSourceTargetted(e.getX(), e.getY())) {
            MouseEvent en = new MouseEvent(source,
                                        e.getID(),
                                        e.getWhen(),
                                        e.getModifiers(),
                                        e.getX()-borders.left,
                                        e.getY()-borders.top,
                                        e.getClickCount(),
                                        e.isPopupTrigger());
            // dispatchEvent delivers the copy straight to the source's own listeners.
            source.dispatchEvent(en);
        }
    }


    /**
     * Key events need no hit test or coordinate shift, so each one is passed on with its key code
     * and character.
     */
    protected void forwardKeyEvent(KeyEvent e) {
        KeyEvent en =
            new KeyEvent(source,
                            e.getID(),
                            e.getWhen(),
                            e.getModifiers(),
                            e.getKeyCode(),
                            e.getKeyChar());
        source.dispatchEvent(en);
    }
}
