/*
 * Callback interface for list-browser events, each receiving the ListBrowser concerned and, except
 * execution, the MouseEvent.
 */
package fr.fenlevo.koala.lyptus.widgets;

import java.awt.event.MouseEvent;

public interface ListBrowserHandler {

  public void notifyOutside (ListBrowser list, MouseEvent evt);
  public void notifySelect (ListBrowser list, ListNode node, MouseEvent evt);
  public void notifyExecute (ListBrowser list, ListNode node);
  
}
