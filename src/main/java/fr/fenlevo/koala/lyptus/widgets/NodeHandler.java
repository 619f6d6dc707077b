/*
 * Callback interface for TreeBrowser events (outside click, selection, expand, collapse, execute)
 * plus isDirectory, a per-node boolean query the implementer answers.
 */
package fr.fenlevo.koala.lyptus.widgets;

import java.awt.event.MouseEvent;

public interface NodeHandler {

  public void notifyOutside (TreeBrowser tree, MouseEvent evt);
  public void notifySelect (TreeBrowser tree, TreeNode node, MouseEvent evt);
  public void notifyExpand (TreeBrowser tree, TreeNode node);
  public void notifyCollapse (TreeBrowser tree, TreeNode node);
  public void notifyExecute (TreeBrowser tree, TreeNode node);

  public boolean isDirectory (TreeBrowser tree, TreeNode node);

}
