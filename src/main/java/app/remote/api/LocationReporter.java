/*
 * Turns the outcome of a location request into a user-action report sent to the server. The
 * constructor captures an action type, scene, page and extra string, and each of the three
 * callbacks reports with those values. A success passes the fix along, while an error or exception
 * passes no location. Each report adds the device brand, model, IMEI, network type and Wi-Fi
 * details and goes out through UsersApi.saveUserAction without waiting for a reply. Only a
 * successful fix also updates the shared LocationCache.
 */
package app.remote.api;

import app.location.LocationCache;
import app.location.LocationCallback;
import app.device.DeviceInfo2;
import app.device.NetworkUtils;
import app.util.log.AppLog;

import com.amap.api.location.AMapLocation;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.util.app.BaseApplication;

/**
 * Location reporter
 */
public class LocationReporter implements LocationCallback {

    /**
     * These fields are public and mutable, and they are read when a callback fires, so changing
     * one after construction changes the next report.
     */
    public int locationType;

    public String scene;

    public String page;

    public String extra;

    public LocationReporter(int locationType, String scene, String page, String extra) {
        this.locationType = locationType;
        this.scene = scene;
        this.page = page;
        this.extra = extra;
    }

    @Override
    public void onLocationError(AMapLocation error) {
        // The code, info and detail of the error are joined into one log line for debugging only;
        // none of them reach the server report, which carries no location.
        String errorMsg = "错误码:" + error.getErrorCode() + "\n";
        errorMsg += "错误信息:" + error.getErrorInfo() + "\n";
        errorMsg += "错误描述:" + error.getLocationDetail() + "\n";
        AppLog.debug("onLocationError:" + errorMsg);
        reportLocation(locationType, scene, page, extra, null);
    }

    @Override
    public void onLocationException() {
        timber.log.Timber.w("onLocationException");
        reportLocation(locationType, scene, page, extra, null);
    }

    @Override
    public void onLocationSuccess(AMapLocation loc) {
        reportLocation(locationType, scene, page, extra, loc);
        // The cache is touched only on success, so the error and exception paths leave the last
        // good fix in place.
        LocationCache.getInstance().update(loc);
    }

    /**
     * These parameters shadow the fields of the same name, and every caller here passes the fields
     * themselves.
     */
    private void reportLocation(int locationType, String scene, String page, String extra, AMapLocation loc) {
        if (loc != null) {
            // The coordinates become strings through String.valueOf, so a longitude of 120.15 is
            // sent as "120.15".
            saveLocationAction(
                    locationType,
                    String.valueOf(loc.getLongitude()),
                    String.valueOf(loc.getLatitude()),
                    loc.getProvince(),
                    loc.getCity(),
                    loc.getDistrict(),
                    loc.getAddress(),
                    scene,
                    page,
                    extra
            );
        } else {
            // Without a fix all six location arguments are null, but the report is still sent so
            // that the scene, page and extra are recorded.
            saveLocationAction(
                    locationType,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    scene,
                    page,
                    extra);
        }
    }

    private void saveLocationAction(int locationType, String longitude, String latitude, String locationProvince,
                                    String locationCity, String locationDistrict, String locationAddress, String scene,
                                    String page, String extra) {
        // The subscriber that subscribeWith returns is dropped and both of its handlers are empty,
        // so the response and any failure are ignored.
        UsersApi.getInstance().saveUserAction(
                locationType,
                longitude,
                latitude,
                locationProvince,
                locationCity,
                locationDistrict,
                locationAddress,
                scene,
                page,
                extra,
                DeviceInfo2.getBrand(),
                DeviceInfo2.getModel(),
                DeviceInfo2.getImei(BaseApplication.getInstance()),
                NetworkUtils.getNetworkType(BaseApplication.getInstance()),
                NetworkUtils.getWifiName(BaseApplication.getInstance()),
                NetworkUtils.getWifiMac(BaseApplication.getInstance())
        ).subscribeWith(new LoadingSubscriber<BooleanResponse>(BaseApplication.getInstance()) {

            @Override
            public void onNext(@io.reactivex.annotations.NonNull BooleanResponse response) {
                // Nothing here
            }

            @Override
            public void onError(Throwable e) {
                // Nothing here
            }
        });
    }


}
