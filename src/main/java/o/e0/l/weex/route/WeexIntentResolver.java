/*
 * Builds an Intent for the weex container activity from a workflow id and its params. It writes
 * weex_url, and in some cases weex_path, into params before they become extras. A wsweex scheme is
 * checked first, then a bundle_url param; if neither applies, the method returns null. params is
 * changed in place, so it must be mutable.
 */
package o.e0.l.weex.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brisatix.rennevel.widget.weex.WeexRenneVelContainer;
import com.brisatix.util.http.UrlUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.core.navigation.router.Router;
import app.core.offline.util.WeexPathUtil;
import app.device.ui.IntentUtils;
import workflow.core.WorkflowAdapter;

public class WeexIntentResolver implements WorkflowAdapter {
    @Override
    public Intent createIntent(Context context, String workflowId, Map<String, Object> params) {
        Uri uri = Uri.parse(workflowId.trim());
        Intent targetIntent = null;
        if (uri.getScheme() != null && uri.getScheme().equals("wsweex")) {
            String weexUrl;
            if (uri.getHost().equals("local")) {
                //wsweex://local 转换为本地 weex_path
                weexUrl = Router.getInstance().getLocalPath(context, uri.getHost().concat(uri.getEncodedPath()));
                params.put("weex_path", "/" + uri.getHost().concat(uri.getEncodedPath()));
            } else {
                //其他 wsweex:// 地址换成 http:// 取得weex地址
                weexUrl = WorkflowIds.SCHEME_HTTP + workflowId.trim().substring(uri.getScheme().length());
            }

            params.put("weex_url", weexUrl);

            targetIntent = IntentUtils.getActivityIntentWithExtras(context, WeexRenneVelContainer.class, params);
        } else if (params.containsKey("bundle_url")) {
            String key = (String) params.get("bundle_url");
            // A bundle_url that is a URL is used as it is. Anything else is resolved to a local
            // path, which also becomes weex_path with a leading slash. The cast assumes the value
            // is a String.
            if (UrlUtil.isUrl(key)) {
                params.put("weex_url", key);
            } else {
                String weexUrl = WeexPathUtil.getWeexPath(context, key);

                //非 URL 的 bundle_url 转换为本地 weex_path
                params.put("weex_path", "/" + weexUrl);

                params.put("weex_url", weexUrl);
            }

            targetIntent = IntentUtils.getActivityIntentWithExtras(context, WeexRenneVelContainer.class, params);
        }

        return targetIntent;
    }

    @Override
    public List<String> workflowIds() {
        // Names the two triggers this adapter handles: the wsweex scheme and the bundle_url param.
        return Arrays.asList("wsweex", "bundle_url");
    }
}
