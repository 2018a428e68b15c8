/*
 * Handles the logout route by starting SessionStartTask with a loading dialog built on the
 * caller's context. The route callback goes straight through, so that task decides how the caller
 * is answered.
 */
package com.brisatix.rennevel.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.widget.dialogs.LoadingDialog;
import com.brisatix.route.IBrisatixProvider;

import java.util.Map;

import app.presenter2.SessionStartTask;
import app.router.RouteCallback;

@Route(path = "/service/logout")
public class LogoutImpl implements IBrisatixProvider {

  @Override
  public void init(Context context) {

  }

  @Override
  public void handleRoute(Context context, Map<String, Object> args, RouteCallback callback) {
    SessionStartTask.startSession(new LoadingDialog(context), true, false, callback);
  }
}
