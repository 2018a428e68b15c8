/*
 * Asks for fine and coarse location under request code 6, then, once granted, makes a single
 * location request and replies to the page. Success and location errors both send the AMapLocation
 * object, an exception sends "exception", and a denial sends "permission denied". So unlike the
 * other modules' permission requests, a denial here also answers the page.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.Manifest;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.webview.module.H5BaseModule;

import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.WebViewHost;
import app.webview.host.PermissionCallback;
import app.location.LocationRequester;
import app.location.LocationCallback;

import org.json.JSONObject;

public class LocationModule extends H5BaseModule {
    @Override
    public String moduleName() {
        return "location";
    }

    @JsBridgeMethod
    public static void wLocation(final WebViewHost host, JSONObject jsonParam, final BridgeResponder callback) {
        final Context context = host.getContext();
        host.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 6,
                new PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        // withOnceLocation asks for a single fix, and exactly one of the three
                        // callbacks below sends the reply.
                        LocationRequester.create(context).withOnceLocation(new LocationCallback() {
                            @Override
                            public void onLocationError(AMapLocation aMapLocation) {
                                // The error reply carries the whole AMapLocation, so the page
                                // receives the same object type as on success and must tell the
                                // two apart by the fail status.
                                callback.sendResult(H5JSBridgeCallback.applyFail(aMapLocation));
                            }

                            @Override
                            public void onLocationException() {
                                callback.sendResult(H5JSBridgeCallback.applyFail("exception"));
                            }

                            @Override
                            public void onLocationSuccess(AMapLocation aMapLocation) {
                                callback.sendResult(H5JSBridgeCallback.applySuccess(aMapLocation));
                            }
                        }).startLocation();
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {
                        callback.sendResult(H5JSBridgeCallback.applyFail("permission denied"));
                    }
                }, false);
    }
}
