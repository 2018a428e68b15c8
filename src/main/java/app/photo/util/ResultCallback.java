/*
 * Callback for an operation that ends either with a typed result or with an error message.
 */
package app.photo.util;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(String msg);

}
