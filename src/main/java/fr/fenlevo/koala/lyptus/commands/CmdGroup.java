/*
 * Wraps a set of components that share a parent container into a new Group, as an undoable
 * command. The first exec checks that every selected link has both ends in the selection. It then
 * sorts the components by their container order and builds a three-step sequence: remove them, add
 * them to the group, and add the group to the container. Each exec, including a redo, first shifts
 * the components into coordinates relative to the group. undo shifts them back, then reverses the
 * sequence and ends editing on the group.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Group;
import fr.fenlevo.koala.graphics.Link;
import fr.fenlevo.koala.graphics.LinkBase;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.util.Vector;

public class CmdGroup implements Command {

	/**
	 * The components to group; after the first exec they are replaced by the same components in
	 * reversed container order.
	 */
	protected Component[] comps;
	protected Group g;

	Command command;
	/**
	 * Set after the first exec, so later execs reuse the same group and sequence instead of
	 * checking and rebuilding.
	 */
	boolean checked = false;

	/**
	 * CmdGroup constructor.
	 *
	 */
	public CmdGroup() {
	}

	/**
	 * CmdGroup constructor.
	 *
	 */
	public CmdGroup(Component comp) {
		comps = new Component[1];
		comps[0] = comp;
	}

	/**
	 * CmdGroup constructor.
	 *
	 */
	public CmdGroup(Component[] comps) {
		this.comps = comps;
	}

	public Group getGroup() {
		return g;
	}

	// every link to group must have both its ends in the group
	private void check() {
		Vector vector = new Vector(comps.length);

		for (int i = 0; i < comps.length; i++) {
			vector.addElement(comps[i]);
		}

		for (int i = 0; i < comps.length; i++) {
			if ((comps[i] instanceof Link) == false) continue;

			LinkBase link = (Link) comps[i];
			// A link passes only when its source and target are both non-null and both among the
			// selected components; otherwise the whole command is refused.
			if (!(link.getSource() == null
					|| !vector.contains(link.getSource())
					|| link.getTarget() == null || !vector.contains(link.getTarget()))) continue;

			throw new IllegalCommandCallException(CommandContext.getString("CmdGroup.err"));
		}
	}

	private boolean contains(Component comp) {
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] == comp) return true;
		}
		return false;
	}

	public Object exec(CommandContext ctx, Object obj) {
		if (checked == false) {
			check();
			checked = true;

			g = new Group();

			Component[] ccomps = new Component[comps.length];
			Component comp = comps[0];

			// The container is taken from the first component; only that container's children are
			// placed in the reordered array.
			Container container = comp.getParent();

			int n = comps.length;

			// components are stored in reverse order of their position in the container
			for (int i = 0; i < container.getComponentCount(); i++) {
				comp = container.getComponent(i);
				// Example: if the container holds [a, x, b] and the selection is {a, b}, n starts
				// at 2, so a lands at index 1 and b at index 0.
				if (contains(comp)) ccomps[--n] = comp;
			}

			comps = ccomps;
			Command[] commands = new Command[3];
			commands[0] = new CmdRemove(comps);
			commands[1] = new CmdAdd(comps, g);
			commands[2] = new CmdAdd(g, container);
			command = new CmdSequencer(commands);
		}

		Point p0 = this.g.getLocation();
		// Subtracts the group's location from each component; with the group at (10, 20), a
		// component at (50, 60) moves to (40, 40).
		for (int i = 0; i < comps.length; i++) {
			Point p = comps[i].getLocation();
			p.translate(-p0.x, -p0.y);
			comps[i].setLocation(p);
		}

		command.exec(ctx, null);
		return g;
	}

	public Object undo(CommandContext ctx) {
		// Adds the group's location back before the sequence is undone, the inverse of the shift
		// in exec.
		Point p0 = this.g.getLocation();
		for (int i = 0; i < comps.length; i++) {
			Point p = comps[i].getLocation();
			p.translate(p0.x, p0.y);
			comps[i].setLocation(p);
		}

		command.undo(ctx);
		ctx.endEdition(this.g);

		return comps;
	}

	public String getShortDescription() {
		return CommandContext.getString("CmdGroup.shortDescription");
	}

	public String getDescription() {
		return CommandContext.getString("CmdGroup.description");
	}

	/**
	 *  indique si la commande peut   annule.
	 */
	public boolean isUndoable() {
		return true;
	}
}
