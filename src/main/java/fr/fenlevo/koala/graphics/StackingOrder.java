package fr.fenlevo.koala.graphics;

import java.awt.Component;

/**
 * A container whose children are painted by stacking-order layers: each layer has a name and a
 * depth, and its members are painted together, in the order of the depths.
 */
public interface StackingOrder {
    public void addPlane(String layerName, int depth);

    public void addStackingOrderLayer(String layerName, int depth);

    public void add(Component comp, String layerName, Object constraints);

    public void add(Component comp, String layerName, Object constraints, int offset);

    public Component getComponent(String layerName, int index);

    /**
     * Returns the number of members of the layer, or -1 when there is no such layer.
     */
    public int getComponentCount(String layerName);

    public void dumpStackingOrderLayers();
}
