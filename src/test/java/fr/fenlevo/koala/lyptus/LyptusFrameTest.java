/*
 * Starts the editor through its main method and drives it the way a user does, with mouse and
 * action events sent on the AWT event thread, then checks the drawing, selection, view and history
 * through the command context. start must run first in each test, because tool, drag, click,
 * drawn, last and menu all read the fields it sets. Each mouse and menu helper waits with
 * invokeAndWait until its event has been handled, so the next step sees the result. After each
 * test, close disposes the frames that are still displayable, so windows do not carry over into
 * the next test.
 */
package fr.fenlevo.koala.lyptus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.fenlevo.koala.extensions.ViewManager;
import fr.fenlevo.koala.graphics.Arc;
import fr.fenlevo.koala.graphics.Area;
import fr.fenlevo.koala.graphics.Group;
import fr.fenlevo.koala.graphics.Icon;
import fr.fenlevo.koala.graphics.Line;
import fr.fenlevo.koala.graphics.Link;
import fr.fenlevo.koala.graphics.MultiLineLabel;
import fr.fenlevo.koala.graphics.Oval;
import fr.fenlevo.koala.graphics.Polyline;
import fr.fenlevo.koala.graphics.Rect;
import fr.fenlevo.koala.graphics.RoundRect;
import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.graphics.ThreeDRect;
import fr.fenlevo.koala.graphics.View;
import fr.fenlevo.koala.lyptus.commands.CmdSaveKOML;
import fr.fenlevo.koala.lyptus.commands.CmdSetFont;
import fr.fenlevo.koala.lyptus.commands.CommandContext;
import fr.fenlevo.koala.lyptus.commands.CommandManager;
import fr.fenlevo.koala.xml.koml.KOMLSerializer;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The editor started by its main method and driven as a user drives it: tools chosen in the
 * toolbox, drawings made with the mouse in the drawing window, commands chosen in the menus.
 */
public class LyptusFrameTest {
    /**
     * Set by start from the showing editor frame; it stays null if no such frame is found.
     */
    LyptusFrame main;
    /**
     * The View of a showing frame other than the editor frame; if several match, the last one in
     * Frame.getFrames order wins, since the loop keeps assigning.
     */
    View view;
    LyptusToolBox toolbox;
    CommandContext ctx;

    /**
     * Runs main with the given command-line arguments, then searches the showing frames for the
     * editor and the drawing window.
     */
    void start(String... args) throws Exception {
	LyptusFrame.main(args);
	// Lets the events queued by main be handled first, so the frames it opens are already showing
	// when isShowing is checked.
	flush();
	for (Frame f : Frame.getFrames()) {
	    if (f instanceof LyptusFrame && f.isShowing()) {
		main = (LyptusFrame) f;
	    } else if (f.isShowing() && find(f, View.class) != null) {
		view = find(f, View.class);
	    }
	}
	// find searches depth-first, so the first LyptusToolBox in the editor's component tree is
	// taken.
	toolbox = find(main, LyptusToolBox.class);
	ctx = main.manager.getCommandContext();
    }

    @After
    public void close() {
	// Frame.getFrames can still list frames that were disposed earlier; only those that are still
	// displayable are disposed.
	for (Frame f : Frame.getFrames()) {
	    if (f.isDisplayable()) {
		f.dispose();
	    }
	}
    }

    /**
     * Two empty round trips through the event queue, so that events posted while the earlier ones
     * were handled, such as a window opened by a handler, are processed as well.
     */
    static void flush() throws Exception {
	EventQueue.invokeAndWait(() -> { });
	EventQueue.invokeAndWait(() -> { });
    }

    /**
     * Depth-first search that tests each child before descending into it, so a matching container
     * is returned rather than searched. It returns null when nothing matches.
     */
    static <T> T find(Container c, Class<T> type) {
	for (Component child : c.getComponents()) {
	    if (type.isInstance(child)) {
		return type.cast(child);
	    }
	    if (child instanceof Container) {
		T t = find((Container) child, type);
		if (t != null) {
		    return t;
		}
	    }
	}
	return null;
    }

    static void mouse(Component c, int id, int x, int y, int button, int clicks) throws Exception {
	mouse(c, id, x, y, button, clicks, 0);
    }

