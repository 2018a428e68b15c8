/*
 * Turns OkHttp results into SubCallback results for the app. Network failures become a false
 * result with a fixed network-error message, and responses pass on their body text together with
 * the HTTP success flag.
 */
package app.net.http2;

import app.util4.StringHelper;
import com.callenex.onelogin.sdk.client.SubCallback;
import com.callenex.onelogin.sdk.utils.CallbackUtil;
import com.callenex.onelogin.sdk.utils.Logger;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 处理请求SUBMAIL接口请求的 回调处理 ，最后回调返回给APP层
 */
public final class PlatformCallback implements HttpCallback {

    private static final String TAG = "PlatformManager";
    /**
     * The app-level receiver; every outcome in this class is delivered to it through
     * CallbackUtil.doCallback.
     */
    public SubCallback callback;

    public PlatformCallback(SubCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        try {
            Logger.force(TAG, StringHelper.newBuilder("error :").append(e.getMessage()).toString());
            CallbackUtil.doCallback(callback, false, "网络异常");
        } catch (Exception exp) {
            Logger.force(TAG, StringHelper.newBuilder("error :").append(e.getMessage()).toString());
            CallbackUtil.doCallback(callback, false, "网络异常");
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // The raw body text is passed to the app unparsed; an HTTP error status marks it as a failure.
            String result = response.body().string();
            CallbackUtil.doCallback(callback, response.isSuccessful(), result);
        } catch (Exception exp) {
            Logger.e(TAG, StringHelper.newBuilder("error:").append(exp.getMessage()).toString());
            CallbackUtil.doCallback(callback, false, "SUBMAIL返回值异常");
        }
    }
}
