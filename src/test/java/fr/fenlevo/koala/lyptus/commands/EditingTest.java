/*
 * Runs the editing commands through the manager and context set up by EditorFixture, on a scene
 * shown in a frame, and checks parents, bounds, selection and history after exec, undo and redo.
 * The dialog tests call ask, which runs askUserData as a FutureTask on the event thread; the test
 * thread then drives the dialog with dispatched events and reads the task's result. draw adds a
 * component the way the tools do, and leaves it as the only selected component.
 */
package fr.fenlevo.koala.lyptus.commands;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.fenlevo.koala.customization.PropertySheet;
import fr.fenlevo.koala.customization.PropertySheetManager;
import fr.fenlevo.koala.graphics.Group;
import fr.fenlevo.koala.graphics.Layer;
import fr.fenlevo.koala.graphics.Link;
import fr.fenlevo.koala.graphics.Oval;
import fr.fenlevo.koala.graphics.Rect;
import fr.fenlevo.koala.lyptus.editors.ComponentEditor;
import fr.fenlevo.koala.lyptus.editors.Guide;
import fr.fenlevo.koala.lyptus.editors.LinkEditor;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Test;

/**
 * The editing commands run through a command manager on a context set up by CmdInit.
 */
public class EditingTest extends EditorFixture {
    Layer root() {
	return scene.getRootLayer();
    }

    @Test
    public void addAndRemoveAreUndoneAndRedone() {
	Rect r = draw(new Rect(10, 10, 40, 30));
	assertSame(root(), r.getParent());
	assertTrue(CmdSelect.getEditor(r) instanceof ComponentEditor);
	manager.exec(new CmdUndo(), null);
	assertNull(r.getParent());
	manager.exec(new CmdRedo(), null);
	assertSame(root(), r.getParent());
	manager.exec(new CmdRemove(new Component[] { r }), null);
	assertNull(r.getParent());
	assertEquals(0, ctx.getSelectedComponentCount());
	manager.exec(new CmdUndo(), null);
	assertSame(root(), r.getParent());
	manager.exec(new CmdRedo(), null);
	assertNull(r.getParent());

	Rect a = draw(new Rect(10, 10, 20, 20));
	Rect b = draw(new Rect(50, 10, 20, 20));
	Component[] before = root().getComponents();
	// Undoing the add of b and a to another layer must put them back in the root layer in their
	// previous order.
	manager.exec(new CmdAdd(new Component[] { b, a }, new Layer()), null);
	manager.exec(new CmdUndo(), null);
	assertArrayEquals(before, root().getComponents());

	Component plain = new Component() { };
	root().add(plain);
	int editors = ctx.getSelectionLayer().getComponentCount();
	// Selecting the same plain component twice adds only one editor to the selection layer.
	manager.exec(new CmdSelect(plain), null);
	manager.exec(new CmdSelect(plain), null);
	assertEquals(editors + 1, ctx.getSelectionLayer().getComponentCount());
    }

    /** Opens the command's dialog on the event thread, as a menu does, and returns the dialog. */
    Dialog ask(InteractiveCommand cmd, FutureTask<Boolean>[] asked) throws Exception {
	// invokeLater, rather than invokeAndWait, leaves the test thread free to find and drive the
	// dialog before askUserData returns. The task is stored in asked so the caller can read its
	// result.
	asked[0] = new FutureTask<>(() -> cmd.askUserData(frame, ctx));
	EventQueue.invokeLater(asked[0]);
	// Polls 400 times at 25 ms intervals, about ten seconds in all, and returns the first showing
	// Dialog it finds.
	for (int i = 0; i < 400; i++) {
	    for (Window w : Window.getWindows()) {
		if (w instanceof Dialog && w.isShowing()) {
		    return (Dialog) w;
		}
	    }
	    Thread.sleep(25);
	}
	throw new AssertionError("no dialog");
    }

