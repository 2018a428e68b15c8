package app.location.core;

import com.amap.api.location.AMapLocation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.location.LocationCache;
import app.location.LocationCallback;
import app.location.LocationRequester;

/**
 * The location module's manager. Network locating asks the app's location client for one fix and
 * keeps it in LocationCache, where the app reads the last location.
 * Keeps the session records (SessionTimer) that the locators submit once a request has ended.
 */
public class LocationManager {

    private static LocationManager instance;

    public final List<SessionTimer> sessions = new CopyOnWriteArrayList<>();

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public void startNetworkLocating() {
        LocationRequester.create(com.baidu.location.f.d()).withOnceLocation(new LocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation loc) {
                LocationCache.getInstance().update(loc);
            }

            @Override
            public void onLocationError(AMapLocation loc) {
            }

            @Override
            public void onLocationException() {
            }
        }).start();
    }

    public void submit(SessionTimer timer) {
        sessions.add(timer);
    }
}
