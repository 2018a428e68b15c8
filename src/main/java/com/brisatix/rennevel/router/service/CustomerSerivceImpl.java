/*
 * Handles the customer-service route by fetching the service configuration on the main-thread task
 * runner. On success it opens the configured link through Router. Failures go to ErrorObserver's
 * own handling.
 */
package com.brisatix.rennevel.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.route.IBrisatixProvider;

import java.util.Map;

import app.remote.usecase.FetchCustomerServiceConfig;
import app.base.ErrorObserver;
import app.core.navigation.router.Router;
import app.router.RouteCallback;
import async.task.TaskRunner;

@Route(path = "/page/customerservice")
public class CustomerSerivceImpl implements IBrisatixProvider {

  @Override
  public void init(Context context) {

  }

  @Override
  public void handleRoute(Context context, Map<String, Object> args, RouteCallback callback) {
    this.openCustomerService(context);
  }

  private void openCustomerService(final Context context) {
    TaskRunner.mainThread().startTask(new FetchCustomerServiceConfig(), new FetchCustomerServiceConfig.FetchCustomerServiceConfigRequest(), new ErrorObserver<FetchCustomerServiceConfig.FetchCustomerServiceConfigResult>() {
      @Override
      public void onSuccess(FetchCustomerServiceConfig.FetchCustomerServiceConfigResult result) {
        // Navigation starts from the context given to handleRoute, which the observer holds until
        // the task finishes.
        Router.getInstance()
            .withUrl(result.getConfig().getLink())
            .start(context);
      }

      @Override
      public void onError(Throwable t) {
        super.onError(t);
      }
    });
  }
}
