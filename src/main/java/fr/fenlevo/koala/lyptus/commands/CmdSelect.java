package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.customization.PropertySheet;
import fr.fenlevo.koala.customization.PropertySheetManager;
import fr.fenlevo.koala.graphics.InfiniteSurface;
import fr.fenlevo.koala.lyptus.editors.ComponentEditor;
import fr.fenlevo.koala.lyptus.editors.Editor;

import java.awt.Component;

/**
 * The <code>CmdSelect</code> class allows to extend a selection within
 * the active <i>layer</i>.
 * A undo operation simply unselects the selection.
 */
public class CmdSelect implements Command {
  /**
   * Property-sheet key holding a component's editor. A non-null value marks the component as
   * selected.
   */
  static final String EDITION = "_componentEditor";
  protected Component comps[];

  /**
   * Creates a default <code>CmdSelect</code>.
   */
  public CmdSelect() {
  }

  /**
   * Creates a <code>CmdSelect</code> with a given component.
   * @param c the component to select.
   */
  public CmdSelect(Component c) {
    comps = new Component[1];
    comps[0] = c;
  }

  /**
   * Creates a <code>CmdSelect</code> with a given list
   * of components.
   * @param comps the list of components to select.
   */
  public CmdSelect(Component comps[]) {
    this.comps = comps;
  }

  /**
   * Returns the components to be selected.
   */
  public Component[] getComponents() {
    return comps;
  }

  /**
   * Selects the components from the list.
   * @return the list of selected components.
   */
  public Object exec(CommandContext ctx, Object arg) {
    for(int i=0; i<comps.length; i++) {
      Component c = comps[i];
      PropertySheet ps = PropertySheetManager.getPropertySheet(c);
      // A component with no "kg-editable" entry counts as editable. It gets an editor only when it
      // is not already edited ("kg-edited" false).
      if((ps.get("kg-editable") == null || ps.getBoolean("kg-editable"))
	 && !ps.getBoolean("kg-edited")) {
	setEditor(c, ctx, getCustomEditor(c));
      }
    }
    return comps;
  }

  /**
   * Hook for subclasses to choose an editor per component. The default is a plain ComponentEditor.
   */
  protected Editor getCustomEditor(Component c) {
    return new ComponentEditor();
  }

  /**
   * Unselects the components selected by this command.
   */
  public Object undo(CommandContext ctx) {
    // Undo runs a fresh CmdUnselect over the same component array rather than restoring the
    // earlier state.
    return new CmdUnselect(comps).exec(ctx, null);
  }

  public String getShortDescription() {
    return CommandContext.getString("CmdSelect.shortDescription");
  }

  public String getDescription() {
    return CommandContext.getString("CmdSelect.description");
  }

  public boolean isUndoable() {
    return true;
  }

  /**
   * Returns the <code>Editor</code> associated to the given
   * component.
   * @param c the component to test.
   * @return an <code>Editor</code> which may be <code>null</code>
   * if the given component was not selected.
   */
  static public Editor getEditor(Component c) {
    // Returns null when no editor was stored, that is, when the component is not selected.
    return (Editor) PropertySheetManager.getPropertySheet(c).get(EDITION);
  }

  /**
   * Selects the component by setting a component editor.
   * @param editor the <code>Component</code> editor which must not be <code>null</code>.
   */
  static public void setEditor(Component c, CommandContext ctx, Editor editor) {
    // Components outside the active layer are ignored silently, so callers must set the active
    // layer first.
    if(c.getParent() != ctx.getActiveLayer()) {
      return;
    }
    PropertySheet ps = PropertySheetManager.getPropertySheet(c);
    ps.set(EDITION, editor);
    editor.setSource(c);
    ps.set("kg-edited", true);
    ctx.setSelected(c, true);
    // The editor is added to the selection layer as an AWT component, so every Editor passed here
    // must also be a Component.
    ctx.getSelectionLayer().add((Component) editor);
    editor.setCommandManager(ctx.getCommandManager());
    // InfiniteSurface components are the only ones not given "kg-backgroundVisible".
    if(!(c instanceof InfiniteSurface)) {
      ps.set("kg-backgroundVisible", true);
    }
  }
}
