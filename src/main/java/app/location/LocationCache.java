/*
 * Process-wide holder of the latest AMap fix. update records the fix with a timestamp and with its
 * GPS coordinates converted through CoordTransform, and isExpired tells readers when that data is
 * too old.
 */
package app.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.DPoint;

import app.util.log.AppLog;

public class LocationCache {

    public static           LocationCache instance;
    public                  double        gpsLatitude;
    public                  double        gpsLongitude;
    public                  long          timestamp; // 采集经纬时间
    public                  AMapLocation  location;

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two racing
     * threads from each creating one.
     */
    public static LocationCache getInstance() {
        if (instance == null) {
            synchronized (LocationCache.class) {
                if (instance == null) {
                    instance = new LocationCache();
                }
            }
        }
        return instance;
    }

    public double getGpsLatitude() {
        return gpsLatitude;
    }

    public double getGpsLongitude() {
        return gpsLongitude;
    }

    public AMapLocation getLocation() {
        return location;
    }

    public boolean isExpired() {
        // Fifteen minutes is 900000 ms. Before the first update, timestamp is 0, so this returns
        // true.
        return (System.currentTimeMillis() - timestamp) > 1000 * 60 * 15;
    }

    public void update(AMapLocation location) {
        // The timestamp is set before conversion and location is assigned last, after the GPS
        // fields. A null location throws at getLatitude after only the timestamp has changed.
        timestamp = System.currentTimeMillis();
        DPoint gps = CoordTransform.transform(location.getLatitude(), location.getLongitude());
        gpsLatitude = gps.getLatitude();
        gpsLongitude = gps.getLongitude();
        AppLog.debug("MapDataManager save \n" +
                "latitude:" +
                location.getLatitude() +
                "  " +
                "longitude:" +
                location.getLongitude() +
                "  \n" +
                "gpsLatitude:" +
                gpsLatitude +
                "  " +
                "gpsLongitude:" +
                gpsLongitude);
        this.location = location;
    }
}