    static void closeWindow(Dialog d) throws Exception {
	// Sends the event that a window's close box sends.
	EventQueue.invokeAndWait(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
    }

    /** The components of the given type inside c, in the order of the component tree. */
    static <T> List<T> all(Container c, Class<T> type, List<T> found) {
	for (Component child : c.getComponents()) {
	    if (type.isInstance(child)) {
		found.add(type.cast(child));
	    }
	    if (child instanceof Container) {
		all((Container) child, type, found);
	    }
	}
	return found;
    }

    /**
     * Returns the first button in tree order whose label is the localized string for the key, or
     * null if there is none.
     */
    static Button button(Container c, String key) {
	for (Button b : all(c, Button.class, new ArrayList<>())) {
	    if (b.getLabel().equals(CommandContext.getString(key))) {
		return b;
	    }
	}
	return null;
    }

    @Test(timeout = 30000)
    public void closingTheEditDialogCancelsAndAnEditedUserPropertyIsUndone() throws Exception {
	Rect r = draw(new Rect(10, 10, 40, 30));
	PropertySheet sheet = PropertySheetManager.getPropertySheet(r);
	// A user property, so the test can check that cancelling keeps it and that undo restores it.
	sheet.set("lyptus-note", "a");
	FutureTask<Boolean>[] asked = new FutureTask[1];
	closeWindow(ask(new CmdEdit(r), asked));
	assertFalse(asked[0].get());
	assertSame(sheet, PropertySheetManager.getPropertySheet(r));
	assertEquals("a", sheet.get("lyptus-note"));

	CmdEdit edit = new CmdEdit(r);
	CmdEdit.CmdEditEditor editor = (CmdEdit.CmdEditEditor) ask(edit, asked);
	Button ok = button(editor, "Button.ok");
	// The sheet is changed and OK is fired in one task on the event thread, so the change is made
	// before the dialog closes.
	EventQueue.invokeAndWait(() -> {
		editor.sheet.set("lyptus-note", "b");
		ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getLabel()));
	    });
	assertTrue(asked[0].get());
	manager.exec(edit, null);
	assertEquals("b", sheet.get("lyptus-note"));
	manager.exec(new CmdUndo(), null);
	assertEquals("a", sheet.get("lyptus-note"));
    }

    @Test(timeout = 30000)
    public void closingTheReshapeDialogTakesBackItsPreview() throws Exception {
	Rect r = draw(new Rect(10, 10, 40, 30));
	FutureTask<Boolean>[] asked = new FutureTask[1];
	Dialog d = ask(new CmdReshape(r), asked);
	TextField x = all(d, TextField.class, new ArrayList<>()).get(0);
	EventQueue.invokeAndWait(() -> {
		// Firing the field's action shows the new x at once, before any OK: r moves to x = 100.
		x.setText("100");
		x.dispatchEvent(new ActionEvent(x, ActionEvent.ACTION_PERFORMED, "100"));
	    });
	assertEquals(100, r.getX());
	closeWindow(d);
	assertFalse(asked[0].get());
	// Closing the dialog without OK puts back the original bounds of (10, 10, 40, 30).
	assertEquals(new Rectangle(10, 10, 40, 30), r.getBounds());
    }

    @Test
    public void selectionGivesEditorsAndRubberBandSelects() throws Exception {
	Rect a = draw(new Rect(10, 10, 20, 20));
	Rect b = draw(new Rect(50, 10, 20, 20));
	Link l = draw(new Link(a, b));
	assertTrue(CmdSelect.getEditor(l) instanceof LinkEditor);
	manager.exec(new CmdUnselect(ctx.getSelectedComponents()), null);
	assertEquals(0, ctx.getSelectedComponentCount());
	manager.exec(new CmdSelectByClass(new Component[] { a, b }), null);
	assertArrayEquals(new Component[] { a, b }, ctx.getSelectedComponents());
	// Two selected components have two editors.
	assertEquals(2, ctx.getLayerContext().getEditors().length);
	manager.exec(new CmdUnselect(a), null);
	assertFalse(ctx.isSelected(a));
	assertNull(CmdSelect.getEditor(a));

	RCmdSelect tool = new RCmdSelect();
	manager.exec(new CmdStart(tool), null);
	Layer events = ctx.getSelectionLayer();
	java.awt.EventQueue.invokeAndWait(() -> {
		// The band runs from (200, 100) up and left to (5, 5), and still selects both rectangles.
		press(events, MouseEvent.MOUSE_PRESSED, 200, 100);
		press(events, MouseEvent.MOUSE_DRAGGED, 5, 5);
		press(events, MouseEvent.MOUSE_RELEASED, 5, 5);
	    });
	assertTrue(ctx.isSelected(a));
	assertTrue(ctx.isSelected(b));
	manager.exec(new CmdStop(tool), null);
    }

    /**
     * Calls each registered listener directly instead of dispatching the event. Only press,
     * release and drag are forwarded; any other id reaches no listener.
     */
    static void press(Component c, int id, int x, int y) {
	int mods = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
	for (java.awt.event.MouseListener l : c.getMouseListeners()) {
	    MouseEvent e = new MouseEvent(c, id, 0, mods, x, y, 1, false, MouseEvent.BUTTON1);
	    if (id == MouseEvent.MOUSE_PRESSED) l.mousePressed(e);
	    if (id == MouseEvent.MOUSE_RELEASED) l.mouseReleased(e);
	}
	for (java.awt.event.MouseMotionListener l : c.getMouseMotionListeners()) {
	    if (id == MouseEvent.MOUSE_DRAGGED) l.mouseDragged(new MouseEvent(c, id, 0, mods, x, y, 1, false, MouseEvent.BUTTON1));
	}
    }

    @Test
    public void cutCopyPasteAndClone() {
	Rect r = draw(new Rect(10, 10, 20, 20));
	manager.exec(new CmdCopy(ctx.getSelectedComponents()), null);
	assertSame(root(), r.getParent());
	CmdPaste p1 = new CmdPaste(root());
	CmdPaste p2 = new CmdPaste(root());
	manager.exec(p1, null);
	manager.exec(p2, null);
	// Each paste makes a new copy, so two pastes of one copied rectangle give two different
	// components with the rectangle's bounds.
	Component c1 = p1.getComponents()[0], c2 = p2.getComponents()[0];
	assertNotSame(r, c1);
	assertNotSame(c1, c2);
	assertEquals(r.getBounds(), c1.getBounds());
	assertSame(root(), c2.getParent());
	CmdClone clone = new CmdClone(new Component[] { r });
	Component[] clones = (Component[]) manager.exec(clone, null);
	assertEquals(1, clones.length);
	assertNotSame(r, clones[0]);
	// The clone is returned in an array of length one and is left selected.
	assertTrue(ctx.isSelected(clones[0]));
	manager.exec(new CmdCut(new Component[] { r }), null);
	assertNull(r.getParent());
	// Cutting removes the rectangle and leaves exactly one component in the clipboard.
	assertEquals(1, ctx.getClipboard().length);
    }

    @Test
    public void moveReshapeGroupAndSymbolise() {
	Rect a = draw(new Rect(10, 10, 20, 20));
	Oval b = draw(new Oval(50, 10, 20, 20));
	// CmdTranslate moves by an offset, from (10, 10) to (15, 15), while CmdMove sets the absolute
	// location, (0, 0).
	manager.exec(new CmdTranslate(a, new Point(5, 5)), null);
	assertEquals(new Point(15, 15), a.getLocation());
	manager.exec(new CmdMove(new Component[] { a }, new Point[] { new Point(0, 0) }), null);
	assertEquals(new Point(0, 0), a.getLocation());
	manager.exec(new CmdReshape(b, new Rectangle(40, 40, 30, 30)), null);
	assertEquals(new Rectangle(40, 40, 30, 30), b.getBounds());
	manager.exec(new CmdUndo(), null);
	assertEquals(new Rectangle(50, 10, 20, 20), b.getBounds());

	CmdGroup group = new CmdGroup(new Component[] { a, b });
	Group g = (Group) manager.exec(group, null);
	assertSame(g, a.getParent());
	assertSame(root(), g.getParent());
	manager.exec(new CmdSymbolise(g, true), null);
	assertTrue(g.isSymbolised());
	manager.exec(new CmdUndo(), null);
	assertFalse(g.isSymbolised());
	// The second undo takes back the group: a returns to the root layer and keeps its location of
	// (0, 0), and the group is detached.
	manager.exec(new CmdUndo(), null);
	assertSame(root(), a.getParent());
	assertEquals(new Point(0, 0), a.getLocation());
	assertNull(g.getParent());
    }

    @Test
    public void layersAndTheirSelections() {
	Rect a = draw(new Rect(10, 10, 20, 20));
	Layer top = new Layer();
	// Adds the layer at index 2 and makes it active as one history step. The new layer starts with
	// nothing selected.
	manager.exec(new CmdSequencer(new Command[] { new CmdAddLayer(top, 2), new CmdSetActiveLayer(top) }), null);
	assertSame(root(), top.getParent());
	assertSame(top, ctx.getActiveLayer());
	assertEquals(0, ctx.getSelectedComponentCount());
	Rect b = draw(new Rect(50, 10, 20, 20));
	assertSame(top, b.getParent());
	// Each layer keeps its own selection, which comes back when the layer is made active again.
	manager.exec(new CmdSetActiveLayer(root()), null);
	assertArrayEquals(new Component[] { a }, ctx.getSelectedComponents());
	manager.exec(new CmdSetActiveLayer(top), null);
	assertArrayEquals(new Component[] { b }, ctx.getSelectedComponents());

	Layer other = new Layer();
	manager.exec(new CmdAddLayer(other, 2), null);
	int index = fr.fenlevo.koala.lyptus.commands.Util.getComponentIndex(other);
	// Lowering changes the layer's index and raising it restores that index.
	manager.exec(new CmdLowerLayer(other), null);
	assertNotEquals(index, Util.getComponentIndex(other));
	manager.exec(new CmdRaiseLayer(other), null);
	assertEquals(index, Util.getComponentIndex(other));
	manager.exec(new CmdSetLayerVisible(other, false), null);
	assertFalse(other.isVisible());
	manager.exec(new CmdRemoveLayer(other), null);
	assertNull(other.getParent());
	manager.exec(new CmdUndo(), null);
	assertSame(root(), other.getParent());
    }

    /**
     * A local int version, which the static imports do not provide.
     */
    static void assertNotEquals(int a, int b) {
	assertTrue(a != b);
    }

    @Test
    public void guidesColoursAndFont() {
	Guide guide = new Guide(manager, 0, 40);
	assertEquals(40, guide.getValue());
	manager.exec(new CmdAddGuide(guide), null);
	assertEquals(1, ctx.getGuides().length);
	manager.exec(new CmdRemoveGuide(guide), null);
	assertEquals(0, ctx.getGuides().length);
	manager.exec(new CmdSetForegroundColor(Color.red), null);
	manager.exec(new CmdSetBackgroundColor(Color.blue), null);
	Font f = new Font("Serif", Font.BOLD, 20);
	manager.exec(new CmdSetFont(f), null);
	// The context keeps the same Font instance it was given.
	assertSame(f, ctx.getFont());
	assertEquals(Color.red, ctx.getForegroundColor());
	assertEquals(Color.blue, ctx.getBackgroundColor());
    }

    @Test
    public void failingCommandLeavesTheHistory() {
	Rect a = draw(new Rect(10, 10, 20, 20));
	Rect b = draw(new Rect(50, 10, 20, 20));
	Rect c = draw(new Rect(90, 10, 20, 20));
	Link l = draw(new Link(a, c));
	// Read straight from the manager, so the test can check that the failed command left the
	// history where it was.
	int done = manager.position;
	try {
	    // The link's target c is left out of the group, so grouping must fail.
	    manager.exec(new CmdGroup(new Component[] { a, b, l }), null);
	    fail("grouped a link without its target");
	} catch (IllegalCommandCallException e) {
	    assertEquals(CommandContext.getString("CmdGroup.err"), e.getMessage());
	    // The message is the localized text, not the raw key.
	    assertFalse(e.getMessage().equals("CmdGroup.err"));
	}
	assertEquals(done, manager.position);
	// a is still in the root layer, so nothing was grouped.
	assertSame(root(), a.getParent());
    }
}
