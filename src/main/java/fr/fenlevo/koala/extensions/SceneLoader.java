package fr.fenlevo.koala.extensions;

import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.xml.koml.KOMLDeserializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.zip.GZIPInputStream;

/**
 * Loads a scene from a stream that holds either a KOML document or a Java-serialized scene,
 * compressed with gzip or not; the first bytes tell which.
 */
public class SceneLoader {
    private final Scene scene;
    private boolean koml;
    private final SceneLoaderContext context = new SceneLoaderContext();

    /**
     * Reads the whole stream and closes it.
     *
     * @exception IOException when the stream holds no scene
     */
    public SceneLoader(InputStream in) throws IOException, ClassNotFoundException {
	byte[] bytes;
	try {
	    bytes = in.readAllBytes();
	} finally {
	    in.close();
	}
	Object o = read(bytes);
	if (!(o instanceof Scene)) {
	    throw new IOException("no scene in the stream");
	}
	scene = (Scene) o;
    }

    private Object read(byte[] b) throws IOException, ClassNotFoundException {
	if (b.length >= 2 && (b[0] & 0xff) == 0x1f && (b[1] & 0xff) == 0x8b) {
	    return read(new GZIPInputStream(new ByteArrayInputStream(b)).readAllBytes());
	}
	if (b.length >= 2 && (b[0] & 0xff) == 0xac && (b[1] & 0xff) == 0xed) {
	    koml = false;
	    return new ObjectInputStream(new ByteArrayInputStream(b)).readObject();
	}
	int i = 0;
	while (i < b.length && Character.isWhitespace(b[i])) {
	    i++;
	}
	if (i < b.length && b[i] == '<') {
	    koml = true;
	    return new KOMLDeserializer(new ByteArrayInputStream(b), false).readObject();
	}
	throw new IOException("neither KOML nor a serialized scene");
    }

    public Scene getScene() {
	return scene;
    }

    /**
     * Tells whether the scene came from a KOML document.
     */
    public boolean isKoml() {
	return koml;
    }

    public SceneLoaderContext getSceneLoaderContext() {
	return context;
    }

    /**
     * Prepares the loaded components with the context. The components of this library keep all
     * they need in the scene itself, so there is nothing to do for them.
     */
    public void initializeComponents() throws Exception {
    }
}
