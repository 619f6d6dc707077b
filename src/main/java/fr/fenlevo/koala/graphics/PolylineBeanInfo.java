package fr.fenlevo.koala.graphics;

/*
 * Polyline bean info class.
 *
 */

public class PolylineBeanInfo extends AreaBeanInfo {
}
