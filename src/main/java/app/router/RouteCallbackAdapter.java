/*
 * Route callback base that requires only onResponse; every ARouter navigation event and onError
 * default to empty bodies, so a subclass reacts to returned data and can override the rest.
 */
package app.router;

import com.alibaba.android.arouter.facade.Postcard;
import com.brisatix.route.RouteError;

/**
 * Description 默认回调处理
 */

public abstract class RouteCallbackAdapter<T> implements RouteCallback<T> {

    @Override
    public abstract void onResponse(T data);

    @Override
    public void onFound(Postcard postcard) {
    }

    @Override
    public void onLost(Postcard postcard) {
    }

    @Override
    public void onArrival(Postcard postcard) {
    }

    @Override
    public void onInterrupt(Postcard postcard) {

    }

    @Override
    public void onError(RouteError error) {
    }
}
