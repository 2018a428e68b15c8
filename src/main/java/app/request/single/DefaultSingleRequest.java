/*
 * Pairs a single request with a NoOpViewController and a DefaultRetryPolicy, so a subclass only
 * has to implement onResult.
 */
package app.request.single;

import android.content.Context;

import app.request.retry.DefaultRetryPolicy;
import app.ui.state.paging.NoOpViewController;

/**
 * 单一请求的，默认实现。可以直接使用、不设置重试机制。
 */
public abstract class DefaultSingleRequest<R> extends BaseSingleRequest<R, NoOpViewController> {
    public DefaultSingleRequest(Context context) {
        super(context, new NoOpViewController(), new DefaultRetryPolicy<>());
    }
}
