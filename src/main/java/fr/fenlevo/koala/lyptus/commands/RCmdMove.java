/*
 * Panning tool: start builds a ScrollInteractor on the active view and registers it as a mouse and
 * mouse-motion listener on the event layer, then registers this object for the cursor changes.
 * stop removes the same three registrations. MoveEditor shows the interactor's speed factor and
 * writes a new one when it is closed.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.extensions.ScrollInteractor;
import fr.fenlevo.koala.graphics.KGComponent;
import fr.fenlevo.koala.graphics.View;
import fr.fenlevo.koala.lyptus.LookAndFeel;
import fr.fenlevo.koala.lyptus.widgets.SPanel;
import fr.fenlevo.koala.util.WindowCloser;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class RCmdMove extends MouseAdapter implements RunnableCommand {
	protected CommandManager manager;
	protected CommandContext ctx;
	protected Frame editor;

	public void start(CommandManager manager) {
		this.manager = manager;
		ctx = manager.getCommandContext();
		View v = View.getActiveView();
		// A new interactor is made on every start, bound to the view active at that moment, so a
		// speed set through the editor applies only to the interactor of that run.
		interactor = new ScrollInteractor(v, false);
		KGComponent eventLayer = ctx.getEventLayer();
		eventLayer.addMouseListener(interactor);
		eventLayer.addMouseMotionListener(interactor);
		eventLayer.addMouseListener(this);
	}

	public void stop() {
		// stop must follow start, since it removes listeners through the references start stored.
		ctx.getEventLayer().removeMouseListener(interactor);
		ctx.getEventLayer().removeMouseMotionListener(interactor);
		ctx.getEventLayer().removeMouseListener(this);
	}

	public void edit() {
		if (editor == null) {
			editor = new MoveEditor(this);
		}
		editor.show();
	}

	public String getDescription() {
		return CommandContext.getString("RCmdMove.description");
	}

	public String getShortDescription() {
		return CommandContext.getString("RCmdMove.shortDescription");
	}

	ScrollInteractor interactor;

	/**
	 * The cursor is set on the active view, not on the event layer that receives the events.
	 */
	public void mouseEntered(MouseEvent evt) {
		Cursor c = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		View.getActiveView().setCursor(c);
	}

	public void mouseExited(MouseEvent evt) {
		Cursor c = Cursor.getDefaultCursor();
		View.getActiveView().setCursor(c);
	}

	private static class MoveEditor extends Frame {
		private RCmdMove owner;

		/**
		 * Built on the first edit call, which needs start to have run, because it reads
		 * owner.interactor; the field text is filled only here, so a speed changed elsewhere later
		 * is not shown when the window reopens.
		 */
		public MoveEditor(final RCmdMove owner) {
			super(CommandContext.getString("MoveEditor.title"));
			this.owner = owner;
			setBackground(Color.lightGray);
			new WindowCloser(this);
			Container c = new Panel();
			Component aComponent = null;
			aComponent = new Label(CommandContext.getString("MoveEditor.speed"));
			aComponent.setFont(LookAndFeel.smallfont);
			c.add(aComponent);
			String s = String.valueOf(owner.interactor.getSpeedFactor());
			c.add(field = new TextField(s, 2));
			field.setFont(LookAndFeel.smallfont);
			add("Center", c);
			// Buttons
			Container cb = new SPanel(new GridLayout(1, 1));
			Button b;
			cb.add(b = new Button(CommandContext.getString("Button.close")));
			b.setFont(LookAndFeel.smallfont);
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					// The handler writes to whichever interactor the owner holds at close time.
					// Non-integer text makes parseInt throw before dispose, so the window stays
					// open and the speed is unchanged.
					int speedFactor = Integer.parseInt(field.getText());
					owner.interactor.setSpeedFactor(speedFactor);
					dispose();
				}
			});
			add("South", cb);
			setSize(150, 100);
		}

		TextField field;
	}

}
