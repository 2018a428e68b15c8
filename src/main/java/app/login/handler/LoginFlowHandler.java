/*
 * Single entry point each login step implements: context, parameter map, callback.
 */
package app.login.handler;

import android.content.Context;

import java.util.Map;

/**
 * 执行登录流程
 */
public interface LoginFlowHandler {
    void start(Context context, Map<String, Object> data, LoginCallback loginCallback);
}
