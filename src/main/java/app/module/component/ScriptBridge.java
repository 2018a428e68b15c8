/*
 * Contract to execute a page's request with parameters and to register a callback without a page.
 * Both report through ErrorCallback, which has success and error branches.
 */
package app.module.component;

import app.bridge.PageHost;

import java.util.Map;

/**
 * =========================================================================
 * 脚本桥
 * =========================================================================
 */
public interface ScriptBridge {
    void execute(PageHost pageHost, Map<String, Object> params, ErrorCallback callback);

    void register(ErrorCallback callback);

    interface ErrorCallback {
        void onSuccess(Object data);

        void onError(String error);
    }
}
