/*
 * Stand-in of the script engine's error for a failed function call.
 */
package kd.bos.kscript;

public class KScriptException extends Exception {
	public KScriptException(String message, Throwable cause) {
		super(message, cause);
	}
}
