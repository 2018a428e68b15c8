/*
 * Contract for handling a page's action. invoke reports asynchronously through ResultCallback's
 * success or error branch, transform returns a map directly, and release takes only the page.
 */
package app.module.component;

import app.bridge.PageHost;

import java.util.Map;

/**
 * =========================================================================
 * 数据读写
 * =========================================================================
 */
public interface ActionHandler {
    void invoke(PageHost pageHost, Map<String, Object> params, ResultCallback callback);

    Map<String, Object> transform(PageHost pageHost, Map<String, Object> params);

    void release(PageHost pageHost);

    interface ResultCallback {
        void onSuccess(Object data);

        void onError(String error);
    }
}
