/*
 * Contract for page-scoped remote calls: one takes a URL and two take a data map. All three report
 * through a raw ResultListener2, so the response arrives untyped and failures arrive as
 * BrisatixError.
 */
package app.module.component;

import app.bridge.PageHost;
import invoker.ResultListener2;

import java.util.Map;

/**
 * =========================================================================
 * 远程读取
 * =========================================================================
 */
public interface RemoteFetcher {
    void fetch(PageHost pageHost, String url, ResultListener2 listener);

    void submit(PageHost pageHost, Map<String, Object> data, ResultListener2 listener);

    void sync(PageHost pageHost, Map<String, Object> data, ResultListener2 listener);
}
