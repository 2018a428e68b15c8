/*
 * Reports the device location, along with merchant, store and device details, to
 * UsersApi.saveUserAction. requestLocation either reuses the cached AMap location or starts a
 * LocationRequester, whose LocationCallback reports once the fix succeeds or fails. reportLocation
 * flattens an AMapLocation into strings and sends nulls when there is no fix. uploadLocation adds
 * brand, model, IMEI, network type, IP address and carrier before sending. A successful fix also
 * refreshes LocationCache for later type 0 requests.
 */
package app.presenter2;

import com.amap.api.location.AMapLocation;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.util.app.BaseApplication;

import java.math.BigDecimal;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.cache.local.UserManager;
import app.device.DeviceInfo2;
import app.device.NetworkUtils;
import app.loading.LoadingView2;
import app.location.LocationCache;
import app.location.LocationRequester;
import app.remote.api.UsersApi;
import app.ui.state.paging.ViewController;
import app.util.log.AppLog;
import async.task.ApiCall;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LocationReportTask extends BaseMvpPresenter<LocationReportTask.Params, LocationReportTask.Result> {

    private void uploadLocation(int type, String longitude, String latitude,
                                String province, String city, String county, String poiName,
                                String merchantId, String operatorId, String saasToken) {
        // Device and network fields are read from the application context at each upload, not from
        // state held by the task. The observer's onNext has an empty body, so the response is not
        // handed to the task callback.
        UsersApi.getInstance().saveUserAction(type,
                longitude, latitude, province, city, county, poiName,
                merchantId, operatorId, saasToken,
                DeviceInfo2.getBrand(), DeviceInfo2.getModel(),
                DeviceInfo2.getImei(BaseApplication.getInstance()),
                NetworkUtils.getNetworkType(BaseApplication.getInstance()),
                NetworkUtils.getIpAddress(BaseApplication.getInstance()),
                NetworkUtils.getCarrierName(BaseApplication.getInstance()))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<BooleanResponse>(this, getView(), getDataView()) {
            @Override
            public void onNext(BooleanResponse response) {
            }
        });
    }

    private void reportLocation(int type, final String merchantId, final String operatorId, final String saasToken, AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Going through Double.toString keeps the short decimal form. For example, a longitude
            // of 116.397 stays "116.397", whereas new BigDecimal(double) would expand the binary
            // value into many digits.
            BigDecimal lng = new BigDecimal(Double.toString(aMapLocation.getLongitude()));
            BigDecimal lat = new BigDecimal(Double.toString(aMapLocation.getLatitude()));

            uploadLocation(type,
                    lng.toString(), lat.toString(),
                    aMapLocation.getProvince(), aMapLocation.getCity(),
                    aMapLocation.getDistrict(), aMapLocation.getAddress(),
                    merchantId, operatorId, saasToken);
        } else {
            // Without a location the upload still happens, with every coordinate and address field
            // null. The merchant, operator and token values are therefore reported either way.
            uploadLocation(type, null, null, null, null, null, null, merchantId, operatorId, saasToken);
        }
    }

    public LocationReportTask() {
    }

    public LocationReportTask(LoadingView2 loadingView, ViewController dataView) {
        super(loadingView, dataView);
    }

    @Override
    public void execute(Params params) {
        // The params' merchantId is passed as requestLocation's saasToken argument. The merchant
        // id that is actually sent comes from UserManager's current user.
        requestLocation(Params.getType(params), Params.getMerchantId(params));
    }

    public static void callReportLocation(LocationReportTask task, int type, String merchantId, String operatorId, String saasToken, AMapLocation aMapLocation) {
        task.reportLocation(type, merchantId, operatorId, saasToken, aMapLocation);
    }

    public void requestLocation(int type, String saasToken) {
        final AMapLocation aMapLocation = LocationCache.getInstance().getLocation();
        // Only type 0 may reuse a cached location. Any other type, or an empty cache, triggers a
        // fresh location request, so those reports wait for the locator.
        if (aMapLocation != null && type == 0) {
            // The operator id is taken from the current store id. getUser() is dereferenced
            // directly, so this path needs a logged-in user.
            reportLocation(type, UserManager.getInstance().getUser().merchant.id,
                    UserManager.getInstance().getCurrentStoreId(), saasToken, aMapLocation);
        } else {
            LocationRequester.create(BaseApplication.getInstance()).setLocationCallback(new LocationCallback(type, UserManager.getInstance().getUser().merchant.id,
                    UserManager.getInstance().getCurrentStoreId(), saasToken)).start();
        }
    }

    public static class Params implements ApiCall.Params {

        public int type;
        public String merchantId;

        public Params(int type) {
            this.type = type;
        }

        public Params(int type, String merchantId) {
            this.type = type;
            this.merchantId = merchantId;
        }

        public static int getType(Params params) {
            return params.type;
        }

        public static String getMerchantId(Params params) {
            return params.merchantId;
        }
    }

    public static class Result implements ApiCall.Result {

        public final BooleanResponse response;

        public Result(BooleanResponse response) {
            this.response = response;
        }

        public BooleanResponse getResponse() {
            return response;
        }
    }

    /**
     * Captures the report arguments at request time, so a change of user or store while the
     * locator runs does not alter what gets reported.
     */
    public class LocationCallback implements app.location.LocationCallback {

        public int type;
        public String merchantId;
        public String operatorId;
        public String saasToken;

        public LocationCallback(int type, String merchantId, String operatorId, String saasToken) {
            this.type = type;
            this.merchantId = merchantId;
            this.operatorId = operatorId;
            this.saasToken = saasToken;
        }

        @Override
        public void onLocationError(AMapLocation aMapLocation) {
            // The error code, info and detail text go only to the debug log. The report itself
            // then goes out with a null location.
            String errText = "错误码:" + aMapLocation.getErrorCode()
                    + "\n错误信息:" + aMapLocation.getErrorInfo()
                    + "\n错误描述:" + aMapLocation.getLocationDetail()
                    + "\n";
            AppLog.debug("onLocationError:" + errText);

            callReportLocation(LocationReportTask.this, type, merchantId, operatorId, saasToken, null);
        }

        @Override
        public void onLocationException() {
            timber.log.Timber.w("onLocationException");
            callReportLocation(LocationReportTask.this, type, merchantId, operatorId, saasToken, null);
        }

        @Override
        public void onLocationSuccess(AMapLocation aMapLocation) {
            callReportLocation(LocationReportTask.this, type, merchantId, operatorId, saasToken, aMapLocation);
            // The cache is updated after the report has been started, so the fresh fix becomes
            // available to later type 0 calls.
            LocationCache.getInstance().update(aMapLocation);
        }
    }

}
