/*
 * Runs AMap location requests and reports the outcome to a LocationCallback. A caller picks a mode
 * with withOnceLocation or setListener (single fix) or with withTimeout (repeated attempts until
 * success or the timer fires), then calls start. The listener records lastLocation and stops on
 * success, and the timer path reports lastLocation as an error. stop disposes the timer and
 * destroys the client, which only the constructor creates.
 */
package app.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.concurrent.TimeUnit;

import app.util.log.AppLog;
import io.reactivex.Observable;

public class LocationRequester {

    public AMapLocationClient client;
    public io.reactivex.disposables.Disposable subscription;
    public int                timeoutMillis;
    public AMapLocation       lastLocation;

    public LocationRequester(Context context) {
        client = new AMapLocationClient(context.getApplicationContext());
        timeoutMillis = 0;
    }

    private AMapLocationClientOption buildOption(boolean once) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // The 2000 ms interval only matters in continuous mode, where withTimeout keeps polling
        // until a fix succeeds.
        option.setInterval(2000);
        option.setNeedAddress(true);
        option.setOnceLocation(once);
        option.setOnceLocationLatest(once);
        return option;
    }

    public static LocationRequester create(Context context) {
        return new LocationRequester(context);
    }

    public LocationRequester withTimeout(final int timeoutMillis, final LocationCallback callback) {
        // The timer starts here, not in start, so the timeout counts from configuration.
        // Continuous mode means failed fixes are only logged while waiting.
        this.timeoutMillis = timeoutMillis;
        setListener(callback, false);
        subscription = Observable.timer(timeoutMillis, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                if (null != callback) {
                    // lastLocation may be null or a failed fix, depending on what the listener
                    // last received.
                    callback.onLocationError(lastLocation);
                }
                stop();
            }

            @Override
            public void onError(Throwable e) {
                if (null != callback) {
                    callback.onLocationException();
                }
                stop();
            }

            @Override
            public void onComplete() {

            }
        });
        return this;
    }

    public LocationRequester withOnceLocation(final LocationCallback callback) {
        return setListener(callback, true);
    }

    /** One fix, reported to callback (null: just kept as the last location). */
    public LocationRequester setListener(final LocationCallback callback) {
        return setListener(callback, true);
    }

    public LocationRequester setListener(final LocationCallback callback, final boolean once) {
        client.setLocationOption(buildOption(once));
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation loc) {
                if (null != loc) {
                    // Kept even for failed fixes so that the timeout path can report it.
                    lastLocation = loc;
                    StringBuffer sb = new StringBuffer();
                    if (loc.getErrorCode() == 0) {
                        sb.append("定位成功" + "\n");
                        if (callback != null) {
                            callback.onLocationSuccess(loc);
                        }
                        // Success stops in both modes, and stop also disposes the pending timer,
                        // so onLocationError cannot follow a success.
                        stop();
                    } else {
                        sb.append("定位失败" + "\n");
                        // In continuous mode a failure only reaches the log. In once mode, stop
                        // runs only when a callback exists.
                        if (once) {
                            if (callback != null) {
                                callback.onLocationError(loc);
                                stop();
                            }
                        }
                    }
                    sb.append("回调时间: " + DateFormatter.format(System
                                    .currentTimeMillis(),
                            "yyyy-MM-dd HH:mm:ss") + "\n");
                    AppLog.debug(sb.toString());
                } else {
                    // A null result is reported only in once mode and only when there is a
                    // callback.
                    if (once) {
                        if (callback != null) {
                            callback.onLocationException();
                            stop();
                        }
                    }
                }

            }
        });
        return this;
    }

    /** One fix reported to callback (see withOnceLocation); start() runs it. */
    public LocationRequester setCallback(final LocationCallback callback) {
        return withOnceLocation(callback);
    }

    public LocationRequester setLocationCallback(final LocationCallback callback) {
        return withOnceLocation(callback);
    }

    /** Keeps trying until a fix or timeoutMillis (see withTimeout); start() runs it. */
    public LocationRequester requestLocation(final int timeoutMillis, final LocationCallback callback) {
        return withTimeout(timeoutMillis, callback);
    }

    public void start() {
        startLocation();
    }

    public void startLocation() {
        client.startLocation();
    }

    public void stop() {
        // Disposing first keeps the timer from firing after a stop that the listener triggered.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        if (client != null) {
            client.stopLocation();
            // The client is destroyed here and this class never recreates it; use a new requester
            // for another request.
            client.onDestroy();
        }
    }
}
