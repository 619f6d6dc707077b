/*
 * Lets one component run either inside an applet host or as a standalone program. Calling a build
 * method clears inApplet, wraps the component in a new frame, and runs init then start itself.
 * getDocumentBase and getFrame then answer from that state rather than from the applet context.
 */
package fr.fenlevo.koala.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;

public class Application extends java.applet.Applet {
  protected Frame toplevel;
  boolean inApplet = true;

  /**
   * Walks up the parent chain until a Frame is met, and returns null if the top is reached without
   * one.
   */
  public static Frame findFrame(Component c) {
    while (true) {
      if(c instanceof Frame) {
	break;
      }
      else {
	c = c.getParent();
      }
      if(c == null) {
	return null;
      }
    }
    return (Frame)c;
  }

  public boolean isApplet() {
    return inApplet;
  }

  public java.net.URL getDocumentBase() {
    if(isApplet()) {
      return super.getDocumentBase();
    }
    else {
      try {
        // Outside a host, the document base is the working directory as a file URL. The trailing
        // slash makes relative names resolve inside that directory.
        java.net.URL url = 
	  new java.net.URL("file", "localhost", 
	    ( System.getProperty("user.dir") + "/" ));
        return url;
      } 
      catch (Exception e) { 
	e.printStackTrace();
	return null;
      }
    }
  }
  /**
   * inApplet is cleared before init and start run, so code they call already sees standalone mode.
   */
  private void initAsApplication() {
    inApplet = false;
    toplevel = buildApplicationFrame();
    init();
    start();
  }
  public Frame getFrame() {
    if(toplevel != null) return toplevel;
    toplevel = findFrame(this);
    return toplevel;
  }
  protected Frame buildApplicationFrame() {
    Frame hiddenTopLevel = new Frame(); // A hidden frame
    hiddenTopLevel.setBackground(Color.lightGray);
    hiddenTopLevel.setLayout(new BorderLayout());
    hiddenTopLevel.add("Center", this);
    return hiddenTopLevel;
  }
  public void build() {
    build(true);
  }
  /**
   * With doPack false, pack and show are skipped, leaving sizing and display of toplevel to the
   * caller.
   */
  public void build(boolean doPack) {
    initAsApplication();
    if(doPack) {
      toplevel.pack();
      toplevel.setVisible(true);
    }
  }
  public void build(int width, int height) { 
    build(width, height, true); 
  }
  public void build(int width, int height, boolean doAdd) {
    initAsApplication();
    if(doAdd) {
      toplevel.setSize(width, height);
      toplevel.validate();
      toplevel.setVisible(true);
    }
  }
}
