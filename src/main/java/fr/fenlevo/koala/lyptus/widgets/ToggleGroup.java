package fr.fenlevo.koala.lyptus.widgets;

public class ToggleGroup {

  ToggleIcon current;

  /**
   * Only releases the previous icon, when it is another one. The new icon's state is left to the
   * caller.
   */
  public void setSelectedToggleIcon (ToggleIcon i) {
    if (current != null && current != i) { 
      current.setState (false); 
      current.repaint ();
    }
    current = i;
  }

  public ToggleIcon getSelectedToggleIcon () {
    return current;
  }

}
