package fr.fenlevo.koala.lyptus.commands;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

/**
 * Where a component stood, and its editor, when the memento was taken.
 */
public class ComponentMememto {
    public Component comp;
    public Container parent;
    public int index;
    public Rectangle bounds;
    /** The editor of the component, or null when it was not selected. */
    public Component edited;

    public ComponentMememto(Component comp) {
	this.comp = comp;
	parent = comp.getParent();
	index = Util.getComponentIndex(comp);
	bounds = comp.getBounds();
	edited = (Component) CmdSelect.getEditor(comp);
    }
}
