package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.customization.PropertySheet;
import fr.fenlevo.koala.customization.PropertySheetManager;
import fr.fenlevo.koala.graphics.Layer;
import fr.fenlevo.koala.graphics.Scene;

import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

/**
 * This command is abstract and has to be subclassed: subclasses
 * should implement a "save(...)" method.
 * The default implementation for method "exec(...)" saves the scene.
 */
abstract public class CmdSave implements InteractiveCommand {
  /**
   * Context key under which askUserData keeps the last chosen directory, so the next save dialog
   * opens there.
   */
  private static final String CURRENT_DIR = "save-current-directory";
  /**
   * Target file, set by a constructor or by askUserData; it must be non-null before exec runs.
   */
  protected File f;
  private Scene scene;
  private Container parent;
  private Layer slayer;
  private Layer elayer;
  /**
   * Creates an empty <code>CmdSave</code>.
   */
  public CmdSave() {
  }

  /**
   * Creates a <code>CmdSave</code> with a given <code>File</code>.
   * @param f a file.
   */
  public CmdSave(File f) {
    this.f = f;
  }

  /**
   * Returns the current file in which the scene will be saved.
   */
  public File getFile() {
    return f;
  }

  /**
   * Saves the scene in the current file.
   */
  public Object exec(CommandContext ctx, Object arg) {
    // The scene is read before prepareScene, which detaches it from its parent container without
    // changing the context's scene.
    Scene s = ctx.getScene();
    // The selection and event layers are detached before save and put back afterwards, so the
    // saved form holds only the user's layers.
    prepareScene(ctx);
    try {
      return save(s, ctx);
    } finally {
      restoreScene(ctx);
    }
  }

  /**
   * Undo the save operation.
   */
  public Object undo(CommandContext ctx) {
    // nothing to do
    return null;
  }

  /**
   * Saves the scene in the current file.
   * @return a <code>File</code> object which denotes the saved file
   * or <code>null</code> if it cannot be retrieved.
   */
  protected abstract Object save(Scene s, CommandContext ctx);

  /**
   * This operation is not undoable.
   */
  public boolean isUndoable() {
    return false;
  }

  /**
   * Sets the current file with a <code>FileDialog</code> box.
   */
  public boolean askUserData(Frame frame, CommandContext ctx) {
    FileDialog ofd = new FileDialog(frame,
				    CommandContext.getString("CmdSave.title"),
				    FileDialog.SAVE);
    String currentDir = (String) ctx.get(CURRENT_DIR);
    if(currentDir != null) {
      ofd.setDirectory(currentDir);
    }
    ofd.show();
    // A cancelled dialog leaves the directory or file null. In that case f and the remembered
    // directory stay unchanged.
    if(ofd.getDirectory() == null || ofd.getFile() == null) return false;
    ctx.set(CURRENT_DIR, ofd.getDirectory());
    // The directory and file name are joined with no separator added, so the directory string must
    // already end with one.
    String fname = ofd.getDirectory()+ofd.getFile();
    f = new File(fname);
    return true;
  }

  /**
   * Detaches the interactive layers and the scene's container, then strips the editor and
   * "kg-edited" properties from every selected component. Fields keep the removed pieces so
   * restoreScene can put them back.
   */
  private void prepareScene(CommandContext ctx) {
    scene = ctx.getScene();
    slayer = ctx.getSelectionLayer();
    elayer = ctx.getEventLayer();
    parent = scene.getParent();
    scene.remove(slayer);
    scene.remove(elayer);
    parent.remove(scene);
    LayerContext lcs[] = ctx.getLayerContexts();
    for(int i=0; i<lcs.length; i++) {
      LayerContext lc = lcs[i];
      for(int j=0; j<lc.nselected; j++) {
	PropertySheet ps = PropertySheetManager.getPropertySheet(lc.selected[j]);
 	ps.remove(CmdSelect.EDITION);
	ps.remove("kg-edited");
      }
    }
  }

  /**
   * Puts back what prepareScene removed. Editors come from lc.editors[j], which must be
   * index-aligned with lc.selected[j].
   */
  private void restoreScene(CommandContext ctx) {
    LayerContext lcs[] = ctx.getLayerContexts();
    for(int i=0; i<lcs.length; i++) {
      LayerContext lc = lcs[i];
      for(int j=0; j<lc.nselected; j++) {
	PropertySheet ps = PropertySheetManager.getPropertySheet(lc.selected[j]);
	ps.set(CmdSelect.EDITION, lc.editors[j]);
	ps.set("kg-edited", true);
      }
    }
    parent.add(scene);
    // Both layers are inserted at index 0, so elayer ends up ahead of slayer.
    scene.add(slayer, "kg-interactif-private", null, 0);
    scene.add(elayer, "kg-interactif-private", null, 0);
  }

  abstract public String getShortDescription();
  abstract public String getDescription();
}
