package app.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import app.device.NetworkUtils;
import app.page.route2.Routes;
import app.session.storage.ContextHolder;
import workflow.core.WorkflowAdapter;
import workflow.core.WorkflowRegistry;

/**
 * A web address (http or https) handed to the router opens in the web container page, which reads
 * it from the "url" extra. A workflow address ("wsweex://…", or a request with a "bundle_url" extra)
 * goes to the workflow adapter registered for that scheme or key instead of ARouter: the page opens
 * with the intent the adapter builds. Every other request routes on unchanged.
 */
public class WebUrlInterceptor implements RouteInterceptor {

    @Override
    public boolean intercept(Context context, RouteRequest request) {
        String url = request.getPath();
        if (NetworkUtils.isHttpUrl(url)) {
            request.withPath(Routes.PAGE_X5CONTAINER).withString("url", url);
            return false;
        }
        return routeToWorkflow(context == null ? ContextHolder.getContext() : context, url, request);
    }

    /** The request's extras and its address's query values (the extras win) go to the adapter. */
    private static boolean routeToWorkflow(Context context, String url, RouteRequest request) {
        Map<String, Object> params = new HashMap<>();
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        Bundle bundle = request.getBundle();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                params.put(key, bundle.get(key));
            }
        }
        WorkflowAdapter adapter = WorkflowRegistry.adapters.get(uri.getScheme());
        for (String key : params.keySet()) {
            if (adapter == null && WorkflowRegistry.hasAdapter(key)) {
                adapter = WorkflowRegistry.adapters.get(key);
            }
        }
        Intent intent = adapter == null ? null : adapter.createIntent(context, url, params);
        if (intent == null) {
            return false;
        }
        intent.addFlags(request.getFlags());
        if (request.requestCode > 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, request.requestCode);
        } else {
            context.startActivity(intent);
        }
        return true;
    }
}
