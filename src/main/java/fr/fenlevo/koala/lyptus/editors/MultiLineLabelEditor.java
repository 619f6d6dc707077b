/*
 * Puts the edited MultiLineLabel into edit mode while this editor has a native peer, and takes it
 * out again when the peer is removed.
 */
package fr.fenlevo.koala.lyptus.editors;

import fr.fenlevo.koala.graphics.MultiLineLabel;

public class MultiLineLabelEditor extends FakeEditor {

  public void addNotify() {
    super.addNotify();
    ((MultiLineLabel) source).setEditMode(true);
  }

  public void removeNotify() {
    super.removeNotify();
    ((MultiLineLabel) source).setEditMode(false);
  }
}
