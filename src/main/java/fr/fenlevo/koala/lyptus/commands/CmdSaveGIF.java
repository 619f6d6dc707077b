/*
 * Writes the rendered view as a GIF. The only format-specific step is getEncoder, which wraps the
 * image and stream that CmdSaveImage.exec supplies in a GifEncoder, and the two descriptions are
 * localized strings.
 */
package fr.fenlevo.koala.lyptus.commands;

import Acme.JPM.Encoders.GifEncoder;
import Acme.JPM.Encoders.ImageEncoder;

import fr.fenlevo.koala.graphics.View;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class CmdSaveGIF extends CmdSaveImage {
  public CmdSaveGIF() {
  }

  public CmdSaveGIF(View view, File f) {
    super(view, f);
  }

  protected ImageEncoder getEncoder(Image image, OutputStream out)
    throws IOException
  {
    return new GifEncoder(image, out);
  }

  public String getShortDescription() {
    return CommandContext.getString("CmdSaveGIF.shortDescription");
  }
  public String getDescription() {
    return CommandContext.getString("CmdSaveGIF.description");
  }
}
