package fr.fenlevo.koala.graphics;

import java.awt.Color;
import java.awt.Component;

/**
 * A link that may share its ends with others: its beam look and the gap that it keeps from its
 * neighbours are properties of its sheet.
 */
public abstract class LinkMulti extends LinkShape {

    static {
	LinkBase.DEFAULTS.set("kg-isBeam", false);
	LinkBase.DEFAULTS.set("kg-beamMaxStubLength", 20);
	LinkBase.DEFAULTS.set("kg-beamMaxObliqLength", 20);
	LinkBase.DEFAULTS.set("kg-gap", 4);
    }

    protected LinkMulti(Component ob, int subj, int obj, Component comp, int tsub, int tobj, Color c[]) {
	super(ob, subj, obj, comp, tsub, tobj, c);
    }

    // Each setter writes the sheet; the change comes back through propertySheetValueChanged with
    // the same value, which writes nothing more.

    public void setBeam(boolean beam) {
	sheet.set("kg-isBeam", beam);
    }

    public boolean isBeam() {
	return sheet.getBoolean("kg-isBeam");
    }

    public void setBeamMaxStubLength(int length) {
	sheet.set("kg-beamMaxStubLength", length);
    }

    public int getBeamMaxStubLength() {
	return sheet.getInt("kg-beamMaxStubLength");
    }

    public void setBeamMaxObliqLength(int length) {
	sheet.set("kg-beamMaxObliqLength", length);
    }

    public int getBeamMaxObliqLength() {
	return sheet.getInt("kg-beamMaxObliqLength");
    }

    public void setLinkGap(int gap) {
	sheet.set("kg-gap", gap);
    }

    public int getLinkGap() {
	return sheet.getInt("kg-gap");
    }
}
