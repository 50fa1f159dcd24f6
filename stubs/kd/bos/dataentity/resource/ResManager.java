/*
 * Stand-in of the platform's resource texts: there are no translations here, so every text is
 * returned as it is given.
 */
package kd.bos.dataentity.resource;

public class ResManager {
	public static String loadKDString(String text, String key, String group, Object... args) {
		return text;
	}
}
