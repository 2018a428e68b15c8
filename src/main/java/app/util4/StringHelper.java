/*
 * Starts a StringBuilder that already holds the given prefix.
 */
package app.util4;

public class StringHelper {

	public static StringBuilder newBuilder(String prefix) {
		return new StringBuilder().append(prefix);
	}
}
