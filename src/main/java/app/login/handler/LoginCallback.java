/*
 * Callback contract: a typed result on success, a message string on error.
 */
package app.login.handler;

public interface LoginCallback<T> {
    void onResponse(T data);
    void onError(String msg);
}
