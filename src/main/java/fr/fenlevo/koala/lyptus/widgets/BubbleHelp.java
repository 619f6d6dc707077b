package fr.fenlevo.koala.lyptus.widgets;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
  A widget that displays a help string as a "bubble", when
  the mouse stays on it at some predefined delay.
  <P>
  The purpose of this class is to associate a help string
  to any AWT widget. A single BubbleWindow is shared by all
  BubbleHelp objects.
*/
public class BubbleHelp implements MouseListener,MouseMotionListener
{
  /**
   * Shared by every BubbleHelp: one timer thread and one bubble window, both created lazily on
   * first use.
   */
  static BubbleTimer timer = null;
  static BubbleWindow bubble = null;
  
  protected String helpString;

  static final int DELAY = 600;
  Component target;
    
  public BubbleHelp(Component target, String help) {
    helpString = help;
    this.target = target;
    target.addMouseListener(this);
    target.addMouseMotionListener(this);
  }
  
  public synchronized void armBubble(int delay) {
    if (timer == null) {
      timer = new BubbleTimer();
      timer.start();
    }
    timer.arm(this,delay);
  }

  public synchronized void disarmBubble() {
    timer.disarm();
  }

  /**
   * Runs on the BubbleTimer thread once the delay passes without a disarm.
   */
  void timeElapsed(BubbleTimer timer) {
    showBubble();
  }
  
  /**
   * Walks up the parents and returns null when target is not inside a Frame.
   */
  Frame findFrame(Component target){
    Component container = target;
    do {
      if (container instanceof Frame) {
	return (Frame) container;
      }
    } while ((container = container.getParent()) != null);
    return null;
  }
  
  public void showBubble() {
    if (bubble == null) {
      // The owner is the frame of whichever target shows a bubble first; later targets reuse the
      // same window.
      bubble = new BubbleWindow(findFrame(target));
      bubble.setSize(1,1);
    }
    Point p = target.getLocationOnScreen();
    Dimension dim = target.getSize();
    // The bubble sits 2 pixels right of the target's left edge and 2 pixels below its bottom.
    bubble.setLocation(p.x+2,p.y+dim.height+2);
    // Set before setVisible, which sizes the window from this string.
    bubble.helpString = helpString;
    bubble.setVisible(true);
  }

  public void hideBubble() {
    if (bubble != null) {
      bubble.setVisible(false);
    }
  }
  
  public void mouseEntered(MouseEvent e) {
    armBubble(DELAY);
  }
  
  public void mouseExited(MouseEvent e) {
    // Leaving or pressing cancels a pending bubble and hides a shown one. The disarm comes first:
    // it waits for a timer that is showing the bubble, so the hide follows that show.
    disarmBubble();
    hideBubble();
  }
  
  public void mouseClicked(MouseEvent e) {
  }
  
  public void mousePressed(MouseEvent e)  {
    disarmBubble();
    hideBubble();
  }
  
  public void mouseDragged(MouseEvent e) {
  }
  
  public void mouseReleased(MouseEvent e) {
  }
  
  public void mouseMoved(MouseEvent e) {
  }

}
