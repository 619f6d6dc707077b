package fr.fenlevo.koala.graphics;

import java.awt.Container;

class CornerThread extends Thread {
  Container target;
  /**
   * Set by setTarget and cleared when the thread wakes, so a target given during a pass is not
   * lost.
   */
  boolean pending;

  public CornerThread() {
  }

  /**
   * The first pass has a null target and does nothing; each later wake-up runs one pass on the
   * latest target.
   */
  public void run() {
    while (true) {
      Corner.updateAllCorners(target);
      suspendMe();
    }
  }

  synchronized void suspendMe() {
    try {
      while (!pending) {
        wait();
      }
    } catch (InterruptedException e) {
    }
    pending = false;
  }

  synchronized void setTarget(Container list) {
    target = list;
    pending = true;
    notifyAll();
  }
}
