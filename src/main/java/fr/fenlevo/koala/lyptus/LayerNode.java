/*
 * Pairs a layer with the selected flag LayerList uses to highlight its row.
 */
package fr.fenlevo.koala.lyptus;

import fr.fenlevo.koala.graphics.Layer;

class LayerNode {
    Layer layer;
    boolean selected = false;

    public LayerNode(Layer l) {
	layer = l;
    }

}
