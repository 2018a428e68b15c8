package app.router;

import android.content.Context;

import app.device.NetworkUtils;
import app.page.route2.Routes;

/**
 * A web address (http or https) handed to the router opens in the web container page, which reads
 * it from the "url" extra; every other request routes on unchanged.
 */
public class WebUrlInterceptor implements RouteInterceptor {

    @Override
    public boolean intercept(Context context, RouteRequest request) {
        String url = request.getPath();
        if (NetworkUtils.isHttpUrl(url)) {
            request.withPath(Routes.PAGE_X5CONTAINER).withString("url", url);
        }
        return false;
    }
}
