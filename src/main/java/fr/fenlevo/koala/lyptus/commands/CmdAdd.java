/*
 * Undoable command that inserts one or more components into a container at a given index, first
 * taking each one out of its current parent. The first exec records a ComponentMememto for each
 * component before detaching it, and a later exec (redo) keeps those records. Undo uses them to
 * return each component to where it was and, for components that were being edited, to restore
 * their editing properties, selection and editor. A Scene target is replaced by its root layer, so
 * the stored parent changes on the first exec.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.customization.PropertySheet;
import fr.fenlevo.koala.customization.PropertySheetManager;
import fr.fenlevo.koala.graphics.InfiniteSurface;
import fr.fenlevo.koala.graphics.Scene;

import java.awt.Component;
import java.awt.Container;

public class CmdAdd implements Command {

    protected Component[] comps;
    protected Container parent;
    /**
     * Filled only by the first exec, and undo reads it, so undo must come after at least one exec.
     */
    protected ComponentMememto[] mememtos;
    /**
     * The same insertion index is used for every component.
     */
    protected int index;

    public CmdAdd() {
    }

    public CmdAdd(Component comp, Container parent) {
        this(comp, parent, 0);
    }

    public CmdAdd(Component[] newComps, Container parent) {
        this(newComps, parent, 0);
    }

    public CmdAdd(Component comp, Container parent, int index) {
        this.comps = new Component[1];
        comps[0] = comp;
        this.parent = parent;
        this.index = index;
    }

    public CmdAdd(Component[] newComps, Container parent, int index) {
        this.comps = newComps;
        this.parent = parent;
        this.index = index;
    }

    public Component[] getComponents() {
        return comps;
    }

    public Object exec(CommandContext context, Object ignored) {
        // On redo the existing mememtos are kept, so undo still restores the state from before the
        // first exec.
        if (mememtos == null) {
            mememtos = new ComponentMememto[comps.length];
            for (int i = 0; i < comps.length; i++) {
                Component comp = comps[i];
                // The memento is taken before the removal so that it still sees the original
                // parent and position.
                mememtos[i] = new ComponentMememto(comp);
                if (comp.getParent() != null) {
                    comp.getParent().remove(comp);
                }
            }
        }
        if (parent instanceof Scene) {
            parent = ((Scene) parent).getRootLayer();
        }
        for (int i = 0; i < comps.length; i++) {
            Component comp = comps[i];
            // Every component goes to the same index, so later ones land in front of earlier ones;
            // with index 0 and components A, B, C, the container ends up starting with C, B, A.
            parent.add(comp, index);
        }
        if (parent != null) {
            parent.doLayout();
        }
        // Returns the container that was actually used, which is the root layer when a scene was
        // given.
        return parent;
    }

    /**
     * Puts each component back at its remembered parent and index, and restores its editing state
     * and selection if it was being edited. Each index was taken after the components before it had
     * left, so they go back last first.
     */
    public Object undo(CommandContext context) {
        for (int i = comps.length - 1; i >= 0; i--) {
            Component comp = comps[i];
            // Editing ends before the component leaves the container, so it is not still marked as
            // edited in its current place.
            context.endEdition(comp);
            parent.remove(comp);
            ComponentMememto mememto = mememtos[i];
            if (mememto.parent != null) {
                mememto.parent.add(comp, mememto.index);
            }
            if (mememto.edited != null) {
                PropertySheet ps = PropertySheetManager.getPropertySheet(mememto.comp);
                ps.set("kg-edited", true);
                ps.set("_componentEditor", mememto.edited);
                // Infinite surfaces get the edited flags but not the visible background.
                if (!(mememto.comp instanceof InfiniteSurface)) {
                    ps.set("kg-backgroundVisible", true);
                }
                // Selection and the editor are restored only for components that had an editor
                // recorded.
                context.setSelected(mememto.comp, true);
                context.getSelectionLayer().add(mememto.edited);
            }
        }
        parent.doLayout();
        return parent;
    }

    public String getShortDescription() {
        return CommandContext.getString("CmdAdd.shortDescription");
    }

    public String getDescription() {
        return CommandContext.getString("CmdAdd.description");
    }

    public boolean isUndoable() {
        return true;
    }

    /* eo interface Command */
}
