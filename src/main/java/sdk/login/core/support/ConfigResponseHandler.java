/*
 * HTTP callback for the config request. Subclasses choose through target which
 * SdkConfig.OperatorKeys receive the six operator ids and keys. Each outcome calls
 * CallbackUtil.doCallback with a success flag and a message: network failure, a non-2xx status or
 * null body, a code other than "0" or no data, a parse or read error, or success with the data as
 * JSON text.
 */
package sdk.login.core.support;

import android.content.Context;

import com.cmcc.allnetlogin.client.AnlCallback;
import com.cmcc.allnetlogin.http.HttpCallback;
import com.cmcc.allnetlogin.utils.CallbackUtil;
import com.cmcc.allnetlogin.utils.Logger;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads the config service's answer, {"code": "0", "data": {"cmAppId", "cmAppKey", "cuAppId",
 * "cuAppKey", "ctAppId", "ctAppKey"}}, into the given operator keys and tells the caller.
 */
abstract class ConfigResponseHandler implements HttpCallback {

    private static final String TAG = "AppConfig";

    protected final Context context;
    protected final AnlCallback callback;

    ConfigResponseHandler(Context context, AnlCallback callback) {
        // The application context is kept, so a pending request holds no Activity; a null context
        // stays null.
        this.context = context == null ? null : context.getApplicationContext();
        this.callback = callback;
    }

    /** Where the fetched keys go. */
    protected abstract SdkConfig.OperatorKeys target();

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.e(TAG, "config request failed: " + e.getMessage());
        CallbackUtil.doCallback(callback, false, "获取配置失败，请检查网络");
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Try-with-resources closes the body on every path, including the early returns.
        try (ResponseBody body = response.body()) {
            String text = body == null ? null : body.string();
            // An empty body is "" rather than null, so it reaches parsing and fails in the catch
            // below.
            if (!response.isSuccessful() || text == null) {
                CallbackUtil.doCallback(callback, false, "获取配置失败: HTTP " + response.code());
                return;
            }
            JSONObject json = new JSONObject(text);
            JSONObject data = json.optJSONObject("data");
            // optString turns a numeric 0 into "0" too, so code may be sent as a string or as a
            // number.
            if (!"0".equals(json.optString("code")) || data == null) {
                CallbackUtil.doCallback(callback, false, json.optString("msg", "获取配置失败"));
                return;
            }
            SdkConfig.OperatorKeys keys = target();
            // A missing key is written as null, so it replaces any earlier value. The fields are
            // set one by one before success is reported.
            keys.cmAppId = data.optString("cmAppId", null);
            keys.cmAppKey = data.optString("cmAppKey", null);
            keys.cuAppId = data.optString("cuAppId", null);
            keys.cuAppKey = data.optString("cuAppKey", null);
            keys.ctAppId = data.optString("ctAppId", null);
            keys.ctAppKey = data.optString("ctAppKey", null);
            CallbackUtil.doCallback(callback, true, data.toString());
        } catch (Exception e) {
            Logger.e(TAG, "config parse failed: " + e.getMessage());
            CallbackUtil.doCallback(callback, false, "获取配置失败");
        }
    }
}
