package app.camera.util;

/**
 * A callback used to return a value.
 * 
 * @param <T> the type of the value.
 */
public interface ValueCallback2<T> {

	/**
	 * Delivers the value.
	 * @param value the value.
	 */
	void onValue(T value);

}
