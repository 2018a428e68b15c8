/*
 * Lets subclasses implement only handleResult: each response is passed straight to it, and errors
 * are ignored.
 */
package app.bridge;

import com.brisatix.app.model.BrisatixError;

import invoker.ResultListener2;

public abstract class ResultCallback<T> implements ResultListener2<T> {

    public abstract void handleResult(T object);

    @Override
    public void onError(BrisatixError error) {}

    @Override
    public void onResponse(T object) {
        handleResult(object);
    }
}
