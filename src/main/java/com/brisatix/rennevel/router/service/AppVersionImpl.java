/*
 * Handles the version route by fetching version info through an activity-scoped VersionViewModel
 * and observing the result. When a version is available, the update prompt is shown and the
 * callback gets true. Otherwise the callback gets false.
 */
package com.brisatix.rennevel.router.service;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.data.model.Version;
import com.brisatix.rennevel.service.viewmodel.VersionViewModel;
import com.brisatix.route.IBrisatixProvider;

import java.util.Map;

import app.router.RouteCallback;

@Route(path = "/app/version")
public class AppVersionImpl implements IBrisatixProvider {

  @Override
  public void init(Context context) {
  }

  @Override
  public void handleRoute(final Context context, Map<String, Object> args, final RouteCallback callback) {
    // The context must be a FragmentActivity, which also acts as the LifecycleOwner, so the
    // observer stops when that activity is destroyed.
    final VersionViewModel viewModel = ViewModelProviders.of(((FragmentActivity) context)).get(VersionViewModel.class);
    LifecycleOwner lifecycleOwner = (LifecycleOwner) context;
    Observer<Version> versionObserver = new Observer<Version>() {
      @Override
      public void onChanged(Version version) {
        if (null != version && version.isAvailable()) {
          viewModel.showVersionUpdate(version, context, "pop_page_app_version_fun");
        }
        if (null != callback) {
          // This is reported on every emission, including one with a null version.
          callback.onResponse(null != version && version.isAvailable());
        }
      }
    };
    // Each check has its own LiveData, so the callback gets this check's answer once.
    viewModel.fetchVersion(lifecycleOwner).observe(lifecycleOwner, versionObserver);
  }
}
