/*
 * Single-method hook through which an asynchronous operation delivers its typed result.
 */
package app.callback2;

public interface Callback<T> {
    void onResult(T result);
}
