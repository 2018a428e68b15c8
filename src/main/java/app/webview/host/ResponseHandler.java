/*
 * Adapts ResultCallback so subclasses implement only onSuccess: onResponse forwards there, and
 * errors are dropped unless onError is overridden.
 */
package app.webview.host;

public abstract class ResponseHandler<T> implements ResultCallback<T> {

    @Override
    public void onResponse(T response) {
        onSuccess(response);
    }

    @Override
    public void onError(String error) {

    }

    public abstract void onSuccess(T response);
}
