/*
 * Runs an Alipay authorization off the main thread and hands the outcome to a callback on the main
 * thread. auth wraps the SDK's AuthTask.authV2 call in an AsyncTask that runs on this helper's own
 * pool. The raw result map is wrapped in an AuthResult. onPostExecute then calls onSuccess or
 * onFailure depending on its status and result code.
 */
package app.alipay;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import app.lib.common.thread.ThreadPoolFactory;

/**
 * 支付宝授权
 **/

public class AlipayAuthHelper {
    public final Activity activity;
    public ExecutorService executor;


    public AlipayAuthHelper(Activity activity) {
        this.activity = activity;
        // Each helper instance creates its own pool of size 5, so tasks started from one helper
        // share that pool only.
        executor = ThreadPoolFactory.create("AliPayAuthV2Task", 5);
    }

    public void auth(final String authInfo, final AuthCallback callback) {
        AsyncTask<String, Integer, AuthResult> task = new AsyncTask<String, Integer, AuthResult>() {
            @Override
            public AuthResult doInBackground(String... params) {
                // The SDK task is built on the pool thread from the Activity given to the
                // constructor, so that Activity must outlive the request.
                AuthTask authTask = new AuthTask(activity);
                Map<String, String> result = authTask.authV2(params[0], true);
                return new AuthResult(result, true);
            }

            @Override
            public void onPostExecute(AuthResult result) {
                // With a null callback the authorization still runs, and its result is dropped
                // here.
                if (callback == null) {
                    return;
                }
                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(result.getResultStatus(), "9000") && TextUtils.equals(result.getResultCode(), "200")) {
                    callback.onSuccess(result);
                } else {
                    // Only the status and memo reach the failure callback, so a caller cannot see
                    // the result code that made a 9000 status fail.
                    callback.onFailure(result.getResultStatus(), result.getMemo());
                }
            }
        };
        task.executeOnExecutor(executor, authInfo);
    }
}
