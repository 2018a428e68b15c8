/*
 * Provides the device location, reusing a cached fix when it is still fresh and otherwise starting
 * a new location request. request first consults LocationCache. On a miss or expiry it shows
 * loading and starts a LocationRequester on the application context, and each callback hides
 * loading and reports onError or onSuccess. A successful fix is logged through reportLocation and
 * written to the cache before the caller is notified, so a later request within the cache's
 * validity skips the lookup.
 */
package app.presenter2;

import com.amap.api.location.AMapLocation;
import com.brisatix.util.app.BaseApplication;
import com.brisatix.util.system.OSUtils;

import java.util.HashMap;
import java.util.Map;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.location.LocationCache;
import app.location.LocationCallback;
import app.location.LocationRequester;
import app.monitor.MonitorFacade;

public class LocationPresenter extends BaseMvpPresenter<LocationPresenter.Request, LocationPresenter.Response2> {

    public LocationPresenter(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    public LocationPresenter() {
    }

    @Override
    public void request(Request request) {
        //持有缓存
        AMapLocation location = LocationCache.getInstance().getLocation();
        // With a cached, unexpired fix the callback gets it at once and no loading is shown; with
        // none, or an expired one, a new lookup runs.
        if (location == null || LocationCache.getInstance().isExpired()) {
            //显示loading
            showLoading();
            //执行请求
            LocationRequester.create(BaseApplication.getInstance())
                    .setCallback(new LocationCallback() {
                        @Override
                        public void onLocationError(AMapLocation location) {
                            // Both failure callbacks report onError with a null argument, so error
                            // handlers cannot rely on a cause being passed.
                            getCallback().onError(null);
                            //隐藏loading
                            hideLoading();
                        }

                        @Override
                        public void onLocationException() {
                            getCallback().onError(null);
                            //隐藏loading
                            hideLoading();
                        }

                        @Override
                        public void onLocationSuccess(AMapLocation location) {
                            reportLocation(location);
                            // Caching before onSuccess means code reacting to the success already
                            // sees this fix in LocationCache.
                            LocationCache.getInstance().update(location);
                            //隐藏loading
                            hideLoading();
                            //通知外部
                            getCallback().onSuccess(new Response2(location));
                        }
                    })
                    .start();
        } else {
            getCallback().onSuccess(new Response2(location));
        }
    }


    public static class Request implements ApiCall.Params {
    }

    public static class Response2 implements ApiCall.Result {
        public final AMapLocation location;

        public Response2(AMapLocation location) {
            this.location = location;
        }

        public AMapLocation getLocation() {
            return location;
        }
    }


    /**
     * Logs the fix to MonitorFacade under the key locTouch, and a null location is skipped
     * silently. The map holds eight entries: two coordinates, five address fields, and jailbroken,
     * which is 1 when OSUtils.isRooted is true and 0 otherwise.
     */
    public void reportLocation(AMapLocation location) {
        if (location != null) {
            Map<String, Object> params = new HashMap<>(8);
            params.put("latitude", location.getLatitude());
            params.put("longitude", location.getLongitude());
            params.put("province", location.getProvince());
            params.put("city", location.getCity());
            params.put("district", location.getDistrict());
            params.put("street", location.getStreet());
            params.put("address", location.getAddress());
            params.put("jailbroken", OSUtils.isRooted() ? 1 : 0);
            MonitorFacade.logSimple("locTouch", params);
        }
    }
}
