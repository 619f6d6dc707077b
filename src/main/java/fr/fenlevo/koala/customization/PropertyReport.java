package fr.fenlevo.koala.customization;

import java.io.Serializable;

/**
 * Describes one property of a sheet to the property editors. The external name has the form
 * <code>Card.label</code>: the card groups the properties, the label names this one.
 */
public class PropertyReport implements Serializable {
    public String name;
    public String externalName;
    public String description;
    public Class propertyEditorClass;

    public PropertyReport(String name, String externalName) {
	this.name = name;
	this.externalName = externalName;
    }
}
