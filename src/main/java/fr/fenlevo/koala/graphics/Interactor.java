/*
 * Base for serializable event listeners that share one global switch. The switch is enabled by
 * default and is changed for all of them at once through the static setter.
 */
package fr.fenlevo.koala.graphics;

import java.io.Serializable;
import java.util.EventListener;

public abstract class Interactor implements Serializable, EventListener {

    //Global Interactor status
    protected static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        Interactor.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

}
