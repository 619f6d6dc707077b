package fr.fenlevo.koala.lyptus.commands;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;

/**
 * One card of the property dialog: its name, its panel, the constraints shared by its cells,
 * and the next free row.
 */
class PCard {
    String name;
    Container panel = new Panel(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    int nb;

    PCard(String name) {
	this.name = name;
    }
}
