/*
 * Defines an interactive command that places, replaces or shows and hides a picture behind
 * everything else in the scene's root layer. askUserData opens the modal BackgroundEditor, which
 * reads the current background icon to fill its fields. When the user confirms, the editor writes
 * the chosen URL, the visibility and the ok flag back into the command. exec then either toggles
 * the existing icon (no URL) or swaps in a new Icon for that URL. The icon is found again later by
 * its private name "kg-background-private".
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Icon;
import fr.fenlevo.koala.graphics.Layer;
import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.lyptus.LookAndFeel;
import fr.fenlevo.koala.lyptus.widgets.SPanel;
import fr.fenlevo.koala.util.WindowCloser;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A command to set the background picture of a scene.
 */
public class CmdSetBackground implements InteractiveCommand {
	/**
	 * Key under which exec stores the picture URL on the icon, so the editor can show it again as
	 * the current location.
	 */
	private static final String BG_LOCATION = "background-location";
	
	/**
	 * Key in the command context that keeps the last directory chosen in the file dialog, so the
	 * next load opens there.
	 */
	private static final String CURRENT_DIR = "background-current-directory";
	
	/**
	 * Visibility given to the background by exec; the editor overwrites it from the existing icon
	 * and then from the checkbox.
	 */
	protected boolean isVisible;
	
	/**
	 * Picture to load; when null, exec only changes the visibility of the background already in
	 * place.
	 */
	protected URL url;
	
	/**
	 * Set by the editor's OK (true) or Cancel (false) buttons and returned by askUserData.
	 */
	boolean ok = false;
	
	public CmdSetBackground() {
	}

	public CmdSetBackground(boolean isVisible) {
		this(null, isVisible);
	}
	
	public CmdSetBackground(URL url, boolean isVisible) {
		this.url = url;
		this.isVisible = isVisible;
	}

	/**
	 * Returns the background icon after the change, or null when url is null and the scene has no
	 * background yet.
	 */
	public Object exec(CommandContext ctx, Object param) {
		Scene scene = ctx.getScene();
		Icon bg = getBackgroundIcon(ctx.getScene());
		if (url == null) {
			if (bg != null) {
				bg.setVisible(isVisible);
			}
		} else {
			// A new URL always builds a fresh Icon; any old background is removed first, so the
			// root layer keeps at most one under the private name.
			Layer root = scene.getRootLayer();
			if (bg != null) {
				root.remove(bg);
			}
			root.add(bg = new Icon(url, true),
					 "kg-background-private",
					 null,
					 0);
			// The background is marked not editable and not selectable so it stays out of normal
			// editing.
			bg.set("kg-editable", Boolean.FALSE);
			bg.set(BG_LOCATION, url);
			bg.setSelectable(false);
			bg.setVisible(isVisible);
			scene.repaint();
		}
		return bg;
	}

	/**
	 * Looks the icon up by the same private name exec uses when adding it; returns null if none is
	 * present.
	 */
	protected Icon getBackgroundIcon(Scene scene) {
		Layer root = scene.getRootLayer();
		return (Icon) root.getComponent("kg-background-private", 0);
	}
	
	public Object undo(CommandContext ctx) {
		return null;
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdSetBackground.shortDescription");
	}

	public String getDescription() {
		return CommandContext.getString("CmdSetBackground.description");
	}
	
	public boolean isUndoable() {
		return false;
	}

	/**
	 * The editor is a modal Dialog, so show() blocks until OK or Cancel disposes it, and only then
	 * is ok read.
	 */
	public boolean askUserData(Frame frame, CommandContext ctx) {
		new BackgroundEditor(this, frame, ctx.getCommandManager()).show();
		return ok;
	}

	/**
	 * Modal form with a location field, a Load button, a preview, a visibility checkbox and
	 * OK/Cancel buttons; it edits its owner command in place.
	 */
	static class BackgroundEditor extends Dialog {
		private CmdSetBackground owner;
		
		CommandContext ctx;

		Checkbox box;
		
		TextField location;
		
		BackgroundComponent bgcomp;
		
		/**
		 * URL picked in this dialog session, either typed or loaded; it stays null until one
		 * parses, and then OK leaves owner.url unchanged.
		 */
		URL curl;
		
