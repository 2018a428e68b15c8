/*
 * Single-method callback that hands over one value of type T.
 */
package app.photo.util;

public interface ValueCallback2<T> {

    void onValue(T value);

}
