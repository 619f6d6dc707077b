package fr.fenlevo.koala.lyptus.commands;

/**
 * Thrown by a command that cannot run on the context it is given.
 */
public class IllegalCommandCallException extends RuntimeException {
    public IllegalCommandCallException(String message) {
	super(message);
    }

    public IllegalCommandCallException(String message, Throwable cause) {
	super(message, cause);
    }
}
