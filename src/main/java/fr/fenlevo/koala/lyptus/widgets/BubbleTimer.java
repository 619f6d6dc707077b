/*
 * Runs one background thread that, once armed, waits the given delay and then calls its target
 * back unless disarmed meanwhile; arm and disarm wake or cut short that wait through notify and
 * interrupt.
 */
package fr.fenlevo.koala.lyptus.widgets;

class BubbleTimer extends Thread{
    BubbleHelp target;
    boolean armed = false;
    int delay = 10;
    
    BubbleTimer() {
	super("BubbleTimer");
    }

    public synchronized void run() {
	while (true) {
	    try {
		while (armed == false) {
		    wait();
		}
		wait(delay);
		if (armed) {
		    target.timeElapsed(this);
		    armed = false;
		}
	    } catch (InterruptedException ex) {
	    }
	}
    }
    
    public synchronized void arm(BubbleHelp target,int delay) {
	this.target = target;
	this.delay = delay;
	if (armed) {
	    // Re-arming during a wait interrupts it; run catches the exception and, still armed,
	    // starts a fresh wait with the new delay and target.
	    interrupt();
	} else {
	    armed = true;
	    notify();
	}
    }
    
    public synchronized void disarm() {
	if (armed) {
	    armed = false;
	    interrupt();
	}
    }
}
