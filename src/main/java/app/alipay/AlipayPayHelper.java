/*
 * Starts an Alipay payment off the main thread and reports the outcome to a callback on the main
 * thread. pay runs the SDK's PayTask.payV2 on an AsyncTask scheduled on this helper's own pool. It
 * wraps the returned map in a PayResult. onPostExecute then classifies it by status alone and
 * picks onSuccess or onFailure.
 */
package app.alipay;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import app.lib.common.thread.ThreadPoolFactory;

/**
 * 支付宝支付接口
 */

public class AlipayPayHelper {
    public ExecutorService executor;
    public final Activity activity;

    public AlipayPayHelper(Activity activity) {
        this.activity = activity;
        // Each helper instance creates its own five-thread pool named for payment tasks.
        executor = ThreadPoolFactory.create("AliPayV2Task", 5);
    }

    public void pay(final String orderInfo, final PayCallback callback) {
        AsyncTask<String, Integer, PayResult> task = new AsyncTask<String, Integer, PayResult>() {
            @Override
            public PayResult doInBackground(String... params) {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(params[0], true);
                return new PayResult(result);
            }

            @Override
            public void onPostExecute(PayResult payResult) {
                // A null callback does not cancel the payment; its result is simply not delivered.
                if (callback == null) {
                    return;
                }
                // Both "9000" and "8000" count as success here. Any other status, including a null
                // one, goes to onFailure with the status and memo.
                if (TextUtils.equals(payResult.getResultStatus(), "9000") || TextUtils.equals(payResult.getResultStatus(), "8000")) {
                    callback.onSuccess(payResult);
                } else {
                    callback.onFailure(payResult.getResultStatus(), payResult.getMemo());
                }
            }
        };
        task.executeOnExecutor(executor, orderInfo);

    }


}
