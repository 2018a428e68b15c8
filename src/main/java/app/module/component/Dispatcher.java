/*
 * Contract with a single operation that takes a page and parameters, returns nothing and offers no
 * callback.
 */
package app.module.component;

import app.bridge.PageHost;

import java.util.Map;

/**
 * =========================================================================
 * 派发调度
 * =========================================================================
 */
public interface Dispatcher {
    void dispatch(PageHost pageHost, Map<String, Object> params);
}
