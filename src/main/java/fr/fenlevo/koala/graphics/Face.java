/*
 * Shows an object and later stops showing it.
 */
package fr.fenlevo.koala.graphics;

public interface Face     {
          void displayFace(Object object);
          void undisplayFace(Object object);
}
