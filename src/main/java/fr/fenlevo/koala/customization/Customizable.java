package fr.fenlevo.koala.customization;

/**
 * An object that keeps its own property sheet.
 */
public interface Customizable {
    public PropertySheet getPropertySheet();

    public void setPropertySheet(PropertySheet sheet);

    /**
     * Gives the object <code>to</code> a copy of this object's sheet.
     */
    public void setPropertySheetClone(Object to);
}
