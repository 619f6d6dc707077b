package fr.fenlevo.koala.lyptus.widgets;

import java.awt.event.MouseEvent;

/**
 * Callback to handle IconBrowser's events.
 */
public interface IconBrowserHandler {
  /**
   * Notify that the mouse is "outside" the icon.
   */
  public void notifyOutside(IconBrowser ibrowser, MouseEvent ev);
  /**
   * Called when an icon is selected.
   */
  public void notifySelect(IconBrowser ibrowser, IconNode selected, 
                           MouseEvent ev);
  /**
   * Called when an icon is activated.
   * @param selected the activated icon.
   */
  public void notifyExecute(IconBrowser ibrowser, IconNode selected);
}
