/*
 * Draws an open line through the points of the inherited area polygon, optionally ending in
 * arrowheads at the first and last point and drawn thicker than one pixel. computeArrowBounds
 * widens the polygon's bounds by the arrow tips and half the thickness; projectPolygon then scales
 * the points into the drawing rectangle using those bounds. The arrow and thickness setters store
 * the value in the property sheet, recompute the bounds and move or resize the component through
 * checkForShift, and sheet changes for the same keys come back through propertySheetValueChanged
 * to those setters. Hit testing checks a diamond-shaped band around each segment.
 */
package fr.fenlevo.koala.graphics;

import fr.fenlevo.koala.customization.PropertyReport;
import fr.fenlevo.koala.customization.PropertySheet;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

/**
 *
 *  Polyline is a graphic component having a polygon shape.
 *
 */

public class Polyline extends Area {
  protected boolean startArrowVisible = false;
  protected boolean endArrowVisible = false;
  private Rectangle arrowBounds;
  private int thickness = 1;

  /**
   * Uses the area polygon already set by the superclass constructor and sizes the component from
   * it.
   */
  public Polyline() {
    super();
    setArea(area);
  }

/**
 * Contructs a Polyline instance.
 * @param x int horizontal coord.
 * @param y int vertical coord.
 * @param p polygon
 */
  public Polyline(int x,int y,Polygon p) {
	super(x, y, p);
	setArea(p);
  }

/**
 * Contructs a Polyline instance.
 * @param x int horizontal coord.
 * @param y int vertical coord.
 * @param points int array alternate of x and y coordinates.
 */
  public Polyline(int x,int y,int[] points) {
    super(x, y, points);
    // Unlike the other constructors, the component size is left as the superclass set it.
    computeArrowBounds();
  }

	public Dimension getMinimumSize() {
    // With any arrow shown, the default minimum is max(20, 10) = 20 pixels each way.
    if ((!startArrowVisible) && (!endArrowVisible))
      return new Dimension(0, 0);
    else
      return new Dimension(Math.max(offsetAxis, offsetNormal), Math.max(offsetAxis, offsetNormal));
  }


  private void computeArrowBounds() {
    // Needs at least two points whenever an arrow is visible, since both arrow ends read a
    // neighbouring point.
    arrowBounds = new Rectangle(area.getBounds());
    Point[] p;
    if (startArrowVisible) {
      p = computeArrow(area.xpoints[0], area.ypoints[0], area.xpoints[1], area.ypoints[1]);
      arrowBounds.add(p[0]);
      arrowBounds.add(p[1]);
    }
    if (endArrowVisible) {
      p = computeArrow(area.xpoints[area.npoints - 1], area.ypoints[area.npoints - 1], area.xpoints[area.npoints - 2], area.ypoints[area.npoints - 2]);
      arrowBounds.add(p[0]);
      arrowBounds.add(p[1]);
    }
    if (thickness > 1)
      arrowBounds.grow(thickness / 2, thickness / 2);
    // A width or height of at least 1 keeps the division in projectPolygon from dividing by zero.
    if (arrowBounds.width <= 0) arrowBounds.width = 1;
    if (arrowBounds.height <= 0) arrowBounds.height = 1;
    initDrawPolygon();
  }


  protected Polygon projectPolygon(int x, int y, int w, int h) {
    // For instance when reading out of a file, the area or the arrow bounds may not be
    // initialized yet
    if (area == null || arrowBounds == null) return super.projectPolygon(x, y, w, h);
    Polygon p2D = new Polygon();
    Rectangle ba = new Rectangle(area.getBounds());
    // When arrow tips reach into negative coordinates, every point is pushed right or down by that
    // amount so the arrows stay inside.
    int shiftLeft = (arrowBounds.x < 0)? -arrowBounds.x : 0;
    int shiftTop = (arrowBounds.y < 0)? -arrowBounds.y : 0;

    if (thickness > 1) ba.grow(thickness / 2, thickness / 2);
    ba.add(arrowBounds);
    for (int i = 0; i < area.npoints; i++)
      p2D.addPoint(shiftLeft + x + area.xpoints[i] * w / ba.width, shiftTop + y + area.ypoints[i] * h / ba.height);
    return p2D;
  }

