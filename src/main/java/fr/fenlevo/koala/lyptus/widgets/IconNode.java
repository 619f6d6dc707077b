package fr.fenlevo.koala.lyptus.widgets;

import fr.fenlevo.koala.beans.ImageManager;

import java.awt.Image;
import java.net.URL;

/**
 * The IconNode is an entry of an IconBrowser, which uses ImageManagers to
 * handle icon loading.
 */
public class IconNode {
  /**
   * The node name.
   */
  String name;
  /**
   * The icon and the selected icon.
   */
  ImageManager icon, sicon;
  /**
   * True if the icon is selected
   */
  boolean selected = false;
  /**
   * The node's object.
   */
  Object item;
  /**
   * The icon URLs
   */
  URL iconURL, selectedIconURL;

  /**
   * Both image managers are created here from the URLs; the URLs are kept only for the getters.
   */
  public IconNode(Object item,
                  URL iconURL,
                  URL selectedIconURL,
                  String name) {
    this.item = item;
    this.name = name;
    this.iconURL = iconURL;
    this.selectedIconURL = selectedIconURL;
    icon  = new ImageManager(iconURL);
    sicon = new ImageManager(selectedIconURL);
  }

  public boolean isSelected() {
    return selected;
  }

  public URL getIconURL() { return iconURL; }
  public URL getSelectedIconURL() { return selectedIconURL; }
  public Object getItem() { return item; }
  /**
   * Always the unselected icon's image.
   */
  public Image getIconImage() { return icon.getImage(); }
}
