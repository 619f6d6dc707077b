/*
 * Context menu for LayerList that maps each labelled entry to one of the list's layer operations.
 * Null entries become separators, so item indexes match entries indexes. A chosen action is
 * matched back by its label text. Before each show, items are enabled or disabled from the
 * context's active layer.
 */
package fr.fenlevo.koala.lyptus;

import fr.fenlevo.koala.graphics.Layer;
import fr.fenlevo.koala.lyptus.commands.CommandContext;
import fr.fenlevo.koala.lyptus.commands.CommandManager;
import fr.fenlevo.koala.lyptus.commands.Util;

import java.awt.Component;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LayerPopupMenu extends PopupMenu implements ActionListener {

    /**
     * Null marks a separator; AWT separators are menu items too, so getItem indexes line up with
     * these positions.
     */
    String[] entries = {
	CommandContext.getString("LayerPopupMenu.new"),
	CommandContext.getString("LayerPopupMenu.duplicate"),
	CommandContext.getString("LayerPopupMenu.delete"),
	null,
	CommandContext.getString("LayerPopupMenu.raise"),
	CommandContext.getString("LayerPopupMenu.lower"),
	null,
	CommandContext.getString("LayerPopupMenu.mergeVisible"),
	CommandContext.getString("LayerPopupMenu.mergeNext"),
	CommandContext.getString("LayerPopupMenu.mergePrevious"),
	null,
	CommandContext.getString("LayerPopupMenu.selectAll"),
	CommandContext.getString("LayerPopupMenu.unselectAll")
    };
    Layer layer;
    CommandManager manager;
    CommandContext ctx;
    LayerList list;

    public LayerPopupMenu(LayerList list) {
	super(CommandContext.getString("LayerPopupMenu.title"));
	this.list = list;
	this.manager = list.manager;
	this.ctx = manager.getCommandContext();
	setFont(LookAndFeel.smallfont);
	for (int i = 0; i < entries.length; i++) {
	    if (entries[i] == null) {
		addSeparator();
	    } else {
		add(entries[i]);
	    }
	}
	addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
	String cmd = e.getActionCommand();
	// The action command defaults to the item label, so entries are told apart by text; two equal
	// localized labels would both reach the first matching branch.
	if (cmd.equals(entries[0])) {
	    list.addNewLayer();
	} else if (cmd.equals(entries[1])) {
	    list.duplicateLayer();
	} else if (cmd.equals(entries[2])) {
	    list.deleteLayer();
	} else if (cmd.equals(entries[4])) {
	    list.raiseLayer();
	} else if (cmd.equals(entries[5])) {
	    list.lowerLayer();
	} else if (cmd.equals(entries[7])) {
	    list.mergeVisibleLayers();
	} else if (cmd.equals(entries[8])) {
	    list.mergeWithNextLayer();
	} else if (cmd.equals(entries[9])) {
	    list.mergeWithPreviousLayer();
	} else if (cmd.equals(entries[11])) {
	    list.selectAllInLayer();
	} else if (cmd.equals(entries[12])) {
	    list.unselectAllInLayer();
	}
    }

    public void show(Component component, int x, int y) {
	// Items are refreshed before every show because the active layer may have changed since the
	// last one.
	updateItems();
	super.show(component, x, y);
    }

    private void updateItems() {
	Layer layer = ctx.getActiveLayer();
	int index = Util.getComponentIndex(layer);
	// On the root layer, duplicate, delete, raise, lower, merge visible and both single merges are
	// disabled; new, select all and unselect all are never changed here, and the two merges follow
	// the raise and lower checks on the index from Util.getComponentIndex.
	boolean layerIsSelectable = layer != ctx.getScene().getRootLayer();
	boolean canRaise = layerIsSelectable && (index > 2);
	boolean canLower = layerIsSelectable && (index < list.getLayerCount());
	getItem(1).setEnabled(layerIsSelectable);
	getItem(2).setEnabled(layerIsSelectable);
	getItem(4).setEnabled(canRaise);
	getItem(5).setEnabled(canLower);
	getItem(7).setEnabled(layerIsSelectable);
	getItem(8).setEnabled(canRaise);
	getItem(9).setEnabled(canLower);
    }
}
