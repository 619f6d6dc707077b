/*
 * Loads a scene from a KOML file by reading one object from a KOMLDeserializer and casting it to
 * Scene. The deserializer is closed in every case. Any exception, including a failed cast, is
 * rethrown as an IllegalCommandCallException.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.xml.koml.KOMLDeserializer;

import java.io.File;

public class CmdLoadKOML extends CmdLoad {

	/**
	 * CmdLoadKOML constructor.
	 *
	 */
	public CmdLoadKOML() {
	}

	/**
	 * CmdLoadKOML constructor.
	 *
	 */
	public CmdLoadKOML(File f) {
		super(f);
	}

	protected Scene load(CommandContext ctx) {
		try {
			KOMLDeserializer deserializer = new KOMLDeserializer(f, false);
			try {
				return (Scene) deserializer.readObject();
			} finally {
				// Runs whether readObject returns or throws; an exception from close itself is
				// wrapped like any other.
				deserializer.close();
			}
		} catch (Exception ex) {
			throw new IllegalCommandCallException(CommandContext.getString("CmdLoadKOML.err"), ex);
		}
	}

	public String getShortDescription() {
		return CommandContext.getString("CmdLoadKOML.shortDescription");
	}

	public String getDescription() {
		return CommandContext.getString("CmdLoadKOML.description");
	}
}
