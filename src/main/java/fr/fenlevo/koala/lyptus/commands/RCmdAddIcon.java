/*
 * Places an image icon at each press on the event layer and commits it at once through a
 * CmdSequencer that unselects, adds the icon to the active layer and selects it. The image comes
 * from url. It starts as a default resource found relative to the LookAndFeel class and is
 * replaced whenever an icon is picked in the AddIconEditor window. That window lists the image
 * files in the context's icon path and can reload the list or switch directory.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Icon;
import fr.fenlevo.koala.graphics.KGComponent;
import fr.fenlevo.koala.lyptus.LookAndFeel;
import fr.fenlevo.koala.lyptus.widgets.IconBrowser;
import fr.fenlevo.koala.lyptus.widgets.IconBrowserHandler;
import fr.fenlevo.koala.lyptus.widgets.IconNode;
import fr.fenlevo.koala.lyptus.widgets.SPanel;
import fr.fenlevo.koala.util.WindowCloser;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class RCmdAddIcon extends MouseAdapter implements RunnableCommand {
	protected CommandManager  manager;
	protected CommandContext ctx;
	protected Frame            editor;
	/**
	 * Default image, resolved when the command object is created; notifySelect in the editor
	 * overwrites it.
	 */
	URL  url = getLookAndFeelClass().getResource("icons/default.gif");

	// fr.fenlevo.koala.lyptus.commands.RunnableCommand
	public void start(CommandManager mgr) {
		this.manager = mgr;
		this.ctx = mgr.getCommandContext();
		ctx.getEventLayer().addMouseListener(this);
	}

	public void stop() {
		ctx.getEventLayer().removeMouseListener(this);
	}

	public void edit() {
		if (editor == null) {
			editor = new AddIconEditor(this);
		}
		editor.show();
	}

	public String getDescription() {
		return CommandContext.getString("RCmdAddIcon.description");
	}
	public String getShortDescription() {
		return CommandContext.getString("RCmdAddIcon.shortDescription");
	}

	// MouseAdapter
	public void mousePressed(MouseEvent evt) {
		manager.exec(new CmdWait(this), null);
		// The icon goes at the raw press position: no snapping is applied and no drag is needed.
		KGComponent comp = new Icon(url, evt.getX(), evt.getY(), true);
		comp.setForeground(ctx.getForegroundColor());
		comp.setBackground(ctx.getBackgroundColor());
		manager.exec(new CmdSequencer(new Command[] {
				new CmdUnselect(ctx.getSelectedComponents()),
				new CmdAdd(comp, ctx.getActiveLayer()),
				new CmdSelectByClass(comp)
		}), null);
		ctx.getScene().repaint();
	}

	static Class lookAndFeelClass;
	/**
	 * Loads the class by name on first use and keeps it in the static field for later calls.
	 */
	static Class getLookAndFeelClass() {
		if (lookAndFeelClass == null)
			lookAndFeelClass = classForName("fr.fenlevo.koala.lyptus.LookAndFeel");
		return lookAndFeelClass;
	}
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the url
	 * field initializer can call it without a throws clause.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	/**
	 * Icon picker window: an IconBrowser with a vertical scrollbar, and close, refresh and
	 * change-directory buttons below. It reads and writes the icon path through the owner's
	 * context, so owner.ctx must already be set, as start does, before the window is built.
	 */
	private static class AddIconEditor extends Frame implements IconBrowserHandler {
		private RCmdAddIcon owner;
		IconBrowser browser;
		Scrollbar vscroll;
		String dir;

		public AddIconEditor(RCmdAddIcon owner) {
			super(CommandContext.getString("AddIconEditor.title"));
			this.owner = owner;
			setBackground(Color.lightGray);
			add("Center", browser = new IconBrowser(this));
			add("East",   vscroll = new Scrollbar());
			browser.setVerticalScrollbar(vscroll);

			browser.setFont(LookAndFeel.smallfont);
			browser.setIconDimension(new Dimension(48, 48));
			browser.setOutlineIcon(true);
			browser.setSelectionPolicy(IconBrowser.SINGLE);
			browser.setIconNameVisible(false);
			loadIcons();

			// Creates the button panel
			Container panel = new SPanel(new GridLayout(1, 3));
			Button close = new Button(CommandContext.getString("Button.close"));
			close.setFont(LookAndFeel.smallfont);
			close.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					AddIconEditor.this.dispose();
				}});
			panel.add(close);
			Button refresh = new Button(CommandContext.getString("Button.refresh"));
			refresh.setFont(LookAndFeel.smallfont);
			refresh.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					AddIconEditor.this.refresh();
				}});
			panel.add(refresh);
			Button directory = new Button(CommandContext.getString("Button.changedir"));
			directory.setFont(LookAndFeel.smallfont);
			directory.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					AddIconEditor.this.changeDirectory();
				}});
			panel.add(directory);
			add("South", panel);

			// Streamlines the window
			new WindowCloser(this);
			setSize(290, 400);
		}

		/**
		 * Opens a file dialog at the last chosen directory, stores the new choice as the context's
		 * icon path and reloads the browser. dir is overwritten even when the dialog yields none,
		 * so the next dialog then opens without a preset directory.
		 */
		private void changeDirectory() {
			String dialogTitle = CommandContext.getString("AddIconEditor.changeDir");
			FileDialog fd      = new FileDialog(this, dialogTitle);
			if (dir != null) fd.setDirectory(dir);
			// A FileDialog is modal, so show blocks until the user closes it.
			fd.show();
			dir = fd.getDirectory();
			fd.dispose();
			if (dir != null) {
				// The list is cleared first because loadIcons only appends.
				browser.removeAll();
				owner.ctx.setIconPath(dir);
				loadIcons();
				browser.repaint();
			}
		}

		/**
		 * Rebuilds the list from the current icon path, picking up files that were added or
		 * removed since the last load.
		 */
		private void refresh() {
			browser.removeAll();
			loadIcons();
			browser.repaint();
		}

		/**
		 * Adds a file URL entry for each .gif, .jpg or .jpeg file directly in the icon path; a
		 * missing path or a non-directory leaves the browser empty. Entries follow the order that
		 * File.list returns. A MalformedURLException ends the loop, so the files after it are
		 * skipped.
		 */
		private void loadIcons() {
			File dir = new File(owner.ctx.getIconPath());
			if (!dir.exists() || !dir.isDirectory()) return;
			try {
				String[] flst = dir.list();
				for (int i = 0; i < flst.length; i++) {
					String path = new File(dir, flst[i]).getPath();
					if (isIcon(path)) {
						URL url = new URL("file", "", path);
						browser.add(path, url, url, "");
					}
				}
			} catch (MalformedURLException ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * Case-insensitive extension test: "Logo.JPG" passes and "logo.png" does not.
		 */
		private boolean isIcon(String name) {
			name = name.toLowerCase();
			if (name.endsWith(".gif") ||
					name.endsWith(".jpg") ||
					name.endsWith(".jpeg")) {
				return true;
			}
			return false;
		}

		// IconBrowserHandler
		public void notifyOutside(IconBrowser browser, MouseEvent evt) {
			// A click outside any icon clears the highlight but leaves owner.url at the last pick.
			browser.unselectAll();
			browser.repaint();
		}
		public void notifySelect(IconBrowser browser, IconNode node, MouseEvent evt) {
			// Only an unselected node is taken: its URL becomes the image for later presses and
			// the node is marked selected; clicking the icon that is already selected does
			// nothing.
			if (!node.isSelected()) {
				owner.url = node.getIconURL();
				browser.setSelected(node, !node.isSelected());
				browser.repaint();
			}
		}
		/**
		 * Execute notifications are ignored; picking an icon is enough to set the image.
		 */
		public void notifyExecute(IconBrowser browser, IconNode node) {}
		// end IconBrowserHandler
	}
}
