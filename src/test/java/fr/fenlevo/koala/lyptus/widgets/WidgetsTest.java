/*
 * Exercises the editor's widgets mostly without a window, firing AWT events straight at components
 * with dispatchEvent and then reading their state or painting them into an offscreen image. The
 * all helper collects nested children of a type in a fixed order, and the colour chooser test
 * relies on that order to pick fields and checkboxes by position. The icon browser test adds
 * generated single-colour images and samples painted pixels.
 */
package fr.fenlevo.koala.lyptus.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The editor's widgets: the color chooser of the color dialogs, the toolbox toggles, the buttons,
 * the property cards and the icon tool's browser.
 */
public class WidgetsTest {
    /**
     * getResource gives null if the icon is not on the test classpath, and the widgets would then
     * receive null.
     */
    static final URL ICON = WidgetsTest.class.getResource("/fr/fenlevo/koala/lyptus/icons/kselect.gif");

    /**
     * Walks depth first and adds each match before searching its children, so a panel [field r,
     * panel [field g]] yields r then g. A matching container is searched as well.
     */
    static <T> List<T> all(Container c, Class<T> type) {
	List<T> found = new ArrayList<>();
	for (Component child : c.getComponents()) {
	    if (type.isInstance(child)) {
		found.add(type.cast(child));
	    }
	    if (child instanceof Container) {
		found.addAll(all((Container) child, type));
	    }
	}
	return found;
    }

    @Test
    public void theColorChooserShowsThePreviousColorAndPicksOnTheChosenChannel() {
	ColorChooser c = new ColorChooser();
	c.setPreviousColor(new Color(200, 100, 50));
	// The three text fields, in the order found, show the red, green and blue of the previous
	// colour.
	List<TextField> texts = all(c, TextField.class);
	assertEquals("200", texts.get(0).getText());
	assertEquals("100", texts.get(1).getText());
	assertEquals("50", texts.get(2).getText());
	Checkbox green = all(c, Checkbox.class).get(1);
	green.dispatchEvent(new ItemEvent(green, ItemEvent.ITEM_STATE_CHANGED, green, ItemEvent.SELECTED));
	Component picker = c.picker;
	// With the second checkbox (green) chosen, the expected colour keeps green at its previous 100
	// and takes the other two channels from the press point (10, 20): red 20, blue 10.
	picker.dispatchEvent(new MouseEvent(picker, MouseEvent.MOUSE_PRESSED, 0,
					    MouseEvent.BUTTON1_DOWN_MASK, 10, 20, 1, false, MouseEvent.BUTTON1));
	assertEquals(new Color(20, 100, 10), c.getColor());
    }

    /**
     * Beyond the asserted values, the KButton paint and the addCard call only need to finish
     * without throwing.
     */
    @Test
    public void buttonsTogglesAndCardsKeepWhatTheyAreGiven() {
	ButtonIcon button = new ButtonIcon(ICON);
	button.setName("Go");
	assertTrue(button.text_width > 0);
	assertEquals(1, new ChoiceToggleIcon(new URL[] { ICON, ICON }, 1).getSelectedToggleIndex());
	ToggleIcon toggle = new ToggleIcon(ICON, false, new ToggleGroup());
	toggle.setState(true);
	// A second setState(true) on a toggle that is already on must leave it on, not flip it.
	toggle.setState(true);
	assertTrue(toggle.getState());
	KButton k = new KButton(null, ICON);
	k.setSize(k.getPreferredSize());
	k.paint(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB).getGraphics());
	new CardPanel().addCard("card", new Panel());
    }

    /**
     * Writes a 56 by 32 PNG of one colour to a temp file and returns its URL, for the browser to
     * load as an icon image.
     */
    static URL image(Color color) throws Exception {
	BufferedImage img = new BufferedImage(56, 32, BufferedImage.TYPE_INT_RGB);
	Graphics g = img.getGraphics();
	g.setColor(color);
	g.fillRect(0, 0, 56, 32);
	File f = File.createTempFile("icon", ".png");
	f.deleteOnExit();
	ImageIO.write(img, "png", f);
	return f.toURI().toURL();
    }

    @Test
    public void theIconBrowserPaintsEachRowThatFitsWithTheRightImage() throws Exception {
	// pack makes the frame and the browser displayable, and the finally block disposes of the
	// frame even when an assertion fails.
	Frame frame = new Frame();
	IconBrowser browser = new IconBrowser(null);
	browser.setVerticalScrollbar(new Scrollbar());
	frame.add(browser);
	frame.pack();
	try {
	    browser.setIconNameVisible(false);
	    URL normal = image(Color.red), selected = image(Color.blue);
	    for (int i = 0; i < 18; i++) {
		browser.add(null, normal, selected, "icon");
	    }
	    browser.setSize(400, 152);
	    // Only the first node is selected, so only it paints its blue image. The pixel at (84,20)
	    // lies further along the first row and (20,112) lies in a lower row, and both must show
	    // the red image.
	    browser.setSelected((IconNode) browser.nodes.elementAt(0), true);
	    BufferedImage img = new BufferedImage(400, 152, BufferedImage.TYPE_INT_RGB);
	    browser.paint(img.getGraphics());
	    assertEquals(Color.blue.getRGB(), img.getRGB(20, 20));
	    assertEquals(Color.red.getRGB(), img.getRGB(84, 20));
	    assertEquals(Color.red.getRGB(), img.getRGB(20, 112));
	} finally {
	    frame.dispose();
	}
    }
}
