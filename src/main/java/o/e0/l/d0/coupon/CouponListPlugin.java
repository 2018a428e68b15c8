/*
 * Fetches the coupon list page for a plugin. The caller's parameter map is tagged with a fixed
 * plugin code, serialised to JSON and sent through the plugin URL use case. On success the
 * callback gets the returned title and the returned URL with its parameters filled in; on failure
 * it gets the error's string form.
 */
package o.e0.l.d0.coupon;

import java.util.Map;

import async.task.TaskRunner;
import app.coupon.CouponDataSource;
import app.base.ErrorObserver;
import app.config2.UrlUtils;
import app.remote.usecase.PluginUrlUseCase;
import app.json.GsonHelper;

public class CouponListPlugin implements CouponDataSource {
    @Override
    public void fetch(Map<String, Object> map, CouponDataSource.Callback callback) {
        // Writes into the caller's map, so the plugin code is still in the map after this call.
        map.put("plugin_code", "coupon_usable_List_plugin");
        TaskRunner.direct().startTask(new PluginUrlUseCase(), new PluginUrlUseCase.Request(GsonHelper.toJson(map)), new ErrorObserver<PluginUrlUseCase.Response2>() {
            @Override
            public void onError(Throwable error) {
                // The base error handler runs first; only then is the caller told.
                super.onError(error);
                callback.onError(error.toString());
            }

            @Override
            public void onSuccess(PluginUrlUseCase.Response2 response2) {
                callback.onResult(response2.getUrl().getData().getTitle(), UrlUtils.fillParams(response2.getUrl().getData().getUrl()));
            }
        });
    }
}
