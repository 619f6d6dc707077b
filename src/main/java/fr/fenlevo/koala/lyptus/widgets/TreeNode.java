package fr.fenlevo.koala.lyptus.widgets;

/**
 * An entry of a browser.
 */
public class TreeNode {
}
