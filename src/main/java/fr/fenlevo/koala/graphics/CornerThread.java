package fr.fenlevo.koala.graphics;

import java.awt.Container;

class CornerThread extends Thread {
  Container target;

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
      wait();
    } catch (InterruptedException e) {
    }
  }

  synchronized void setTarget(Container list) {
    target = list;
    notifyAll();
  }
}
