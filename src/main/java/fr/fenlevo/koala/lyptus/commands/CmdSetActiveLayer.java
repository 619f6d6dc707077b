/*
 * Switches which layer receives selection and editing. exec records the previous active layer,
 * empties the selection layer except for the snap, activates the target and re-attaches the
 * editors remembered in that layer's context. undo repeats the same steps with the recorded layer.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Layer;
import fr.fenlevo.koala.lyptus.editors.Editor;

import java.awt.Component;

public class CmdSetActiveLayer implements Command {
  protected Layer layer, oldActive;

  public CmdSetActiveLayer() {
  }

  public CmdSetActiveLayer(Layer layer) {
    this.layer = layer;
  }

  public Layer getLayer() {
    return layer;
  }

  public Object exec(CommandContext ctx, Object arg) {
    oldActive = ctx.getActiveLayer();
    ctx.getSelectionLayer().removeAll();
    ctx.getSelectionLayer().add(ctx.getSnap());
    // The switch has to come before re-attaching, because CmdSelect.setEditor ignores components
    // whose parent is not the active layer.
    ctx.setActiveLayer(layer);
    Editor editors[] = ctx.getLayerContext().getEditors();
    Component comps[] = ctx.getSelectedComponents();
    // Editors and selected components are paired by index, so the layer context's editor array
    // must line up with getSelectedComponents.
    for(int i=0; i<editors.length; i++) {
      CmdSelect.setEditor(comps[i], ctx, editors[i]);
    }
    ctx.getScene().repaint();
    return layer;
  }

  public Object undo(CommandContext ctx) {
    ctx.getSelectionLayer().removeAll();
    ctx.getSelectionLayer().add(ctx.getSnap());
    ctx.setActiveLayer(oldActive);
    Editor editors[] = ctx.getLayerContext().getEditors();
    Component comps[] = ctx.getSelectedComponents();
    for(int i=0; i<editors.length; i++) {
      CmdSelect.setEditor(comps[i], ctx, editors[i]);
    }
    ctx.getScene().repaint();
    return oldActive;
  }

  public String getShortDescription() {
    return CommandContext.getString("CmdSetActiveLayer.shortDescription");
  }

  public String getDescription() {
    return CommandContext.getString("CmdSetActiveLayer.description");
  }

  public boolean isUndoable() {
    return true;
  }
}
