package app.router;

import android.content.Context;

/**
 * Description 路由拦截器接口
 */

public interface RouteInterceptor {

    /**
     * 拦截路由
     *
     * @param context
     * @param request
     * @return boolean
     **/
    boolean intercept(Context context, RouteRequest request);
}
