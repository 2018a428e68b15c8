package app.bridge.handlers;

import android.content.Context;

import com.brisatix.wechat.Share;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.json.GsonHelper;
import app.pay.PayAppChecker;
import app.router.RouteCallback;
import app.router.RouteComponentBase;

public class WechatShareHandler extends RouteComponentBase {

    public static final String SESSION_URL = "wosaifunc://share/wechat/session";
    public static final String TIMELINE_URL = "wosaifunc://share/wechat/timeline";
    public static final String RESULT_CALLBACK_KEY = "share_wechat_result_callback";

    @Override
    public List<String> getPaths() {
        return Arrays.asList(SESSION_URL, TIMELINE_URL);
    }

    @Override
    public String getName() {
        return "wechat";
    }

    @Override
    public void navigate(Context context, String path, Map<String, Object> params, RouteCallback callback) {
        switch (path) {
            case SESSION_URL:
                shareToWechat(context, params, callback, 1);
                break;
            case TIMELINE_URL:
                shareToWechat(context, params, callback, 2);
                break;
        }
    }

    /**
     * Maps the router action (1 from the session path, 2 from the timeline path) onto the Share
     * action, and answers whether the share was sent to WeChat. Null params mean no share and no
     * callback.
     */
    private void shareToWechat(Context context, Map<String, Object> params, RouteCallback callback, int action) {
        if(params == null){
            return ;
        }
        // Serializing the map and reading it back as Share.Params fills in one step every field
        // whose key matches.
        Share.Params shareParams = GsonHelper.fromJson(GsonHelper.toJson(params), Share.Params.class);
        Share share = new Share();
        if (params.containsKey("type")) {
            // "type" must be boxed as an Integer here, or the cast throws.
            share.setType((Integer) params.get("type"));
        }
        share.setParams(shareParams);
        // share action 0 targets the chat session, 1 the timeline
        share.setShareAction(action == 1 ? 0 : 1);
        boolean shared = PayAppChecker.getInstance().share(share);
        if (callback != null) {
            callback.onResponse(shared);
        }
    }
}
