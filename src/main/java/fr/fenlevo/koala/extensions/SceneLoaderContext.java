package fr.fenlevo.koala.extensions;

import java.util.HashMap;
import java.util.Map;

/**
 * What a scene loader knows around the scene it loads: named objects, under keys of the form
 * <code>scope:name</code>, such as <code>root:root</code> for the address that the scene's
 * relative resources are resolved against.
 */
public class SceneLoaderContext {
    public final Map components = new HashMap();
}
