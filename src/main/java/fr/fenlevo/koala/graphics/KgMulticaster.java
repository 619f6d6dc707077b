package fr.fenlevo.koala.graphics;

import fr.fenlevo.koala.graphics.event.SceneContainerListener;
import fr.fenlevo.koala.graphics.event.SceneViewEvent;
import fr.fenlevo.koala.graphics.event.SceneViewListener;
import fr.fenlevo.koala.graphics.event.ViewWindowEvent;
import fr.fenlevo.koala.graphics.event.ViewWindowListener;

import java.awt.event.ContainerEvent;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EventListener;

/**
 * A multicaster is a list for <i>listeners</i>. It manages a collection
 * of pairs of listeners and feeds the events to all of the listeners.
 */
class KgMulticaster
  implements ViewListener, ViewClipListener,
             SceneViewListener, ViewWindowListener, SceneContainerListener {
  
  ////////////////////////////////////////////////////////////////////////////
  /**
   * Forwards the event to both chained ViewListeners.
   * @param event the event
   */
  public void notifyFromView (ViewEvent event) {
    ((ViewListener )a).notifyFromView(event);
    ((ViewListener )b).notifyFromView(event);
  }

  ////////////////////////////////////////////////////////////////////////////
  /**
   * Forwards the event to both chained ViewClipListeners.
   * @param event the event
   */
  public void notifyViewClip (ViewClipEvent event) {
    ((ViewClipListener )a).notifyViewClip(event);
    ((ViewClipListener )b).notifyViewClip(event);
  }

  ////////////////////////////////////////////////////////////////////////////
  /**
   * Forwards the event to both chained ViewWindowListeners.
   * @param event the event
   */
  public void viewZoomed (ViewWindowEvent event) {
    ((ViewWindowListener )a).viewZoomed(event);
    ((ViewWindowListener )b).viewZoomed(event);
  }

  /**
   * Every forwarding method casts both branches to the listener interface of the event. A chained
   * leaf that lacks that interface throws ClassCastException. Branch a is always notified before
   * b, so listeners run in the order they were added.
   */
  public void viewTranslated (ViewWindowEvent event) {
    ((ViewWindowListener )a).viewTranslated(event);
    ((ViewWindowListener )b).viewTranslated(event);
  }

  public void viewResized (ViewWindowEvent event) {
    ((ViewWindowListener )a).viewResized(event);
    ((ViewWindowListener )b).viewResized(event);
  }

  public void viewClipChanged (ViewWindowEvent event) {
    ((ViewWindowListener )a).viewClipChanged(event);
    ((ViewWindowListener )b).viewClipChanged(event);
  }

  ////////////////////////////////////////////////////////////////////////////
  /**
   * Forwards the event to both chained SceneViewListeners.
   * @param event the event
   */
  public void viewOpened (SceneViewEvent event) {
    ((SceneViewListener )a).viewOpened(event);
    ((SceneViewListener )b).viewOpened(event);
  }

  public void viewClosed (SceneViewEvent event) {
    ((SceneViewListener )a).viewClosed(event);
    ((SceneViewListener )b).viewClosed(event);
  }

  ////////////////////////////////////////////////////////////////////////////
  /**
   * Forwards the event to both chained SceneContainerListeners.
   * @param event the event
   */
  public void sceneComponentAdded (ContainerEvent event) {
    ((SceneContainerListener )a).sceneComponentAdded(event);
    ((SceneContainerListener )b).sceneComponentAdded(event);
  }

  public void sceneComponentRemoved (ContainerEvent event) {
    ((SceneContainerListener )a).sceneComponentRemoved(event);
    ((SceneContainerListener )b).sceneComponentRemoved(event);
  }
  
  ////////////////////////////////////////////////////////////////////////////
  /**
   * Creates an event multicaster instance which chains listener-a
   * with listener-b. Input parameters <code>a</code> and <code>b</code>
   * should not be <code>null</code>.
   */
  protected KgMulticaster(EventListener a, EventListener b) {
    // Both branches are non-null. Nodes are never modified after construction; adding or removing
    // builds new nodes instead.
    this.a = a; this.b = b;
  }
  
  /**
   * Removes a listener from this multicaster 
   * and returns the resulting multicast listener.
   */
  protected EventListener remove(EventListener oldl) {
    
    // A direct child match collapses this node into its sibling. Matching is by identity, and the
    // other branch is not searched.
    if (oldl == a)  return  b;
    if (oldl == b)  return  a;
    
    // Each branch is searched recursively for the listener.
    EventListener a2 = removeInternal(a, oldl);
    EventListener b2 = removeInternal(b, oldl);
    // Unchanged branches mean the listener was absent. Returning this avoids building a new node.
    if (a2 == a && b2 == b)
      return this;  // it's not here
    // addInternal drops a branch that became null, so no node ever holds a null child.
    return addInternal(a2, b2);
  }
  
  /**
   * Writes only the listeners which implement the
   * <code>Serializable</code> interface to the stream.
   */
  protected void saveInternal(ObjectOutputStream s, String k)
      throws IOException {
    // Nested multicasters are flattened. Each serializable leaf is written as a key-then-listener
    // pair, and non-serializable leaves are skipped.
    if (a instanceof KgMulticaster)
      ((KgMulticaster)a).saveInternal(s, k);
    else if (a instanceof Serializable) {
      s.writeObject(k); s.writeObject(a);
    }
    
    if (b instanceof KgMulticaster)
      ((KgMulticaster)b).saveInternal(s, k);
    else if (b instanceof Serializable) {
      s.writeObject(k); s.writeObject(b);
    }
  }
  
  /**
   * Writes only the listeners that implement the
   * <code>Serializable</code> interface to the
   * <code>ObjectOutputStream</code>.
   */
  protected static void save(ObjectOutputStream s, String k, 
                             EventListener l) throws IOException {
    // An empty (null) list writes nothing to the stream.
    if (l == null)
      return;
    else if (l instanceof KgMulticaster)
      ((KgMulticaster)l).saveInternal(s, k);
    else if (l instanceof Serializable) {
      s.writeObject(k); s.writeObject(l);
    }
  }
  
  /**
   * Adds two listeners
   */
  public static EventListener add(EventListener a, EventListener b) {
    return addInternal(a, b);
  }
  
  /**
   * Removes the old listener from the listener-list
   */
  public static EventListener remove(EventListener l, EventListener oldl) {
    return removeInternal(l, oldl);
  }
  
  /**
   * Returns the resulting multicast listener from adding <code>listener-a</code>
   * and <code>listener-b</code> together.  
   * If one of them is <code>null</code>, the other one is returned.
   */
  protected static EventListener addInternal(EventListener a, EventListener b) {
    // Null stands for an empty list, so adding to it returns the listener itself, unwrapped. For
    // example, add(add(null, l1), l2) yields one node holding (l1, l2).
    if (a == null)  return b;
    if (b == null)  return a;
    return new KgMulticaster(a, b);                     
  }
  
  /**
   * Returns the resulting multicast listener after removing the
   * old listener from listener-l.
   */
  protected static EventListener removeInternal(EventListener l, EventListener oldl) {
    // Matching is by identity, not equals. Removing the whole list, or removing from an empty one,
    // gives null.
    if (l == oldl || l == null) {
      return null;
    } else if (l instanceof KgMulticaster) {
      return ((KgMulticaster)l).remove(oldl);
    } else {
      // This plain listener differs from oldl, so it is kept as is.
      return l;     // it's not here
    }
  }
  
  /**
   * Final fields keep each node immutable. Add and remove return new structures and never alter
   * one that is in use.
   */
  protected final EventListener  a, b; 
}
