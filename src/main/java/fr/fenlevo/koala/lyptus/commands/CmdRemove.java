package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.InfiniteSurface;
import fr.fenlevo.koala.graphics.Layer;
import fr.fenlevo.koala.graphics.Link;
import fr.fenlevo.koala.lyptus.editors.Editor;

import java.awt.Component;
import java.util.Vector;

/**
 * Cette commande permet d'effacer un ou plusieurs composants. La commande enregistre
 * en réalité l'ensemble des liens attachés aux composants à effacer, même si ces liens ne
 * se rattachent pas à au moins un composant à effacer (cas des résiduels). Du point de
 * vue de la scène, l'effacement d'un composant entraine l'effacement de ses liens d'où la
 * nécessité d'attacher une meilleure attention à ces derniers cas.
 * <p>
 * Lors de l'annulation de l'effacement, les composants et les éventuels liens sont restitués.
 *
 * @see fr.fenlevo.koala.graphics.Scene
 * @see fr.fenlevo.koala.lyptus.commands.CmdAdd
 * @see fr.fenlevo.koala.lyptus.commands.CmdCut
 */
public class CmdRemove implements Command {
	/**
	 * Tous les composants à effacer.
	 */
	protected Component[] comps;
	/**
	 * La liste des mémentos permettant de restituer les composants à effacer.
	 */
	protected Vector mememtos;
	
	/**
	 * The set of components to remove, built once on the first exec. It is used for every
	 * membership test on the scanned children.
	 */
	Vector toRemove;
	
	public CmdRemove() {
		super();
	}
	
	/**
	 * Crée une nouvelle commande d'effacement d'un composant donné.
	 *
	 * @param comp le composant à effacer.
	 */
	public CmdRemove(Component comp) {
		comps = new Component[] { comp };
	}

	/**
	 * Crée une nouvelle commande d'effacement d'une liste de composants.
	 *
	 * @param comps les composants à effacer.
	 */
	public CmdRemove(Component[] comps) {
		this.comps = comps;
	}
	
	public Object exec(CommandContext context, Object args) {
		// Mementos are recorded afresh on each exec, so undo restores the state just before the
		// latest run.
		mememtos = new Vector();
		
		if (toRemove == null) {
			toRemove = new Vector(comps.length);
			for (int i = 0; i < comps.length; ++i) {
				// Only children of an InfiniteSurface are accepted. The check runs once, when
				// toRemove is first built.
				if (!(comps[i].getParent() instanceof InfiniteSurface))
					throw new IllegalCommandCallException("Can only remove components that is a Layer child.");
				toRemove.addElement(comps[i]);
			}
		}

		// The parent of the first component is taken as the layer for all of them, and only its
		// children are scanned. An empty array fails here.
		Layer activeLayer = (Layer)comps[0].getParent();
		Component[] all = activeLayer.getComponents();
		
		for (int i = 0; i < all.length; ++i) {
			Component comp = all[i];
			if (comp instanceof Link) {
				Link link = (Link)comp;
				// The link itself is removed. An end that stays in the scene is cleared; an end
				// that is also being removed is left set.
				if (toRemove.contains(link)) {
					mememtos.addElement(new LinkMememto(link));
					new CmdUnselect(comp).exec(context, null);
					activeLayer.remove(comp);
					if (link.getSource() != null && !toRemove.contains(link.getSource()))
						link.setSource(null);
					if (link.getTarget() != null && !toRemove.contains(link.getTarget()))
						link.setTarget(null);
				} else {
					Component source = link.getSource();
					Component target = link.getTarget();
					boolean removeSource = (source == null) ? false : (toRemove.contains(source));
					boolean removeTarget = (target == null) ? false : (toRemove.contains(target));
					// The link is kept but loses an end. Its memento lets undo reattach the
					// removed end.
					if (removeSource || removeTarget) {
						mememtos.addElement(new LinkMememto(link));
						if (removeSource)
							link.setSource(null);
						if (removeTarget)
							link.setTarget(null);
					}
				}
			} else {
				if (toRemove.contains(comp)) {
					mememtos.addElement(new ComponentMememto(comp));
					activeLayer.remove(comp);
					context.endEdition(comp);
				}
			}
		}
		return comps;
	}
	
	/**
	 * Annule l'effacement des composants sélectionnés par activation des mémentos associés.
	 *
	 * @see fr.fenlevo.koala.lyptus.commands.Command#undo
	 * @see #exec(CommandContext, Object)
	 */
	public Object undo(CommandContext context) {
		// Replayed in reverse so each recorded index is valid again. Removing children at 2 then 4
		// records 2, then 3 (4 has shifted down). Inserting at 3 then 2 restores the original
		// order.
		for (int i = mememtos.size() - 1; i >= 0; --i) {
			// Both kinds of memento are read through ComponentMememto; links are then reconnected
			// below.
			ComponentMememto memento = (ComponentMememto)mememtos.elementAt(i);
			// A link that only lost an end never left the layer and stays where it is.
			if (memento.comp.getParent() != memento.parent)
				memento.parent.add(memento.comp, memento.index);
			if (memento instanceof LinkMememto) {
				LinkMememto lm = (LinkMememto)memento;
				Link link = (Link)lm.comp;
				// Both ends are cleared first, so the recorded ends are set on a detached link
				// even when one still matches.
				link.setSource(null);
				link.setTarget(null);
				link.setSource(lm.source);
				link.setTarget(lm.target);
			}
			// An editor recorded in the memento is restored; otherwise the component is left
			// unselected.
			if (memento.edited != null)
				CmdSelect.setEditor(memento.comp, context, (Editor)memento.edited);
			else
				context.setSelected(memento.comp, false);
		}
		return comps;
	}
	
	public String getShortDescription() {
		return CommandContext.getString("CmdRemove.shortDescription");
	}
	
	public String getDescription() {
		return CommandContext.getString("CmdRemove.description");
	}
	
	public boolean isUndoable() { return true; }
}
