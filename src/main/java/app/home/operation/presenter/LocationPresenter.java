/*
 * Requests a device location once and reports the outcome to analytics together with bank card
 * details from the request. execute starts a LocationRequester with 5000 and a callback. Each of
 * the three callback outcomes goes through notifyLocation into publishLocation: success and error
 * pass the AMapLocation, and an exception passes null. publishLocation sends coordinates to
 * SensorsDataAPI when both are positive, picks an address, and tracks a user business action.
 */
package app.home.operation.presenter;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.brisatix.util.app.BaseApplication;

import app.base.BaseMvpPresenter;

import app.location.LocationCallback;

import app.location.LocationRequester;

import app.util3.EventTracker;

import async.task.ApiCall;

public class LocationPresenter extends BaseMvpPresenter<LocationPresenter.LocationRequest, LocationPresenter.LocationResponse> {

    public LocationPresenter() {
    }

    @Override
    public void execute( LocationPresenter.LocationRequest param ) {
        // The application context is used instead of a caller's context, so the request does not
        // hold an Activity.
        LocationRequester.create( BaseApplication.getInstance().getApplicationContext() )
                .requestLocation( 5000, new LocationCallback() {
                    @Override
                    public void onLocationSuccess( AMapLocation location ) {
                        LocationPresenter.notifyLocation( LocationPresenter.this, param, location );
                    }

                    @Override
                    public void onLocationError( AMapLocation location ) {
                        // The error path also passes the location object, so publishLocation still
                        // reads coordinates and an address from it.
                        LocationPresenter.notifyLocation( LocationPresenter.this, param, location );
                    }

                    @Override
                    public void onLocationException() {
                        LocationPresenter.notifyLocation( LocationPresenter.this, param, null );
                    }
                } ).start();
    }

    public static void notifyLocation( LocationPresenter presenter, LocationRequest param, AMapLocation location ) {
        presenter.publishLocation( param, location );
    }

    private void publishLocation( LocationRequest request, AMapLocation aMapLocation ) {
        String address = null;
        if ( aMapLocation != null ) {
            // Both values must be strictly positive: latitude 31.2 with longitude 121.5 is
            // reported, while a latitude of 0 or any negative longitude skips the GPS update.
            if ( aMapLocation.getLatitude() > 0 && aMapLocation.getLongitude() > 0 ) {
                SensorsDataAPI.sharedInstance().setGPSLocation( aMapLocation.getLatitude(), aMapLocation.getLongitude() );
            }
            // The address is still taken when the coordinate check fails, as long as a location
            // object exists.
            address = pickAddress( aMapLocation );
        }

        // Tracking happens on every outcome; when the location is null or has no text fields, the
        // address argument is null.
        EventTracker.trackUserBusinessAction(
                LocationRequest.getBankCardNo( request ),
                LocationRequest.getCardHolder( request ),
                LocationRequest.getBankName( request ),
                LocationRequest.getBranch( request ),
                address );

    }

    // First non-empty of address, POI name, AOI name and description
    private String pickAddress( AMapLocation aMapLocation ) {
        if ( !TextUtils.isEmpty( aMapLocation.getAddress() ) ) {
            return aMapLocation.getAddress();
        } else if ( !TextUtils.isEmpty( aMapLocation.getPoiName() ) ) {
            return aMapLocation.getPoiName();
        } else if ( !TextUtils.isEmpty( aMapLocation.getAoiName() ) ) {
            return aMapLocation.getAoiName();
        } else if ( !TextUtils.isEmpty( aMapLocation.getDescription() ) ) {
            return aMapLocation.getDescription();
        }
        // Reached when all four fields are empty or null.
        return null;
    }

    public static class LocationResponse implements ApiCall.Result {
    }

    /**
     * Only bankCardNo and branch are set by the constructor; cardHolder and bankName stay null
     * unless the with methods are called, and those return this so they can be chained.
     */
    public static class LocationRequest implements ApiCall.Params {
        public String bankCardNo;
        public String cardHolder;
        public String bankName;
        public String branch;

        public LocationRequest( String bankCardNo, String branch ) {
            this.bankCardNo = bankCardNo;
            this.branch = branch;
        }

        /**
         * These static getters read the fields directly, so passing a null request throws a
         * NullPointerException.
         */
        public static String getBankCardNo( LocationRequest request ) {
            return request.bankCardNo;
        }

        public static String getCardHolder( LocationRequest request ) {
            return request.cardHolder;
        }

        public static String getBankName( LocationRequest request ) {
            return request.bankName;
        }

        public static String getBranch( LocationRequest request ) {
            return request.branch;
        }

        public LocationRequest withBankName( String bankName ) {
            this.bankName = bankName;
            return this;
        }

        public LocationRequest withCardHolder( String cardHolder ) {
            this.cardHolder = cardHolder;
            return this;
        }

    }
}
