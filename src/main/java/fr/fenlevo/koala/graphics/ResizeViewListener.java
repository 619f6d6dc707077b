package fr.fenlevo.koala.graphics;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.Serializable;

/**
 * A <I>component listener</i> to send <I>resize</i> events.
 */
class ResizeViewListener extends ComponentAdapter implements Serializable  {

  /** The listened view. */
  View view;
  
 /** 
  * Constructs a <I>resize view</I> listener. 
  * @param v the listened view.
  */
  public ResizeViewListener(View v) {
    view = v;
  }

 /**
  * Receives a resize component event. This method sends a <I>change clip area</I> view event and two <i>view 
  * window</i> view events.
  */
  public void componentResized(ComponentEvent componentEvent) {
    // On every resize the clip event is sent first, then view-window events 1 and 2, in that
    // order.
    view.sendClipEvent();
    view.sendViewWindowEvent(1);
    view.sendViewWindowEvent(2);
  }
}
