/*
 * Writes the rendered view as a JPEG. getEncoder hands the painted image and output stream from
 * CmdSaveImage.exec to a JpegEncoder, and the short and long descriptions come from localized
 * strings.
 */
package fr.fenlevo.koala.lyptus.commands;

import Acme.JPM.Encoders.ImageEncoder;
import Acme.JPM.Encoders.JpegEncoder;

import fr.fenlevo.koala.graphics.View;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class CmdSaveJPEG extends CmdSaveImage {
  public CmdSaveJPEG() {
  }

  public CmdSaveJPEG(View view, File f) {
    super(view, f);
  }

  protected ImageEncoder getEncoder(Image image, OutputStream out)
    throws IOException
  {
    return new JpegEncoder(image, out);
  }

  public String getShortDescription() {
    return CommandContext.getString("CmdSaveJPEG.shortDescription");
  }
  public String getDescription() {
    return CommandContext.getString("CmdSaveJPEG.description");
  }
}
