/*
 * Handles the rater route by showing the app-rating popup, tagged with an identifier when the
 * route arguments contain one. handleRoute never calls the callback.
 */
package com.brisatix.rennevel.router.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.route.IBrisatixProvider;

import java.util.Map;

import app.popup.rate.AppRatePopup;
import app.router.RouteCallback;

@Route(path = "/app/rater")
public class AppRaterImpl implements IBrisatixProvider {

  @Override
  public void init(Context context) {

  }

  @Override
  public void handleRoute(Context context, Map<String, Object> args, RouteCallback callback) {
    String identifier = null;
    if (args != null && !args.isEmpty()) {
      identifier = (String) args.get("identifier");
    }
    // The context must be an Activity, or this cast throws ClassCastException.
    new AppRatePopup((Activity)context, identifier).tryShow();
  }
}
