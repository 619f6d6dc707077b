package fr.fenlevo.koala.extensions;

import fr.fenlevo.koala.graphics.Interactor;
import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.graphics.View;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Pans a view by dragging: the view's translation follows the pointer, times the speed factor.
 */
public class ScrollInteractor extends Interactor implements MouseListener, MouseMotionListener {
    protected View view;
    protected boolean invert;
    protected int speedFactor = 1;
    private transient View dragged;
    private transient Point start;
    private transient Point translation;

    /**
     * @param view the view to pan; when null, the view that the drag happens in
     * @param invert when true, the view moves against the pointer instead of with it
     */
    public ScrollInteractor(View view, boolean invert) {
	this.view = view;
	this.invert = invert;
    }

    public int getSpeedFactor() {
	return speedFactor;
    }

    public void setSpeedFactor(int speedFactor) {
	this.speedFactor = speedFactor;
    }

    /**
     * Returns the pointer in the coordinates of the view's window, which do not move when the
     * view pans.
     */
    private Point windowPoint(MouseEvent e) {
	Component c = e.getComponent();
	Scene scene = Scene.getScene(c);
	Point p = scene.getLocationOnScene(c);
	p.translate(e.getX(), e.getY());
	Point t = dragged.getTranslation();
	float ratio = dragged.getZoom();
	return new Point(Math.round(p.x * ratio) + t.x, Math.round(p.y * ratio) + t.y);
    }

    public void mousePressed(MouseEvent e) {
	if (!Interactor.isEnabled()) {
	    return;
	}
	dragged = (view != null) ? view : View.getActiveView();
	if (dragged == null) {
	    return;
	}
	translation = dragged.getTranslation();
	start = windowPoint(e);
    }

    public void mouseDragged(MouseEvent e) {
	if (dragged == null || start == null) {
	    return;
	}
	Point p = windowPoint(e);
	int sign = invert ? -speedFactor : speedFactor;
	dragged.setTranslation(translation.x + (p.x - start.x) * sign,
			       translation.y + (p.y - start.y) * sign);
	dragged.repaint();
    }

    public void mouseReleased(MouseEvent e) {
	dragged = null;
	start = null;
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }
}
