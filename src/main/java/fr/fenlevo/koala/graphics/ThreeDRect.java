package fr.fenlevo.koala.graphics;

import fr.fenlevo.koala.customization.PropertyReport;
import fr.fenlevo.koala.customization.PropertySheet;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

/**
 * A rectangle drawn with a bevel that makes it look raised or sunk.
 */
public class ThreeDRect extends Geometric {
  /** True when the rectangle looks raised, false when it looks sunk. */
  protected boolean raised = true;

  public ThreeDRect() {
  }

  public ThreeDRect(int x, int y, int width, int height) {
    super(x, y, width, height);
  }

  public ThreeDRect(int x, int y, int width, int height, boolean raised) {
    super(x, y, width, height);
    setRaised(raised);
  }

  /**
   * Sets the look of the bevel. This will modify the property sheet.
   */
  public void setRaised(boolean raised) {
    // The equality check ends the round trip through propertySheetValueChanged.
    if (raised != this.raised) {
      this.raised = raised;
      sheet.set("kg-raised", raised);
    }
  }

  public boolean isRaised() {
    return raised;
  }

  protected void drawCommand(Graphics g, int x, int y, int w, int h) {
    g.draw3DRect(x, y, w, h, raised);
  }

  protected void fillCommand(Graphics g, int x, int y, int w, int h) {
    g.fill3DRect(x, y, w, h, raised);
  }

  /********************PROPERTY SHEET********************/
  static final PropertySheet DEFAULTS = new PropertySheet(Geometric.DEFAULTS);

  static {
    DEFAULTS.set("kg-raised", true);
    PropertyReport report = new PropertyReport("kg-raised", Scene.getString("raised"));
    report.description = Scene.getString("raisedD");
    DEFAULTS.addPropertyReport(report);
  }

  protected PropertySheet createInstancePropertySheet() {
    return new PropertySheet(DEFAULTS);
  }

  protected void propertySheetValueChanged(PropertyChangeEvent e) {
    if (e.getPropertyName().equals("kg-raised")) {
      setRaised(Boolean.TRUE.equals(e.getNewValue()));
      repaint();
    } else {
      super.propertySheetValueChanged(e);
    }
  }
}
