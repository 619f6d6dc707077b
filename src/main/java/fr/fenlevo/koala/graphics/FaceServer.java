/*
 * Associates a model object with a Face and returns it for that Face.
 */
package fr.fenlevo.koala.graphics;

public interface FaceServer {
         void setFace(Face cb, Object model);
         Object getFace(Face cb);
}
