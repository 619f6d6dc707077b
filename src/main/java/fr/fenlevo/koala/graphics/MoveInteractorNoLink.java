package fr.fenlevo.koala.graphics;

import java.awt.event.MouseEvent;

/**
 * An interactor that allows moving a component without dragging the connected persistent links.
 *
 * @see Interactor
 */
public class MoveInteractorNoLink extends MoveInteractor {

/**
 * Hides the connected links, and calls the superclass
 * <i>mousePressed(MouseEvent)</i> method
 */
  public void mousePressed(MouseEvent e) {
    // Links are turned off after the press state is recorded. On release they are turned back on
    // before the state is cleared.
    super.mousePressed(e);
    // hide links
    LinkBase.setInteractive(false);
  }

/**
 * Shows the connected links, and calls the superclass
 * <i>mouseReleased(MouseEvent)</i> method
 */
  public void mouseReleased(MouseEvent e) {
    // show links
    LinkBase.setInteractive(true);
    super.mouseReleased(e);
  }
}