  protected void drawCommand(Graphics g, int x, int y, int w, int h) {
    // Be aware of rounding effects:
    Polygon p2D = projectPolygon(x, y, w - 1, h - 1);
    if (thickness != 1) {
      for (int i = 0; i < p2D.npoints - 1; i++)
        drawLine(g, p2D.xpoints[i], p2D.ypoints[i], p2D.xpoints[i + 1], p2D.ypoints[i + 1], thickness);
      // drawLine caps only the start of each segment, so the last point gets its own round cap
      // here.
      g.fillOval(p2D.xpoints[p2D.npoints - 1] - thickness / 2, p2D.ypoints[p2D.npoints - 1] - thickness / 2, thickness, thickness);
    }
    else g.drawPolyline(p2D.xpoints, p2D.ypoints, p2D.npoints);
    if (p2D.npoints >= 2) {
      if (startArrowVisible) drawArrow(g, p2D.xpoints[0], p2D.ypoints[0], p2D.xpoints[1], p2D.ypoints[1]);
      if (endArrowVisible) drawArrow(g, p2D.xpoints[p2D.npoints - 1], p2D.ypoints[p2D.npoints - 1], p2D.xpoints[p2D.npoints - 2], p2D.ypoints[p2D.npoints - 2]);
    }
  }


  protected void fillCommand(java.awt.Graphics g, int x, int y, int w, int h) {
    // Filling is the same as drawing, so the open line is never filled as a closed shape.
    drawCommand(g, x, y, w, h);
  }

  protected boolean containsImpl(int x, int y) {
    if (draw == null)
      initDrawPolygon();
    for (int i = 1; i < draw.npoints; i++)
      if (containsSegment(x, y, new Point(draw.xpoints[i - 1], draw.ypoints[i - 1]), new Point(draw.xpoints[i], draw.ypoints[i])))
        return true;
    return false;
  }

  private boolean containsSegment(int x, int y, Point p1, Point p2) {
    Polygon p = new Polygon();
    // The tolerance is 5 pixels for thin lines and half the thickness once it reaches 10.
    int d = (thickness < 10)? 5 : thickness / 2;
    if ((p2.x >= p1.x) && (p2.y >= p1.y)) {
      p.addPoint(p1.x - d, p1.y);
      p.addPoint(p1.x, p1.y - d);
      p.addPoint(p2.x + d, p2.y);
      p.addPoint(p2.x, p2.y + d);
      return p.contains(x, y);
    }
    if ((p2.x >= p1.x) && (p2.y <= p1.y)) {
      p.addPoint(p1.x, p1.y + d);
      p.addPoint(p1.x - d, p1.y);
      p.addPoint(p2.x, p2.y - d);
      p.addPoint(p2.x + d, p2.y);
      return p.contains(x, y);
    }
    // Swapping the ends makes p2.x greater than p1.x, so the second call always matches one of the
    // two cases above.
    return containsSegment(x, y, p2, p1);
  }


  /**
   * Fills a thick line with the current color.
   * @param x1 the first point's <I>x</I> coordinate.
   * @param y1 the first point's <I>y</I> coordinate.
   * @param x2 the second point's <I>x</I> coordinate.
   * @param y2 the second point's <I>y</I> coordinate.
   * @param w the line thickness.
   */
  public void drawLine(Graphics g, int x1, int y1, int x2, int y2, int w) {
    if (thickness == 1) {
      g.drawLine(x1, y1, x2, y2);
      return;
    }
    int dx = x2 - x1;
    int dy = y2 - y1;
    // Scales the segment's perpendicular (-dy, dx) to half the width; for (0,0) to (10,0) with w
    // 4, r is 0.2 and (a, b) is (0, 2), giving the band (0,2), (0,-2), (10,-2), (10,2).
    double r = (double)w / (2 * Math.sqrt(dx * dx + dy * dy));
    double alpha = -r * dy;
    double beta = r * dx;
    int a = (int)Math.round(alpha);
    int b = (int)Math.round(beta);
    int[] xpoints = new int[4];
    int[] ypoints = new int[4];
    xpoints[0] = x1 + a;
    ypoints[0] = y1 + b;
    xpoints[1] = x1 - a;
    ypoints[1] = y1 - b;
    xpoints[2] = x2 - a;
    ypoints[2] = y2 - b;
    xpoints[3] = x2 + a;
    ypoints[3] = y2 + b;
    g.fillPolygon(xpoints, ypoints, 4);
    int d = (w % 2 == 0)? w / 2 : w / 2 + 1; // consider the rounding factor
    g.fillOval(x1 - d, y1 - d, w, w);
  }

  public boolean isStartArrowVisible() {
    return startArrowVisible;
  }
  /**
   *
   *  Indicates if the start arrow must exist.
   *
   */
  public void setStartArrowVisible(boolean b) {
    // If the sheet reports this change back through propertySheetValueChanged, that second call
    // ends here because the value already matches.
    if (b == startArrowVisible) return;
    startArrowVisible = b;
    getPropertySheet().set("kg-start-arrow", b);
    // Draw bounds before the change are kept so checkForShift can compare them with the recomputed
    // ones.
    Rectangle bounds = new Rectangle(draw.getBounds());
    computeArrowBounds();
    checkForShift(bounds);
  }

