/*
 * Writes the scene through a KOMLSerializer bound to f, adding the scene as its single object and
 * then closing the serializer. Any exception becomes an IllegalCommandCallException, and on
 * success f is returned as the saved file.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.xml.koml.KOMLSerializer;

import java.io.File;

public class CmdSaveKOML extends CmdSave {
  public CmdSaveKOML() {
  }

  public CmdSaveKOML(File f) {
    super(f);
  }

  protected Object save(Scene s, CommandContext ctx) {
    try {
      KOMLSerializer kos = new KOMLSerializer(f, false);
      kos.addObject(s);
      kos.close();
    } catch(Exception e) {
      throw new IllegalCommandCallException(CommandContext.getString("CmdSaveKOML.err"), e);
    }
    return f;
  }

  public String getShortDescription() {
    return CommandContext.getString("CmdSaveKOML.shortDescription");
  }
  public String getDescription() {
    return CommandContext.getString("CmdSaveKOML.description");
  }
}
