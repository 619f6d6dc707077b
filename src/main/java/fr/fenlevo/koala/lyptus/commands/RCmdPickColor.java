/*
 * Color-picker tool: a press on the event layer repaints the scene's mouse-event source view into
 * an offscreen image clipped to the one pixel under the mouse. It reads that pixel with a
 * PixelGrabber, runs a CmdSetColor with its red, green and blue, and shows the values in the
 * ColorInfo window. The window is created together with the tool, reused for every pick and
 * disposed on stop.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.graphics.View;
import fr.fenlevo.koala.lyptus.LookAndFeel;
import fr.fenlevo.koala.lyptus.widgets.SPanel;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;

public class RCmdPickColor extends MouseAdapter implements RunnableCommand {
	protected CommandManager manager;
	protected CommandContext ctx;
	protected Frame editor;

	public void start(CommandManager manager) {
		this.manager = manager;
		ctx = manager.getCommandContext();
		ctx.getEventLayer().addMouseListener(this);
	}

	public void stop() {
		ctx.getEventLayer().removeMouseListener(this);
		// cpf exists from construction, so stop can dispose it even when no pick has happened.
		cpf.dispose();
	}

	public void edit() {
		if (editor == null) {
			String title = CommandContext.getString("PickColorEditor.title");
			String message = CommandContext.getString("PickColorEditor.message");
			editor = new DefaultEditor(title, message);
		}
		editor.show();
	}

	public String getDescription() {
		return CommandContext.getString("RCmdPickColor.description");
	}

	public String getShortDescription() {
		return CommandContext.getString("RCmdPickColor.shortDescription");
	}

	public void mousePressed(MouseEvent ev) {
		Scene s = ctx.getScene();
		// The pixel position comes from the scene's own stored mouse event, not from ev, and is
		// used as a point in the source view's image.
		View src = s.getMouseEventSource();
		Dimension size = src.getSize();
		Image image = src.createImage(size.width, size.height);
		MouseEvent me = s.getMouseEvent();
		int x = me.getX();
		int y = me.getY();
		int width = 1;
		int height = 1;
		Graphics g = image.getGraphics();
		// The one-pixel clip limits the repaint to the sampled point; the rest of the offscreen
		// image stays unpainted.
		g.setClip(x, y, width, height);
		src.paint(g);
		g.dispose();
		int[] pix = new int[width * height];
		PixelGrabber grabber = 
			new PixelGrabber(image, x, y, width, height, pix, 0, width);
		try {
			// grabPixels blocks until the pixel is delivered; on interruption the pick is dropped
			// and the current colour stays as it was.
			grabber.grabPixels();
		} catch (InterruptedException e) {
			System.err.println("WARNING: interrupted waiting for pixels!");
			return;
		}
		// The ABORT bit in the status marks a failed fetch, and the pick is dropped in that case
		// too.
		if ((grabber.getStatus() & ImageObserver.ABORT) != 0) {
			System.err.println("WARNING: image fetch aborted or errored");
			return;
		}
		int p = pix[0];
		// The grabbed value uses the default ARGB layout, so the shifts pull out each channel and
		// drop alpha; 0xFF3366CC gives red 51, green 102, blue 204.
		Color c = new Color((p >> 16) & 0xff, (p >> 8) & 0xff, p & 0xff);
		manager.exec(new CmdSetColor(c), null);
		cpf.setColor(c);
		cpf.show();
	}

	public void mouseEntered(MouseEvent evt) {
		// The crosshair is set on the active view while the mouse is over the event layer, and
		// mouseExited restores the default cursor.
		Cursor c = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
		View.getActiveView().setCursor(c);
	}

	public void mouseExited(MouseEvent evt) {
		Cursor c = Cursor.getDefaultCursor();
		View.getActiveView().setCursor(c);
	}

	/**
	 * Created by the field initializer, so each tool instance owns one info window from
	 * construction on, before start.
	 */
	ColorInfo cpf = new ColorInfo(this);

	private static class ColorInfo extends Frame {
		private RCmdPickColor owner;

		public ColorInfo(final RCmdPickColor owner) {
			super(CommandContext.getString("ColorInfo.title"));
			this.owner = owner;
			setBackground(Color.lightGray);
			Container c = new Panel();
			// Four rows of caption and value pairs: red, green, blue and the hex form.
			c.setLayout(new GridLayout(4, 2));
			Component aComponent = null;
			c.add(aComponent = new Label(CommandContext.getString("ColorInfo.red")));
			aComponent.setFont(LookAndFeel.smallfont);
			c.add(red = new Label("000"));
			red.setFont(LookAndFeel.smallfont);
			c.add(aComponent = new Label(CommandContext.getString("ColorInfo.green")));
			aComponent.setFont(LookAndFeel.smallfont);
			c.add(green = new Label("000"));
			green.setFont(LookAndFeel.smallfont);
			c.add(aComponent = new Label(CommandContext.getString("ColorInfo.blue")));
			aComponent.setFont(LookAndFeel.smallfont);
			c.add(blue = new Label("000"));
			blue.setFont(LookAndFeel.smallfont);
			c.add(aComponent = new Label(CommandContext.getString("ColorInfo.hex")));
			aComponent.setFont(LookAndFeel.smallfont);
			c.add(triplets = new Label("#000000"));
			triplets.setFont(LookAndFeel.smallfont);
			add("Center", c);
			// Buttons
			Container cb = new SPanel(new GridLayout(1, 1));
			Button b;
			cb.add(b = new Button(CommandContext.getString("Button.close")));
			b.setFont(LookAndFeel.smallfont);
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					// Closing only disposes the window; the next pick calls show on the same
					// object and brings it back with fresh values.
					dispose();
				}
			});
			add("South", cb);
			setSize(150, 120);
		}

		void setColor(Color c) {
			red.setText(String.valueOf(c.getRed()));
			green.setText(String.valueOf(c.getGreen()));
			blue.setText(String.valueOf(c.getBlue()));
			// six hex digits, without the alpha byte
			String s = Integer.toHexString((c.getRGB() & 0xffffff) | 0x1000000).substring(1).toUpperCase();
			triplets.setText(new StringBuffer("#").append(s).toString());
		}

		Label red;
		Label green;
		Label blue;
		Label triplets;
	}

}
