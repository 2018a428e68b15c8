package sdk.login.core.support;

import com.alibaba.fastjson.JSON;
import com.cmcc.allnetlogin.http.HttpCallback;
import com.cmcc.allnetlogin.http.HttpHelper;
import com.cmcc.allnetlogin.model.AppConfigReq;

import java.util.HashMap;

/**
 * Fetches the operators' app ids and keys for the caller's app from the config service.
 */
public final class AppConfigRequester {

    private AppConfigRequester() {
    }

    public static void request(AppConfigReq req, HttpCallback callback) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("appId", req.getAppId());
        HttpHelper.instance().post(SdkConfig.getInstance().getConfigUrl(), JSON.toJSONString(req), headers, callback);
    }
}
