package fr.fenlevo.koala.lyptus.widgets;

/**
 * Listener for the <code>ChoiceToggleIcon</code> events.
 *
 * @see fr.fenlevo.koala.lyptus.widgets.ChoiceToggleIcon
 */
public interface ChoiceToggleListener {
  /**
   * Receives the index of the newly selected choice, after it has been stored.
   */
  public void choiceToggleValueChanged(int index);
}
