/*
 * Contract with one setup step that takes an Android Context and a parameter map and returns
 * nothing through any callback.
 */
package app.module.component;

import android.content.Context;

import java.util.Map;

/**
 * =========================================================================
 * Sdk初始化
 * =========================================================================
 */
public interface SdkInitializer {
    void init(Context context, Map<String, Object> params);
}
