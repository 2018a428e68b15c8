/*
 * Contract for controlling page-scoped tasks. Most operations take a page, parameters and a
 * ResultCallback whose single onResult carries any outcome untyped, while stop and abort take only
 * the page.
 */
package app.module.component;

import app.bridge.PageHost;

import java.util.Map;

/**
 * =========================================================================
 * 任务运行
 * =========================================================================
 */
public interface TaskRunner {
    void start(PageHost pageHost, Map<String, Object> params, ResultCallback callback);
    void stop(PageHost pageHost);
    void pause(PageHost pageHost, Map<String, Object> params, ResultCallback callback);
    void resume(PageHost pageHost, Map<String, Object> params, ResultCallback callback);
    void retry(PageHost pageHost, Map<String, Object> params, ResultCallback callback);
    void poll(PageHost pageHost, Map<String, Object> params, ResultCallback callback);
    void abort(PageHost pageHost);

    void push(PageHost pageHost, Map<String, Object> params, ResultCallback callback);
    /**
     * The only operation here with no page, parameters or callback.
     */
    void flush();
    void pull(PageHost pageHost, Map<String, Object> params, ResultCallback callback);

    interface ResultCallback {
        void onResult(Object data);
    }
}
