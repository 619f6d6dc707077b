/*
 * Writes the rendered view in PPM form. getEncoder wraps the image painted by CmdSaveImage.exec
 * and its output stream in a PpmEncoder, and both descriptions are read from localized strings.
 */
package fr.fenlevo.koala.lyptus.commands;

import Acme.JPM.Encoders.ImageEncoder;
import Acme.JPM.Encoders.PpmEncoder;

import fr.fenlevo.koala.graphics.View;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class CmdSavePPM extends CmdSaveImage {
  public CmdSavePPM() {
  }

  public CmdSavePPM(View view, File f) {
    super(view, f);
  }

  protected ImageEncoder getEncoder(Image image, OutputStream out)
    throws IOException
  {
    return new PpmEncoder(image, out);
  }

  public String getShortDescription() {
    return CommandContext.getString("CmdSavePPM.shortDescription");
  }
  public String getDescription() {
    return CommandContext.getString("CmdSavePPM.description");
  }
}
