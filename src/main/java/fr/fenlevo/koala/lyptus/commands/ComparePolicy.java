package fr.fenlevo.koala.lyptus.commands;

import java.awt.Component;

/**
 * An order of components, used by Util.sort.
 */
public interface ComparePolicy {
    /**
     * Returns true when c1 comes after c2.
     */
    public boolean compare(Component c1, Component c2);
}
