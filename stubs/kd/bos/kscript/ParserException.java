/*
 * Stand-in of the script engine's error for text that does not parse.
 */
package kd.bos.kscript;

public class ParserException extends Exception {
	public ParserException(String message) {
		super(message);
	}
}
