/*
 * Contract for launch, install and open requests against an Android Context. Each is answered
 * through a one-method ResultCallback that carries one untyped result and has no separate error
 * path, while collect returns a map directly from an initial configuration.
 */
package app.module.component;

import android.content.Context;

import java.util.Map;

/**
 *  =========================================================================
 *  应用启动
 *  =========================================================================
 */
public interface AppLauncher {
    void launch(Context context, Map<String, Object> params, ResultCallback callback);

    void install(Context context, Map<String, Object> params, ResultCallback callback);

    void open(Context context, Map<String, Object> params, ResultCallback callback);

    Map<String, Object> collect(Context context, Map<String, Object> initialConfig);

    interface ResultCallback {
        void onResult(Object result);
    }
}
