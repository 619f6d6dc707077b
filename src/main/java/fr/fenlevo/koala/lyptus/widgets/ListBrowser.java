package fr.fenlevo.koala.lyptus.widgets;

import java.awt.Canvas;

/**
 * A browser of nodes, whose events a handler receives.
 */
public class ListBrowser extends Canvas {
}
