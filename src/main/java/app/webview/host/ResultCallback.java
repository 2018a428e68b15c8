/*
 * Callback with one method for an error string and one for a typed result.
 */
package app.webview.host;

public interface ResultCallback<T> {

    void onError(String error);

    void onResponse(T responseBean);
}
