/*
 * Undoable command that inserts a layer into the scene's root layer under the
 * "kg-interactif-private" constraint, at a stored index that defaults to -1 with the one-argument
 * constructor. It overrides both exec and undo, so CmdAdd's memento bookkeeping is not used. Undo
 * runs a new CmdRemoveLayer on the same layer.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Layer;

public class CmdAddLayer extends CmdAdd {

    protected Layer layer;
    protected int index;
    private boolean isActive = false;

    public CmdAddLayer() {
    }

    public CmdAddLayer(Layer l) {
        this(l, -1);
    }

    public CmdAddLayer(Layer l, int index) {
        super(l, l.getParent(), index);
        layer = l;
        this.index = index;
    }

    public Layer getLayer() {
        return layer;
    }

    public Object exec(CommandContext context, Object ignored) {
        context.getScene().getRootLayer().add(layer, "kg-interactif-private", index);
        return layer;
    }

    public Object undo(CommandContext context) {
        new CmdRemoveLayer(layer).exec(context, null);
        return layer;
    }

    public String getShortDescription() {
        return CommandContext.getString("CmdAddLayer.shortDescription");
    }

    public String getDescription() {
        return CommandContext.getString("CmdAddLayer.description");
    }

    public boolean isUndoable() {
        return true;
    }
}
