/*
 * Lets the user edit a component's property sheet in a modal dialog, then applies or reverts those
 * edits as an undoable command. The nested dialog installs a working copy of the component's sheet
 * while it is open, with one card per property group plus a card for properties whose names carry
 * the "lyptus-" prefix. OK records the edited names, the new values and the prior values into the
 * command's parallel arrays, and Cancel puts the prefixed properties back. Either way the original
 * sheet is reinstalled. exec and undo then write values or oldValues into whatever sheet the
 * component has at that time.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.customization.PropertySheet;
import fr.fenlevo.koala.customization.PropertySheetManager;
import fr.fenlevo.koala.graphics.KGComponent;
import fr.fenlevo.koala.lyptus.LookAndFeel;
import fr.fenlevo.koala.lyptus.editors.PropertyGroup;
import fr.fenlevo.koala.lyptus.editors.PropertyParser;
import fr.fenlevo.koala.lyptus.widgets.BubbleHelp;
import fr.fenlevo.koala.lyptus.widgets.CardPanel;
import fr.fenlevo.koala.lyptus.widgets.SPanel;
import fr.fenlevo.koala.util.WindowCloser;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

public class CmdEdit implements InteractiveCommand {

	/**
	 * The component whose property sheet is read and written by the dialog, exec and undo.
	 */
	protected Component comp;

	/**
	 * Parallel arrays indexed alike: exec requires names and values to have equal length, and undo
	 * reads oldValues at the same indexes as names.
	 */
	protected String[] names;
	protected Object[] values;
	protected Object[] oldValues;

	/**
	 * Modal editor that fills the owning command's names, values, oldValues and ok fields.
	 * Everything happens in the constructor, the button listeners and the user card's listeners.
	 */
	static class CmdEditEditor extends Dialog {

		private CmdEdit edit;

		CommandContext ctx;
		/**
		 * sheet is the working copy installed on the component while the dialog is open, oldSheet
		 * is the component's own sheet, and userSheet keeps the prefixed properties taken out of
		 * oldSheet so they can be put back or used as prior values.
		 */
		PropertySheet sheet;
		PropertySheet oldSheet;
		PropertySheet userSheet;

		/**
		 * CmdEditEditor constructor.
		 */
		public CmdEditEditor(CmdEdit edit, Frame frame, CommandContext ctx) {
			super(frame, CommandContext.getString("CmdEditEditor.title"), true);
			this.edit = edit;
			setBackground(Color.lightGray);

			this.ctx = ctx;

			this.oldSheet = PropertySheetManager.getPropertySheet(edit.comp);
			this.sheet = new PropertySheet(oldSheet);
			this.userSheet = new PropertySheet();
			// From here until OK or Cancel, the component's sheet is the working copy; both button
			// handlers reinstall oldSheet before closing.
			PropertySheetManager.setPropertySheet(edit.comp, sheet);

			String[] names = oldSheet.getPropertyNames();

			// user-defined properties are moved from the old sheet to the edited ones
			if (names != null) {
				for (int i = 0; i < names.length; i++) {
					// Prefixed properties leave oldSheet entirely, so only the working copy and
					// userSheet hold them while the dialog runs; Cancel must restore them.
					if (names[i].startsWith(PREFIXE) == true) {
						Object obj = oldSheet.get(names[i]);
						sheet.set(names[i], obj);
						userSheet.set(names[i], obj);
						oldSheet.remove(names[i]);
					}
				}
			}

			PCard[] pcards = createPropertyCards();

			CardPanel cp = new CardPanel();
			cp.setFont(LookAndFeel.smallfont);
			for (int i = 0; i < pcards.length; i++) {
				cp.addCard(pcards[i].name, pcards[i].panel);
			}

			// The user card is added after the sorted property cards, so it always comes last.
			PCard upcard = createUserCard();
			cp.addCard(upcard.name, upcard.panel);

			add("Center", cp);

			Container panel = new SPanel(new GridLayout(1, 2));

			Button okButton = new Button(CommandContext.getString("Button.ok"));
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					// ok() must run before oldSheet is reinstalled, because it reads the working
					// sheet and oldSheet to build the value arrays.
					ok();
					PropertySheetManager.setPropertySheet(CmdEditEditor.this.edit.comp, oldSheet);

					// The command counts as accepted only when the working sheet had local names
					// to record; askUserData returns this flag.
					CmdEditEditor.this.edit.ok = CmdEditEditor.this.edit.names != null;
					dispose();
				}
			});
			okButton.setFont(LookAndFeel.smallfont);
			panel.add(okButton);

			Button cancelButton = new Button(CommandContext.getString("Button.cancel"));
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					// cancel() copies the prefixed properties from userSheet back into oldSheet,
					// undoing their removal in the constructor.
					cancel();
					PropertySheetManager.setPropertySheet(CmdEditEditor.this.edit.comp, oldSheet);

					CmdEditEditor.this.edit.ok = false;
					dispose();
				}
			});
			cancelButton.setFont(LookAndFeel.smallfont);
			panel.add(cancelButton);
			add("South", panel);

			// Closing the window cancels, as the Cancel button does.
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent ev) {
					// Re-sends a Cancel action so closing the window goes through the same restore
					// path as the Cancel button.
					cancelButton.dispatchEvent(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED, cancelButton.getLabel()));
				}
			});
			new WindowCloser(this);

			setSize(400, 320);
			Util.setDialogLocation(frame, this);
		}

		private PCard[] createPropertyCards() {
			// Assumes the edited component is a KGComponent; any other type fails here with a
			// ClassCastException.
			PropertyParser parser = new PropertyParser((KGComponent) edit.comp);
			PropertyGroup[] groups = parser.getPropertyGroups();

			Vector vector = new Vector();

			// Groups that yield the same card name share one card, found by a linear search of the
			// cards made so far, and each group adds one row to it.
			for (int i = 0; i < groups.length; i++) {
				PropertyGroup group = groups[i];
				String cstr = getCardName(group);
				PCard card = getPCard(vector, cstr);
				if (card == null) vector.addElement(card = new PCard(cstr));

				addPropertyEditor(card, group);
			}

			PCard[] pcards = new PCard[vector.size()];
			for (int i = 0; i < pcards.length; i++) {
				pcards[i] = (PCard) vector.elementAt(i);
			}

			// sort the cards by name
			for (int i = 0; i < pcards.length; i++) {
				PCard ci = pcards[i];
				for (int j = i + 1; j < pcards.length; j++) {
					PCard cj = pcards[j];
					if (cj.name.compareTo(ci.name) < 0) {
						pcards[i] = cj;
						pcards[j] = ci;
						ci = cj;
					}
				}
			}
			return pcards;
		}

		/**
		 * The prefix marks user-defined properties in a sheet; the list shows names without it,
		 * and every lookup adds it back.
		 */
		private final String PREFIXE = "lyptus-";

		/**
		 * Layout: the list spans columns 0–1 and rows 0–1, Clear sits under it in row 2, the name
		 * and value fields fill rows 0–1 in columns 2–3, and Add takes row 2 of columns 2–3.
		 */
		private PCard createUserCard() {
			String cardTitle = CommandContext.getString("CmdEditEditor.user");
			PCard card = new PCard(cardTitle);

			Container panel = card.panel;
			GridBagConstraints constraints = card.constraints;
			constraints.insets = new Insets(10, 10, 10, 10);
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.weightx = 1.0;
			constraints.weighty = 1.0;
			constraints.fill = GridBagConstraints.BOTH;
			setConstraintsCoords(constraints, 0, 0, 2, 2);
			final List list = new List();
			panel.add(list, constraints);
			list.setFont(LookAndFeel.smallfont);

			String[] names = sheet.getLocalPropertyNames();
			if (names != null) {
				for (int i = 0; i < names.length; i++) {
					// Cuts the prefix length from each local name of the working sheet, so
					// "lyptus-x" is listed as "x".
					list.add(names[i].substring(PREFIXE.length()));
				}
			}

			String s = CommandContext.getString("Button.clear");
			final Button clear = new Button(s);
			clear.setFont(LookAndFeel.smallfont);
			clear.setEnabled(false);
			clear.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					// Removes the selected property from the working sheet and the list; Clear is
					// disabled again until another item is selected.
					int index = list.getSelectedIndex();
					if (index >= 0) {
						String name = list.getSelectedItem();
						sheet.remove(PREFIXE + name);
						list.delItem(index);
					}
					clear.setEnabled(false);
				}
			});

			constraints.weightx = 0.0;
			constraints.weighty = 0.0;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			setConstraintsCoords(constraints, 0, 2, 2, 1);
			panel.add(clear, constraints);

			s = CommandContext.getString("CmdEditEditor.name");
			Component label = new Label(s);
			label.setFont(LookAndFeel.smallfont);
			setConstraintsCoords(constraints, 2, 0, 1, 1);
			panel.add(label, constraints);

			final TextField name = new TextField(20);
			name.setFont(LookAndFeel.smallfont);
			setConstraintsCoords(constraints, 3, 0, 1, 1);
			panel.add(name, constraints);

			s = CommandContext.getString("CmdEditEditor.value");
			label = new Label(s);
			label.setFont(LookAndFeel.smallfont);
			setConstraintsCoords(constraints, 2, 1, 1, 1);
			panel.add(label, constraints);

			final TextField value = new TextField(20);
			value.setFont(LookAndFeel.smallfont);
			setConstraintsCoords(constraints, 3, 1, 1, 1);
			panel.add(value, constraints);

			Button button = new Button(CommandContext.getString("Button.add"));
			button.setFont(LookAndFeel.smallfont);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					String sname = name.getText().trim();
					String svalue = value.getText().trim();

					// An empty or all-blank name is ignored; the value may be empty.
					if (sname.length() == 0) return;

					// List.remove(String) throws when the item is absent, so that case is ignored.
					// Adding an existing name replaces its entry rather than duplicating it, and
					// the entry moves to the end.
					try {
						list.remove(sname);
					} catch (IllegalArgumentException ex) {
					}
					list.add(sname);
					// Values entered here are stored as trimmed strings under the prefixed name.
					sheet.set(PREFIXE + sname, svalue);
				}
			});
			setConstraintsCoords(card.constraints, 2, 2, 2, 1);
			panel.add(button, constraints);

			// Selecting an item loads its name and its value from the working sheet into the
			// fields; the value is cast to String.
			list.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent ev) {
					name.setText(list.getSelectedItem());

					Object obj = sheet.get(PREFIXE + list.getSelectedItem());
					value.setText((String) obj);

					clear.setEnabled(list.getItemCount() != 0);
				}
			});

			return card;
		}

		/**
		 * Each group takes the next row, counted by card.nb. Its label goes in column 0, anchored
		 * right, with the group's description as bubble help, and its editor view goes in column
		 * 1, taking the spare width.
		 */
		private void addPropertyEditor(PCard card, PropertyGroup group) {
			card.constraints.anchor = GridBagConstraints.NORTHEAST;
			card.constraints.weightx = 0.0;
			card.constraints.fill = GridBagConstraints.NONE;
			setConstraintsCoords(card.constraints, 0, card.nb, 1, 1);
			card.panel.add(group.label, card.constraints);

			new BubbleHelp(group.label, group.report.description);

			card.constraints.anchor = GridBagConstraints.NORTHWEST;
			card.constraints.weightx = 1.0;
			card.constraints.fill = GridBagConstraints.NONE;
			setConstraintsCoords(card.constraints, 1, card.nb, 1, 1);
			card.panel.add(group.view, card.constraints);

			card.nb++;
		}

		// the card name is the segment between the last two dots of the external name
		private String getCardName(PropertyGroup pg) {
			// Example: for "a.b.c", j is 3; the first pass finds the dot at 1, which is not j, so
			// i becomes 2; the next pass finds the dot at 3, which is j, and the result is "b".
			// For "a.b" the result is "a".
			String cs = pg.report.externalName;
			int i = 0;
			int j = cs.lastIndexOf('.');
			int h;
			for (; i < j; i = h + 1) {
				h = cs.indexOf('.', i + 1);
				if (h == j) break;
			}
			return cs.substring(i, j);
		}

		private PCard getPCard(Vector vector, String name) {
			for (int i = 0; i < vector.size(); i++) {
				PCard card = (PCard) vector.elementAt(i);
				if (card.name.equals(name)) return card;
			}
			return null;
		}

		/**
		 * Records every local name of the working sheet with its new value; edit.names stays null
		 * when there is none.
		 */
		private void ok() {
			edit.names = sheet.getLocalPropertyNames();
			if (edit.names == null) return;

			// The user properties have left oldSheet, so their values before the edit, which undo
			// puts back, are taken from userSheet.
			edit.values = new Object[edit.names.length];
			edit.oldValues = new Object[edit.names.length];
			for (int i = 0; i < edit.names.length; i++) {
				edit.values[i] = sheet.get(edit.names[i]);
				edit.oldValues[i] = edit.names[i].startsWith(PREFIXE) ? userSheet.get(edit.names[i]) : oldSheet.get(edit.names[i]);
			}

		}

		/**
		 * Reuses edit.names to walk the prefixed names held in userSheet, writing their saved
		 * values back into oldSheet.
		 */
		private void cancel() {
			edit.names = userSheet.getLocalPropertyNames();
			if (edit.names == null) return;

			for (int i = 0; i < edit.names.length; i++) {
				if (edit.names[i].startsWith(PREFIXE) == true) {
					oldSheet.set(edit.names[i], userSheet.get(edit.names[i]));
				}
			}
		}

		private void setConstraintsCoords(
				GridBagConstraints constraints, int x,
				int y, int w, int h
		) {
			constraints.gridx = x;
			constraints.gridy = y;
			constraints.gridwidth = w;
			constraints.gridheight = h;
		}
	};

	/**
	 * Result of the last dialog: true only after OK with recorded names.
	 */
	boolean ok = false;

	/**
	 * CmdEdit constructor.
	 */
	public CmdEdit() {
	}

	/**
	 * CmdEdit constructor.
	 */
	public CmdEdit(Component comp) {
		this.comp = comp;
	}

	/**
	 * CmdEdit constructor.
	 */
	public CmdEdit(Component comp, String[] names, Object[] values) {
		this.comp = comp;

		this.names = names;
		this.values = values;
	}

	public Object exec(CommandContext ctx, Object obj) {
		// Throws when names and values differ in length, so a command built from mismatched arrays
		// fails before touching the sheet.
		if (names.length != values.length) {
			throw new IllegalCommandCallException(CommandContext.getString("CmdEdit.err"));
		}

		PropertySheet sheet = PropertySheetManager.getPropertySheet(comp);

		// Prior values are captured only when the dialog has not supplied them. A later exec, such
		// as a redo, keeps the values from the first run instead of reading already changed ones.
		if (oldValues == null) {
			oldValues = new Object[names.length];
			for (int i = 0; i < names.length; i++) {
				oldValues[i] = sheet.get(names[i]);
			}
		}

		for (int i = 0; i < names.length; i++) {
			sheet.set(names[i], values[i]);
		}

		return comp;
	}

	/**
	 * Writes each saved prior value back under its name in the component's current sheet.
	 */
	public Object undo(CommandContext ctx) {
		PropertySheet sheet = PropertySheetManager.getPropertySheet(comp);

		for (int i = 0; i < names.length; i++) {
			sheet.set(names[i], oldValues[i]);
		}
		return comp;
	}

	public String getShortDescription() {
		return CommandContext.getString("CmdEdit.shortDescription");
	}

	public String getDescription() {
		return CommandContext.getString("CmdEdit.description");
	}

	/**
	 *  indique si la commande peut   annule.
	 */
	public boolean isUndoable() {
		return true;
	}

	/**
	 * Shared across all instances: while one dialog is open, another call skips the dialog and
	 * just returns its own current ok flag.
	 */
	static boolean inUse = false;

	/**
	 * Edit the Component properties in a Dialog.
	 *
	 * @see Component
	 * @see PropertySheet
	 * @see PropertySheetManager
	 */
	public boolean askUserData(Frame frame, CommandContext ctx) {
		if (inUse == false) {
			inUse = true;

			CmdEditEditor editor = new CmdEditEditor(this, frame, ctx);
			// The dialog is modal, so show() returns only after OK, Cancel or closing has disposed
			// it and set ok.
			editor.show();

			inUse = false;
		}
		return ok;
	}
}
