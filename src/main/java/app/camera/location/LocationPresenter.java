/*
 * Image filter step that fills an ImageData with a save directory and the device's location, then
 * hands it on through the FilterCallback. The location request is asynchronous. onComplete is
 * called from whichever of the three location callbacks fires, so the chain continues even when no
 * fix is obtained. The AMapLocation is kept as an extra under LOCATION_EXTRA_KEY, the same key
 * SamplePhotoPresenter looks up in a photo result's extras.
 */
package app.camera.location;

import com.amap.api.location.AMapLocation;
import com.brisatix.util.app.BaseApplication;

import app.camera.filter.BaseFilter;
import app.camera.filter.FilterCallback;
import app.camera.filter.ImageData;
import app.device.ui.AppUtils;
import app.location.LocationCallback;
import app.location.LocationRequester;

public class LocationPresenter extends BaseFilter {

    public static final String LOCATION_EXTRA_KEY = "amap_location";

    @Override
    public void prepare(final ImageData imageData, final FilterCallback callback) {
        super.prepare(imageData, callback);
    }

    @Override
    public void execute(final ImageData imageData, final FilterCallback callback) {
        // 保存路径
        imageData.setDirectory(AppUtils.getPicturesDirectory(BaseApplication.getInstance().getApplicationContext()).getAbsolutePath());
        // The directory is set before the request starts, so it is present whatever the location
        // outcome; the timeout bounds how long the filter chain waits.
        LocationRequester.create(BaseApplication.getInstance().getApplicationContext())
                .withTimeout(5000, new LocationCallback() {
                    @Override
                    public void onLocationSuccess(AMapLocation location) {
                        if (location != null) {
                            imageData.setLongitude(location.getLongitude());
                            imageData.setLatitude(location.getLatitude());
                            imageData.putExtra(LOCATION_EXTRA_KEY, location);
                        }
                        callback.onComplete(imageData);
                    }

                    // An error callback may still carry a location object; when it does, its
                    // coordinates and the object are kept just as on success.
                    @Override
                    public void onLocationError(AMapLocation location) {
                        if (location != null) {
                            imageData.setLongitude(location.getLongitude());
                            imageData.setLatitude(location.getLatitude());
                            imageData.putExtra(LOCATION_EXTRA_KEY, location);
                        }
                        callback.onComplete(imageData);
                    }

                    @Override
                    public void onLocationException() {
                        callback.onComplete(imageData);
                    }

                }).start();
    }
}
