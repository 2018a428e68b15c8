/*
 * Contract for authentication: two boolean checks on a parameter map, direct token and user-info
 * getters, and a login request answered through a one-method callback with no error branch.
 */
package app.module.component;

import java.util.Map;

/**
 * =========================================================================
 * 认证提供
 * =========================================================================
 */
public interface AuthProvider {
    boolean isValid(Map<String, Object> params);

    boolean isAuthorized(Map<String, Object> params);

    String getToken();

    Map<String, Object> getUserInfo();

    void requestLogin(ResultCallback callback);

    interface ResultCallback {
        void onResult(Object data);
    }
}
