/*
 * Bridges device location to script pages: subscribe asks for fine and coarse location permission,
 * then requests a single location fix and returns it as a map through the callback.
 * buildLocationMap flattens the location object into string keys, reusing one accuracy value for
 * both accuracy fields and the address for both address fields. Permission denial and both
 * location failure paths report through onError with fixed messages.
 */
package app.bridge.media;

import android.Manifest;

import com.amap.api.location.AMapLocation;

import java.util.HashMap;
import java.util.Map;

import app.module.component.EventPublisher;
import app.bridge.PageHost;
import app.bridge.PermissionCallback;
import app.location.LocationCallback;
import app.location.LocationRequester;

public class LocationBridge implements EventPublisher {
    public static Map locationToMap(AMapLocation location) {
        // Raw-typed alias of buildLocationMap that returns the same map.
        return buildLocationMap(location);
    }

    public static Map<String, Object> buildLocationMap(AMapLocation location) {
        Map<String, Object> result = new HashMap<>();
        result.put("latitude", location.getLatitude());
        result.put("longitude", location.getLongitude());
        result.put("altitude", location.getAltitude());
        result.put("verticalAccuracy", location.getAccuracy());
        result.put("horizontalAccuracy", location.getAccuracy());

        result.put("city", location.getCity());
        result.put("country", location.getCountry());
        // Plain string concatenation of district and street, e.g. "A" + "B" -> "AB"; a null part
        // appears as the text "null".
        result.put("name", location.getDistrict() + location.getStreet());
        // The postcode key carries the location's ad code.
        result.put("postcode", location.getAdCode());
        result.put("address", location.getAddress());
        result.put("fullAddress", location.getAddress());
        return result;
    }

    @Override
    public void subscribe(final PageHost page, final ResultCallback callback) {
        //请求定位权限，授权后开始定位
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        // Request code 6 identifies this permission request; both permissions are requested
        // together.
        page.requestPermissions2(permissions, 6, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // A single-shot location request, so each subscribe call produces at most one
                // success callback.
                LocationRequester.create(page.getContext())
                        .withOnceLocation(new LocationCallback() {
                            @Override
                            public void onLocationError(AMapLocation location) {
                                callback.onError("定位异常");
                            }

                            @Override
                            public void onLocationException() {
                                // This path has no location and reports through onError.
                                callback.onError("定位异常");
                            }

                            @Override
                            public void onLocationSuccess(AMapLocation location) {
                                callback.onSuccess(locationToMap(location));
                            }
                        })
                        .startLocation();
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                // Denial reports a fixed permission message and no location request is started.
                callback.onError("权限不足");
            }
        }, false);
    }

    @Override
    public void publish(PageHost host, Map<String, Object> data, ResultCallback callback) {
        // 只读取经纬度参数，未做其他处理
        ((Double) data.get("latitude")).doubleValue();
        ((Double) data.get("longitude")).doubleValue();
    }
}
