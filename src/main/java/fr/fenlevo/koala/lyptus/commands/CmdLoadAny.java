/*
 * Reads a scene with SceneLoader from a file, which may be gzip-compressed. When doinit is set, it
 * registers a "root:root" URL for the working directory and initializes the loaded components.
 * Whether the file was KOML is recorded in the context under the KOML key. Any failure is printed
 * and rethrown as an IllegalCommandCallException.
 */
package fr.fenlevo.koala.lyptus.commands;

import fr.fenlevo.koala.extensions.SceneLoader;
import fr.fenlevo.koala.graphics.Scene;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class CmdLoadAny extends CmdLoad {

	/**
	 * Defaults to true, so the no-argument constructor always initializes components after
	 * loading.
	 */
	boolean doinit = true;
	public static final String KOML = "koml-filetype";

	/**
	 * CmdLoadAny constructor.
	 *
	 */
	public CmdLoadAny() {
	}

	/**
	 * CmdLoadAny constructor.
	 *
	 */
	public CmdLoadAny(File f, boolean doinit) {
		super(f);

		this.doinit = doinit;
	}

	protected Scene load(CommandContext ctx) {
		try {
			InputStream is = new FileInputStream(f);

			// Only names ending in ".gz" are decompressed; any other name is read as-is.
			if(f.getName().endsWith(".gz")) {
				is = new BufferedInputStream(
						new GZIPInputStream(is));
			}

			SceneLoader loader = new SceneLoader(is);
			Scene scene = loader.getScene();
			
			if(doinit == true) {
				// The working directory as a file URL ending in "/", registered under "root:root"
				// before initialization.
				URL rootURL = new URL("file", "localhost", System.getProperty("user.dir") + "/");
				
				loader.getSceneLoaderContext().components.put("root:root", rootURL);
				loader.initializeComponents();
			}

			// Set only on success, so after a failed load the previous flag stays in the context.
			ctx.set(KOML, loader.isKoml() ? Boolean.TRUE : Boolean.FALSE);
			return scene;
		} catch (Exception ex) {
			ex.printStackTrace();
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
