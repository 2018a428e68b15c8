/*
 * Loading view for a single request that hands each outcome, together with the shared counter, to
 * a RetryCallback policy. onDataReceived casts the raw data and routes it to onSingleResponse.
 * That method stores the result and resets the views, then sends a null result to onAttempt. A
 * non-null result shows loading, goes to the subclass's onResult and is then passed to onResponse.
 * Errors go through the base error handling first and then to the policy's onError.
 */
package app.request.single;

import android.content.Context;

import androidx.annotation.NonNull;

import app.request.retry.RetryCallback;
import app.ui.state.paging.BaseLoadingView;
import app.ui.state.paging.ViewController;

public abstract class BaseSingleRequest<R, PL extends ViewController>
        extends BaseLoadingView<PL, RetryCallback<R>> implements ResultListener2<R> {

    public R result;
    @Override
    final public Object getData() {
        return result;
    }

    public BaseSingleRequest(Context context, PL pagingView, RetryCallback<R> callback) {
        super(context, pagingView, callback);
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        getPagingState().onError(this, throwable, getCounter());
    }

    @Override
    public void onSingleResponse(R r) {
        result = r;
        resetViews();
        if (r == null) {
            getPagingState().onAttempt(this, getCounter());
        } else {
            // onResult runs before the policy's onResponse, so a subclass has handled the data
            // before the counter is committed.
            showLoading();
            onResult(r);
            getPagingState().onResponse(this, r, getCounter());
        }
    }

    @Override
    final public void onDataReceived(Object o) {
        result = (R) o;
        onSingleResponse(result);
    }

    abstract public void onResult(@NonNull R result);
}
