package com.brisatix.webview.module;

import app.bridge.core.BridgeModule;

/**
 * Base of the H5 bridge modules: a module groups public static {@code @JsBridgeMethod} methods
 * under a name and is registered with {@code JsBridge.registerModule(Class)}.
 */
public abstract class H5BaseModule implements BridgeModule {

    /** The module's name on the JS side; by default the class's simple name. */
    public String moduleName() {
        return getClass().getSimpleName();
    }
}
