/*
 * Contract for subscribing a page to events and publishing parameters from a page. Both report
 * through a ResultCallback with separate success and error branches.
 */
package app.module.component;

import app.bridge.PageHost;

import java.util.Map;

/**
 * =========================================================================
 * 事件广播
 * =========================================================================
 */
public interface EventPublisher {
    void subscribe(PageHost pageHost, final ResultCallback callback);

    void publish(PageHost pageHost, Map<String, Object> params, ResultCallback callback);

    interface ResultCallback {
        void onSuccess(Object data);

        void onError(String error);
    }
}
