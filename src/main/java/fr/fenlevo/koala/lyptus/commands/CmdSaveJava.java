/*
 * Stores the scene with Java serialization. Through CmdSave.exec, the selection and event layers
 * and the editor properties are taken off before save runs and put back afterwards, so none of
 * them are written to the file.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Scene;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/**
 * Saves the scene in a binary file using a "Java object serialized form" format.
 */
public class CmdSaveJava extends CmdSave {
  public CmdSaveJava() {
  }

  public CmdSaveJava(File f) {
    super(f);
  }

  protected Object save(Scene s, CommandContext ctx) {
    try (FileOutputStream fos = new FileOutputStream(f)) {
      ObjectOutputStream oos = new ObjectOutputStream(fos);
      oos.writeObject(s);
      // The flush pushes buffered object data out before the file stream closes. Any failure is
      // rethrown as IllegalCommandCallException.
      oos.flush();
    } catch(Exception e) {
      throw new IllegalCommandCallException(CommandContext.getString("CmdSaveJAVA.err"), e);
    }
    return f;
  }

  public String getShortDescription() {
    return CommandContext.getString("CmdSaveJAVA.shortDescription");
  }
  public String getDescription() {
    return CommandContext.getString("CmdSaveJAVA.description");
  }
}
