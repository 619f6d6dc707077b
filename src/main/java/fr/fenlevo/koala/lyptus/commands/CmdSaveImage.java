/*
 * Exports what a view shows as an image file. exec replaces the inherited path that detaches the
 * scene. It paints the view into an offscreen image the size of the view, passes that image and a
 * stream on f to the subclass encoder, and returns f, so save is never reached from here.
 */
package fr.fenlevo.koala.lyptus.commands;

import Acme.JPM.Encoders.ImageEncoder;

import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.graphics.View;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Abstract class for saving views and scenes as images.
 */
abstract public class CmdSaveImage extends CmdSave {
  protected View view;

  public CmdSaveImage() {
  }

  protected CmdSaveImage(View view, File f) {
    super(f);
    this.view = view;
  }

  /**
   * Returns an encoder for a specific format.
   */
  protected abstract ImageEncoder getEncoder(Image img, OutputStream out)
    throws IOException;

  public Object exec(CommandContext ctx, Object arg) {
    // When no view was given, the scene's first view is used and then kept in the field for later
    // calls.
    if(view == null) view = ctx.getScene().getViews()[0];
    Dimension dim = view.getSize();
    Image img = view.createImage(dim.width, dim.height);
    Graphics g = img.getGraphics();
    g.setClip(0, 0, dim.width, dim.height);
    // The selection and event layers are hidden while painting so that editors stay out of the
    // image, and finally shows them again even when encoding fails.
    ctx.getSelectionLayer().setVisible(false);
    ctx.getEventLayer().setVisible(false);
    view.paint(g);
    try {
      ImageEncoder ie = getEncoder(img, new FileOutputStream(f));
      ie.encode();
    } catch(IOException ioe) {
      throw new IllegalCommandCallException(CommandContext.getString("CmdSaveImage.err"), ioe);
    } finally {
      ctx.getSelectionLayer().setVisible(true);
      ctx.getEventLayer().setVisible(true);
    }
    return f;
  }

  protected Object save(Scene s, CommandContext ctx) {
    return null;
  }

  public Object undo(CommandContext ctx) {
    return null;
  }

  public boolean isUndoable() {
    return false;
  }
}