		public BackgroundEditor(CmdSetBackground owner,
						 Frame frame,
						 CommandManager mgr) {
			super(frame,
				  CommandContext.getString("BackgroundEditor.title"),
				  true);
			
			this.owner = owner;
			
			setBackground(Color.lightGray);
			
			ctx = mgr.getCommandContext();
			
			// Pre-fills the form from the current background: its stored URL becomes the field
			// text, and its visibility becomes the initial checkbox state (true when there is no
			// background).
			Icon bg = owner.getBackgroundIcon(ctx.getScene());
			String urlString = "";
			if (bg != null) {
				URL url = (URL) bg.get(BG_LOCATION);
				if (url != null) {
					urlString = url.toExternalForm();
				}
				owner.isVisible = bg.isVisible();
			} else {
				owner.isVisible = true;
			}
			
			Container panel1 = new Panel(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			
			c.insets = new Insets(0,4,10,4);
			c.anchor = GridBagConstraints.CENTER;
			c.weightx = 0;
			c.weighty = 0;
			c.fill = GridBagConstraints.NONE;
			
			setConstraintsCoords(c, 0, 0, 1, 1);
			Component cmp = new Label(CommandContext.getString("BackgroundEditor.location"));
			cmp.setFont(LookAndFeel.smallfont);
			panel1.add(cmp, c);
			
			c.weightx = 1;
			c.fill = GridBagConstraints.BOTH;
			this.location = new TextField(urlString);
			// Pressing Enter in the field calls the String overload of setBackground below, not
			// the AWT colour setter used above.
			this.location.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setBackground(location.getText());
				}
			});
			this.location.setFont(LookAndFeel.smallfont);
			setConstraintsCoords(c, 1, 0, 1, 1);
			panel1.add(this.location, c);
			
			c.weightx = 0;
			c.weighty = 0;
			c.fill = GridBagConstraints.NONE;
			Button button = new Button(CommandContext.getString("Button.load"));
			button.setFont(LookAndFeel.smallfont);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					load(frame);
				}
			});
			setConstraintsCoords(c, 2, 0, 1, 1);
			panel1.add(button, c);
			
			// The preview starts with the current background image, if any.
			this.bgcomp = new BackgroundComponent();
			if (bg != null) {
				this.bgcomp.setImage(bg.getImage());
			}
			this.bgcomp.setSize(380, 300);
			setConstraintsCoords(c, 0, 1, 3, 1);
			panel1.add(this.bgcomp, c);
			
			String label = CommandContext.getString("BackgroundEditor.visible");
			box = new Checkbox(label, owner.isVisible);
			box.setFont(LookAndFeel.smallfont);
			setConstraintsCoords(c, 0, 2, 3, 1);
			panel1.add(box, c);
			
			add("Center", panel1);
			
			Container panel2 = new SPanel(new GridLayout(1, 3));
			Button ok = new Button(CommandContext.getString("Button.ok"));
			ok.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					owner.isVisible = box.getState();
					// Keeps the command's previous URL when the user picked nothing new.
					if (curl != null) {
						owner.url = curl;
					}
					owner.ok = true;
					dispose();
				}
			});
			ok.setFont(LookAndFeel.smallfont);
			panel2.add(ok);
			
			Button cancel = new Button(CommandContext.getString("Button.cancel"));
			cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					owner.ok = false;
					dispose();
				}
			});
			cancel.setFont(LookAndFeel.smallfont);
			panel2.add(cancel);
			
			add("South", panel2);
			
			new WindowCloser(this);
			
			this.setSize(400, 460);
		}
		
		private void clear() {
			curl = null;
			location.setText("");
			bgcomp.clear();
			bgcomp.repaint();
		}
		
		/**
		 * Text that is not a well-formed URL is ignored, leaving curl and the preview as they
		 * were.
		 */
		private void setBackground(String url) {
			try {
				curl = new URL(url);
				bgcomp.setImageURL(curl);
				bgcomp.repaint();
			} catch(MalformedURLException ex) {
			}
		}
		
		/**
		 * Lets the user pick a local file, remembers its directory in the context, and shows the
		 * file in the field and the preview.
		 */
		private void load(Frame frame) {
			FileDialog dlg = new FileDialog(frame);
			String dir = (String) ctx.get(CURRENT_DIR);
			if (dir != null) {
				dlg.setDirectory(dir);
			}
			dlg.show();
			// A cancelled file dialog returns null directory or file; nothing changes then, not
			// even the remembered directory.
			if (dlg.getDirectory() == null || dlg.getFile() == null) {
				return;
			}
			ctx.set(CURRENT_DIR, dlg.getDirectory());
			String path = dlg.getDirectory() + dlg.getFile();
			File file = new File(path);
			// Only an existing regular file is accepted; otherwise the field and curl stay
			// unchanged.
			if (file.exists() && file.isFile()) {
				location.setText(path);
				try {
					// Builds a file-protocol URL with an empty host from the joined directory and
					// file name.
					curl = new URL("file", "", path);
					bgcomp.setImageURL(curl);
					bgcomp.repaint();
				} catch(MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Sets only the grid cell and span; the other constraint fields keep whatever the caller
		 * set before.
		 */
		private void setConstraintsCoords(GridBagConstraints c, int x, int y, int w, int h) {
			c.gridx = x;
			c.gridy = y;
			c.gridwidth = w;
			c.gridheight = h;
		}
	}
}
