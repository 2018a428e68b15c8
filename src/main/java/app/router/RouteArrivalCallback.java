/*
 * Route callback base where only onArrival must be implemented; the found, lost, interrupt, error
 * and response notifications default to doing nothing, so subclasses override only the events they
 * need.
 */
package app.router;

import com.alibaba.android.arouter.facade.Postcard;
import com.brisatix.route.RouteError;

/**
 * Description 到达回调
 */

public abstract class RouteArrivalCallback<T> implements RouteCallback<T> {
    @Override
    public void onFound(Postcard postcard) {
    }

    @Override
    public void onLost(Postcard postcard) {
    }

    @Override
    public abstract void onArrival(Postcard postcard);

    @Override
    public void onInterrupt(Postcard postcard) {

    }

    @Override
    public void onError(RouteError error) {
    }

    @Override
    public void onResponse(T data) {
    }
}
