/*
 * Receives one outcome of a LocationRequester run: a fix, a failed fix, or no fix.
 */
package app.location;

import com.amap.api.location.AMapLocation;

public interface LocationCallback {

    void onLocationSuccess(AMapLocation loc);

    void onLocationError(AMapLocation loc);

    void onLocationException();
}