  public boolean isEndArrowVisible() {
    return endArrowVisible;
  }
  /**
   *
   *  Indicates if the end arrow must exist.
   *
   */
  public void setEndArrowVisible(boolean b) {
    if (b == endArrowVisible) return;
    endArrowVisible = b;
    getPropertySheet().set("kg-end-arrow", b);
    Rectangle bounds = new Rectangle(draw.getBounds());
    computeArrowBounds();
    checkForShift(bounds);
  }

  private void checkForShift(Rectangle bounds) {
    Rectangle r = draw.getBounds();
    Rectangle r2 = getBounds();
    // Each coordinate becomes the current component value plus the old draw-polygon value minus
    // the new one.
    setBounds(r2.x - r.x + bounds.x, r2.y - r.y + bounds.y, r2.width - r.width + bounds.width, r2.height - r.height + bounds.height);
  }

/**
 *
 *  Modifies the line thickness.
 *
 */
  public void setThickness(int w) {
    if (w == thickness) return;
    // Zero or negative thickness is ignored and the old value kept.
    if (w > 0) {
      thickness = w;
      sheet.set("kg-thickness", thickness);
      Rectangle bounds = new Rectangle(draw.getBounds());
      computeArrowBounds();
      checkForShift(bounds);
    }
  }

  public int getThickness() {
    return thickness;
  }

  public void setArea(Polygon P) {
    area = P;
    computeArrowBounds();
    // arrowBounds already starts from the area bounds, so this union has the same size as
    // arrowBounds.
    Rectangle r = area.getBounds().union(arrowBounds.getBounds());
    setSize(r.width, r.height);
  }

  protected int offsetAxis = 20;
  protected int offsetNormal = 10;

  protected void drawArrow(Graphics g, int x1, int y1, int x2, int y2) {
    Point[] p = computeArrow(x1, y1, x2, y2);
    drawLine(g, x1, y1, p[0].x, p[0].y, thickness);
    drawLine(g, x1, y1, p[1].x, p[1].y, thickness);
  }

  protected Point[] computeArrow(int x1, int y1, int x2, int y2) {
    double x = x2 - x1;
    double y = y2 - y1;
    double l = Math.sqrt(x * x + y * y);
    // If both points coincide, l is zero, the division gives NaN, Math.round turns it into 0 and
    // both tips collapse onto (x1, y1).
    x /= l;
    y /= l;
    int xp = x1 + (int)Math.round(offsetAxis * x);
    int yp = y1 + (int)Math.round(offsetAxis * y);
    int xs = (int)Math.round(offsetNormal * x);
    int ys = (int)Math.round(offsetNormal * y);
    Point p[] = new Point[2];
    p[0] = new Point(xp - ys, yp + xs);
    // For (0,0) toward (10,0), xp is 20 and the tips are (20, 10) and (20, -10): 20 along the line
    // and 10 to either side.
    p[1] = new Point(xp + ys, yp - xs);
    return p;
  }

  final static PropertySheet DEFAULTS;

  static {
    // Chained to Geometric.DEFAULTS, so keys not set here come from there.
    DEFAULTS = new PropertySheet(Geometric.DEFAULTS);
    DEFAULTS.set("kg-start-arrow", false);
    DEFAULTS.set("kg-end-arrow", false);
    DEFAULTS.set("kg-thickness", 1);
    PropertyReport pr;
    pr = new PropertyReport("kg-start-arrow", Scene.getString("startArrow"));
    pr.description = Scene.getString("startArrowD");
    DEFAULTS.addPropertyReport(pr);
    pr = new PropertyReport("kg-end-arrow", Scene.getString("endArrow"));
    pr.description = Scene.getString("endArrowD");
    DEFAULTS.addPropertyReport(pr);
    pr = new PropertyReport("kg-thickness", Scene.getString("thickness"));
    pr.description = Scene.getString("thicknessD");
    DEFAULTS.addPropertyReport(pr);
  }

  protected PropertySheet createInstancePropertySheet() {
    // Each instance sheet falls back to DEFAULTS for keys it does not set itself.
    return new PropertySheet(DEFAULTS);
  }

  /**
   * The three keys this class owns go to their setters, followed by a repaint; any other key is
   * passed to the superclass.
   */
  protected void propertySheetValueChanged(java.beans.PropertyChangeEvent propertyChangeEvent) {
    if (propertyChangeEvent.getPropertyName().equals("kg-start-arrow")) {
      setStartArrowVisible((Boolean)propertyChangeEvent.getNewValue() == Boolean.TRUE);
      repaint();
    }
    else if (propertyChangeEvent.getPropertyName().equals("kg-end-arrow")) {
      setEndArrowVisible((Boolean)propertyChangeEvent.getNewValue() == Boolean.TRUE);
      repaint();
    }
    else if (propertyChangeEvent.getPropertyName().equals("kg-thickness")) {
      setThickness(((Integer)propertyChangeEvent.getNewValue()).intValue());
      repaint();
    }
    else
      super.propertySheetValueChanged(propertyChangeEvent);
  }

}