    /**
     * Button 1 maps to BUTTON1_DOWN_MASK and any other value to BUTTON3_DOWN_MASK. A release
     * carries no button mask, as a real release does. The keys are ORed in, so a press with button
     * 1 and CTRL_DOWN_MASK gives both bits.
     */
    static void mouse(Component c, int id, int x, int y, int button, int clicks, int keys) throws Exception {
	int mask = button == 1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
	int mods = (id == MouseEvent.MOUSE_RELEASED ? 0 : mask) | keys;
	// The event goes straight to the component through dispatchEvent instead of being posted to
	// the queue, and invokeAndWait returns only after it has been handled.
	EventQueue.invokeAndWait(() -> c.dispatchEvent(
	    new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, clicks, false, button)));
    }

    /**
     * Enter, press and release on the tool's button, with a click count of 1; textSize adds a
     * second press with a count of 2 to make a double click.
     */
    void tool(int index) throws Exception {
	mouse(toolbox.choices[index], MouseEvent.MOUSE_ENTERED, 5, 5, 1, 0);
	mouse(toolbox.choices[index], MouseEvent.MOUSE_PRESSED, 5, 5, 1, 1);
	mouse(toolbox.choices[index], MouseEvent.MOUSE_RELEASED, 5, 5, 1, 1);
    }

    void drag(int x1, int y1, int x2, int y2) throws Exception {
	drag(x1, y1, x2, y2, 0);
    }

    /**
     * Sends one press, two drags and one release. For drag(20, 20, 60, 60) the drags go to (40,
     * 40) and then (60, 60). The modifier keys are sent with all four events.
     */
    void drag(int x1, int y1, int x2, int y2, int keys) throws Exception {
	mouse(view, MouseEvent.MOUSE_PRESSED, x1, y1, 1, 1, keys);
	mouse(view, MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2, 1, 1, keys);
	mouse(view, MouseEvent.MOUSE_DRAGGED, x2, y2, 1, 1, keys);
	mouse(view, MouseEvent.MOUSE_RELEASED, x2, y2, 1, 1, keys);
    }

    /**
     * Button 3 is used by the area and polyline tools to end a shape.
     */
    void click(int x, int y, int button) throws Exception {
	mouse(view, MouseEvent.MOUSE_PRESSED, x, y, button, 1);
	mouse(view, MouseEvent.MOUSE_RELEASED, x, y, button, 1);
    }

    /** The components of the active layer, without the editor's own layers. */
    Component[] drawn() {
	List<Component> list = new ArrayList<>();
	for (Component c : ctx.getActiveLayer().getComponents()) {
	    // The selection layer and the event layer are skipped, so only drawn components are
	    // counted.
	    if (c != ctx.getSelectionLayer() && c != ctx.getEventLayer()) {
		list.add(c);
	    }
	}
	return list.toArray(new Component[0]);
    }

    Component last() {
	// The tests read this right after a tool has drawn, when the new shape is the first selected
	// component.
	return ctx.getSelectedComponent(0);
    }

    void menu(String key) throws Exception {
	// The label is looked up through the localized string for the key, so the lookup stays correct
	// if the wording changes.
	String label = CommandContext.getString(key);
	// Only the items of top-level menus are searched, and the first item with a matching label is
	// fired. If none matches, an AssertionError is thrown.
	for (int i = 0; i < main.getMenuBar().getMenuCount(); i++) {
	    Menu m = main.getMenuBar().getMenu(i);
	    for (int j = 0; j < m.getItemCount(); j++) {
		MenuItem item = m.getItem(j);
		if (item.getLabel().equals(label)) {
		    EventQueue.invokeAndWait(() -> item.dispatchEvent(
			new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand())));
		    return;
		}
	    }
	}
	throw new AssertionError("no menu item " + label);
    }

    @Test
    public void startsWithToolboxMenusAndADrawingWindowAndOpensTheFileGiven() throws Exception {
	// Writes a scene holding one 30 by 40 rectangle to a temporary KOML file, which the editor is
	// then started on with -f.
	Scene s = new Scene();
	s.add(new Rect(10, 20, 30, 40));
	File f = File.createTempFile("start", ".koml");
	f.deleteOnExit();
	KOMLSerializer out = new KOMLSerializer(f, false);
	out.addObject(s);
	out.close();
	start("-f", f.getPath());
	assertNotNull(toolbox);
	// The editor is expected to have five menus.
	assertEquals(5, main.getMenuBar().getMenuCount());
	assertNotNull(view);
	assertSame(ctx.getScene(), view.getScene());
	assertTrue(drawn()[0] instanceof Rect);
	assertEquals(40, drawn()[0].getHeight());
    }

    @Test
    public void optionsArePrintedAndABadOptionFails() throws Exception {
	// The editor runs in a separate JVM with the same class path, so the exit status can be read:
	// 0 for -h and 1 for an unknown option. The error stream is merged so the whole message can be
	// read from one stream.
	String cp = System.getProperty("java.class.path");
	String java = System.getProperty("java.home") + "/bin/java";
	Process p = new ProcessBuilder(java, "-cp", cp, LyptusFrame.class.getName(), "-h")
	    .redirectErrorStream(true).start();
	String help = new String(p.getInputStream().readAllBytes());
	assertEquals(0, p.waitFor());
	assertTrue(help, help.contains("--file"));
	p = new ProcessBuilder(java, "-cp", cp, LyptusFrame.class.getName(), "-z")
	    .redirectErrorStream(true).start();
	assertTrue(new String(p.getInputStream().readAllBytes()).contains("invalid option: -z"));
	assertEquals(1, p.waitFor());
    }

    @Test
    public void eachToolDrawsWithTheMouse() throws Exception {
	start();
	// shapes[i] is the class drawn by tools[i]. Each drag covers a 40 by 40 square, shifted 60 to
	// the right each time; for i = 2 it runs from (140, 20) to (180, 60).
	Class<?>[] shapes = { Rect.class, Oval.class, RoundRect.class, ThreeDRect.class, Arc.class };
	int[] tools = { LyptusToolBox.RCMD_ADD_RECT, LyptusToolBox.RCMD_ADD_OVAL,
			LyptusToolBox.RCMD_ADD_ROUND_RECT, LyptusToolBox.RCMD_ADD_3D_RECT,
			LyptusToolBox.RCMD_ADD_ARC };
	for (int i = 0; i < tools.length; i++) {
	    tool(tools[i]);
	    drag(20 + 60 * i, 20, 60 + 60 * i, 60);
	    assertTrue(shapes[i].isInstance(last()));
	    assertEquals(40, last().getWidth());
	    // After drawing one shape, the toolbox falls back to the select-by-class tool.
	    assertEquals(LyptusToolBox.RCMD_SELECT_BY_CLASS, toolbox.current);
	}
	tool(LyptusToolBox.RCMD_ADD_LINE);
	drag(20, 100, 80, 140);
	assertTrue(last() instanceof Line);
	// Three left clicks place the points and a right click at the last point ends the shape. Both
	// results are Areas, and the second is also a Polyline.
	for (int t : new int[] { LyptusToolBox.RCMD_ADD_AREA, LyptusToolBox.RCMD_ADD_POLYLINE }) {
	    tool(t);
	    click(100, 100, 1);
	    click(140, 100, 1);
	    click(120, 140, 1);
	    click(120, 140, 3);
	    assertTrue(last() instanceof Area);
	}
	assertTrue(last() instanceof Polyline);
	tool(LyptusToolBox.RCMD_ADD_ICON);
	click(200, 200, 1);
	assertTrue(last() instanceof Icon);
	// Sets the text tool's size to 24 before the next click places a label.
	textSize("24");
	click(200, 250, 1);
	assertTrue(last() instanceof MultiLineLabel);
	assertEquals(24, last().getFont().getSize());
	Font font = new Font("Serif", Font.BOLD, 16);
	// The font set by this command is the one the text tool uses next, as the following assertion
	// shows.
	main.run(new CmdSetFont(font));
	tool(LyptusToolBox.RCMD_ADD_TEXT);
	click(250, 250, 1);
	assertEquals(font, last().getFont());
	// A size set afterwards replaces only the size: 30 instead of 16.
	textSize("30");
	click(300, 250, 1);
	assertEquals(30, last().getFont().getSize());
	// a and b are the last two drawn, the labels at (300, 250) and (250, 250). Dragging from a
	// point inside a to a point inside b links a to b.
	Component a = drawn()[drawn().length - 1];
	Component b = drawn()[drawn().length - 2];
	tool(LyptusToolBox.RCMD_ADD_LINK);
	drag(a.getX() + 5, a.getY() + 5, b.getX() + 5, b.getY() + 5);
	Link link = (Link) last();
	assertSame(a, link.getSource());
	assertSame(b, link.getTarget());

	int count = drawn().length;
	tool(LyptusToolBox.RCMD_DESTROY);
	click(a.getX() + 1, a.getY() + 1, 1);
	assertEquals(count - 1, drawn().length);

	// A single click with the zoom tool doubles the zoom to 2.
	tool(LyptusToolBox.RCMD_ZOOM);
	click(100, 100, 1);
	assertEquals(2f, view.getZoom(), 0f);
	tool(LyptusToolBox.RCMD_MOVE);
	java.awt.Point t = view.getTranslation();
	// Dragging from (200, 200) to (150, 180) moves by (-50, -20), and the translation changes by
	// the same amount.
	drag(200, 200, 150, 180);
	assertEquals(new java.awt.Point(t.x - 50, t.y - 20), view.getTranslation());
    }

    /** Opens the text tool's editor by a double click on the tool, sets the size and closes it. */
    void textSize(String size) throws Exception {
	tool(LyptusToolBox.RCMD_ADD_TEXT);
	// A second press with a click count of 2 is taken as a double click and opens the tool's
	// editor.
	mouse(toolbox.choices[LyptusToolBox.RCMD_ADD_TEXT], MouseEvent.MOUSE_PRESSED, 5, 5, 1, 2);
	for (Frame f : Frame.getFrames()) {
	    // The editor is found by its localized title. Its first TextField gets the size, and its
	    // first Button is fired to close it.
	    if (f.isShowing() && f.getTitle().equals(CommandContext.getString("AddTextEditor.title"))) {
		find(f, TextField.class).setText(size);
		Button close = find(f, Button.class);
		EventQueue.invokeAndWait(() -> close.dispatchEvent(
		    new ActionEvent(close, ActionEvent.ACTION_PERFORMED, close.getLabel())));
	    }
	}
    }

    @Test
    public void ctrlKeepsTheToolAndTheSelectToolPicks() throws Exception {
	start();
	Component rect = toolbox.choices[LyptusToolBox.RCMD_ADD_RECT];
	mouse(rect, MouseEvent.MOUSE_ENTERED, 5, 5, 1, 0);
	// Sent by hand because tool() passes no modifier keys. With CTRL held on the press, the
	// rectangle tool stays chosen after each shape, so the second drag draws again.
	EventQueue.invokeAndWait(() -> rect.dispatchEvent(new MouseEvent(rect, MouseEvent.MOUSE_PRESSED,
	    System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, 5, 5, 1, false, 1)));
	drag(20, 20, 60, 60);
	assertEquals(LyptusToolBox.RCMD_ADD_RECT, toolbox.current);
	drag(100, 20, 160, 60);
	assertEquals(2, drawn().length);
	tool(LyptusToolBox.RCMD_SELECT);
	// A rubber band from (5, 5) to (200, 100) encloses both rectangles.
	drag(5, 5, 200, 100);
	assertEquals(2, ctx.getSelectedComponentCount());
    }

    @Test
    public void menusEditArrangeAndSave() throws Exception {
	start();
	tool(LyptusToolBox.RCMD_ADD_RECT);
	drag(20, 20, 60, 60);
	tool(LyptusToolBox.RCMD_ADD_OVAL);
	drag(100, 40, 160, 100);
	Component oval = last();
	tool(LyptusToolBox.RCMD_SELECT);
	drag(5, 5, 200, 150);
	// The rectangle's left edge is at 20, so aligning left moves the oval from x = 100 to x = 20.
	menu("Menu.alignLeft");
	assertEquals(20, oval.getX());
	menu("Menu.group");
	// After grouping, the new group is the only drawn component.
	Group g = (Group) drawn()[0];
	assertSame(g, oval.getParent());
	menu("Menu.undo");
	assertSame(ctx.getActiveLayer(), oval.getParent());
	menu("Menu.redo");
	assertSame(g, oval.getParent());
	// Selects again with a rubber band before symbolising the group.
	drag(5, 5, 200, 150);
	menu("Menu.symbolise");
	assertTrue(g.isSymbolised());
	menu("Menu.copy");
	menu("Menu.paste");
	// Two components are drawn here: the group and its pasted copy.
	assertEquals(2, drawn().length);
	drag(5, 5, 200, 150);
	menu("Menu.delete");
	assertEquals(0, drawn().length);
	menu("Menu.undo");
	assertEquals(2, drawn().length);
	menu("Menu.snap");

	File f = File.createTempFile("saved", ".koml");
	f.deleteOnExit();
	main.run(new CmdSaveKOML(f));
	// The saved KOML text names the Oval class, because the oval was written out inside the group.
	assertTrue(new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("fr.fenlevo.koala.graphics.Oval"));
	menu("Menu.new");
	assertEquals(0, drawn().length);
	main.run(new fr.fenlevo.koala.lyptus.commands.CmdLoadKOML(f));
	assertEquals(2, drawn().length);
	// Loading replaces the scene, and the view is expected to show the new one.
	assertSame(ctx.getScene(), view.getScene());
    }

    /** Draws a rectangle, then an oval, and links the rectangle to the oval; returns the link. */
    Link drawLinkedShapes() throws Exception {
	tool(LyptusToolBox.RCMD_ADD_RECT);
	drag(20, 20, 80, 60);
	tool(LyptusToolBox.RCMD_ADD_OVAL);
	drag(60, 40, 140, 100);
	tool(LyptusToolBox.RCMD_ADD_LINK);
	// Starts inside the rectangle (20 to 80, 20 to 60) and ends inside the oval (60 to 140, 40 to
	// 100).
	drag(30, 30, 120, 90);
	return (Link) last();
    }

    @Test(timeout = 30000)
    public void copyKeepsEveryComponentWhenTheLinkShowsItsCorners() throws Exception {
	start();
	Link link = drawLinkedShapes();
	Component oval = link.getTarget();
	link.setType(Link.SQUARE);
	link.setCornersVisible(true);
	Component[] before = drawn();
	// Four components are drawn once the link is square and shows its corners.
	assertEquals(4, before.length);
	click(135, 70, 1);
	menu("Menu.copy");
	// Copying must leave the drawn components and their order as they were, and keep the link's
	// target.
	assertArrayEquals(before, drawn());
	assertSame(oval, link.getTarget());
	menu("Menu.paste");
	assertEquals(5, drawn().length);
    }

    @Test
    public void copyAndDeleteUndoneKeepTheStackingOrder() throws Exception {
	start();
	Link link = drawLinkedShapes();
	Component[] before = drawn();
	// (25, 25) lies inside the rectangle only, so clicking there selects the link's source.
	click(25, 25, 1);
	assertSame(link.getSource(), last());
	menu("Menu.copy");
	assertArrayEquals(before, drawn());
	menu("Menu.delete");
	menu("Menu.undo");
	// Deleting and then undoing must put the rectangle back at its old place in the stacking
	// order.
	assertArrayEquals(before, drawn());
    }

    @Test
    public void draggingAMixedSelectionMovesEveryComponentOnce() throws Exception {
	start();
	tool(LyptusToolBox.RCMD_ADD_RECT);
	drag(20, 20, 80, 60);
	Component rect = last();
	tool(LyptusToolBox.RCMD_ADD_ARC);
	drag(150, 100, 210, 160);
	Component arc = last();
	// With CTRL, the band adds the rectangle it encloses to the selection, which already holds the
	// arc just drawn, so two components are selected.
	drag(5, 5, 100, 70, InputEvent.CTRL_DOWN_MASK);
	assertEquals(2, ctx.getSelectedComponentCount());
	// A drag of (40, 60) moves each component once: the rectangle to (60, 80) and the arc to (190,
	// 160).
	drag(50, 40, 90, 100);
	assertEquals(new java.awt.Point(60, 80), rect.getLocation());
	assertEquals(new java.awt.Point(190, 160), arc.getLocation());
	menu("Menu.undo");
	assertEquals(new java.awt.Point(20, 20), rect.getLocation());
	assertEquals(new java.awt.Point(150, 100), arc.getLocation());
	// With CTRL, the same drag moves both components only by its vertical part, 60, so their x
	// positions stay unchanged.
	drag(50, 40, 90, 100, InputEvent.CTRL_DOWN_MASK);
	assertEquals(new java.awt.Point(20, 80), rect.getLocation());
	assertEquals(new java.awt.Point(150, 160), arc.getLocation());
    }

    @Test
    public void draggingAThumbnailInTheViewManagerPansItsViewWithTheMouse() throws Exception {
	start();
	menu("Menu.viewManager");
	flush();
	Component thumbnail = null;
	for (Frame f : Frame.getFrames()) {
	    if (f instanceof ViewManagerFrame && f.isShowing()) {
		// The first component inside the ViewManager is taken as the thumbnail.
		thumbnail = find(find(f, ViewManager.class), Component.class);
	    }
	}
	mouse(thumbnail, MouseEvent.MOUSE_PRESSED, 40, 40, 1, 1);
	mouse(thumbnail, MouseEvent.MOUSE_DRAGGED, 50, 45, 1, 1);
	mouse(thumbnail, MouseEvent.MOUSE_DRAGGED, 60, 50, 1, 1);
	mouse(thumbnail, MouseEvent.MOUSE_DRAGGED, 70, 55, 1, 1);
	// The mouse moves (30, 15) between the press and the last drag, and the translation moves by
	// (-30, -15).
	assertEquals(new java.awt.Point(-30, -15), view.getTranslation());
    }
}
