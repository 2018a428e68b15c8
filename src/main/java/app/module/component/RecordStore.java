/*
 * Contract for page-scoped record operations. Seven of them share one shape: they take a page and
 * a parameter map and answer asynchronously through ResultCallback's success or error branch.
 */
package app.module.component;

import app.bridge.PageHost;

import java.util.Map;

/**
 * =========================================================================
 * 记录存储
 * =========================================================================
 */
public interface RecordStore {
    void create2(PageHost pageHost, Map<String, Object> params, final ResultCallback callback);

    /**
     * The only operation here with neither a page nor parameters; its outcome still arrives
     * through the shared ResultCallback.
     */
    void bind(ResultCallback callback);

    void update(PageHost pageHost, Map<String, Object> params, final ResultCallback callback);

    void delete(PageHost pageHost, Map<String, Object> params, final ResultCallback callback);
 void query(PageHost pageHost, Map<String, Object> params, final ResultCallback callback);
    void transfer(PageHost pageHost, Map<String, Object> params, final ResultCallback callback);
    void refresh(PageHost pageHost, Map<String, Object> params, final ResultCallback callback);
    void cancel(PageHost pageHost, Map<String, Object> params, final ResultCallback callback);

    interface ResultCallback {
        void onSuccess(Object data);

        void onError(String error);
    }
}
