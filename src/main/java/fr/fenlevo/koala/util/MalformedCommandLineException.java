package fr.fenlevo.koala.util;

/**
 * Thrown to indicate that the command line string cannot be parsed 
 * by GetOpt.
 *
 * @see GetOpt
 * 
 */
public class MalformedCommandLineException extends Exception {

    /**
     * Constructs a <code>MalformedCommandLineException</code> with no specified reason.
     */
    public MalformedCommandLineException() {
    }

    /**
     * Constructs a <code>MalformedCommandLineException</code> with the specified reason.
     *
     * @param   s   the reason.
     */
    public MalformedCommandLineException(String s) {
	// The reason becomes getMessage(); GetOpt puts the offending option text in it.
	super(s);
    }

}
