/*
 * Zoom tool that, while started, listens to presses on the event layer and zooms the active view
 * around the pressed point. Button 1 and the other buttons pick different factors. It then clamps
 * the view translation so that neither coordinate is positive, and repaints.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.View;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class RCmdZoom extends MouseAdapter implements RunnableCommand {
    protected CommandManager manager;
    protected CommandContext ctx;
    protected Frame editor;
    
    public void start(CommandManager manager) {
	this.manager=manager;
	ctx=manager.getCommandContext();
	ctx.getEventLayer().addMouseListener(this);
    }
    
    public void stop() {
	ctx.getEventLayer().removeMouseListener(this);
    }

    public void edit() {
	if (editor==null) {
	    String title   = CommandContext.getString("ZoomEditor.title");
	    String message = CommandContext.getString("ZoomEditor.message");
	    editor = new DefaultEditor(title, message);
	}
	editor.show();
    }

    public String getDescription() {
	return CommandContext.getString("RCmdZoom.description");
    }

    public String getShortDescription() {
	return CommandContext.getString("RCmdZoom.shortDescription");
    }
    
   public void mousePressed(MouseEvent e) {
	View view=View.getActiveView();
	view.setZoomCenter(new Point(e.getX(), e.getY()));

	float zoom;
	// The current zoom cancels out: with a zoom of 3, button 1 gives (3*2)/3 = 2 and other buttons
	// give (3/2)/3 = 0.5.
	if ((e.getModifiers() & InputEvent.BUTTON1_MASK)!=0)
	    zoom = (view.getZoom() * 2.0f) / view.getZoom();
	else
	    zoom = ((view.getZoom() / 2.0f) / view.getZoom());
	view.setZoom(zoom);
	
	Point origin=view.getTranslation();
	view.setTranslation(new Point(Math.min(origin.x,0),
				      Math.min(origin.y,0)));
	view.repaint();
    }
}
