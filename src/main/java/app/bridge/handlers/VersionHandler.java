/*
 * Checks for a newer app version and answers whether one is available. checkVersion takes the
 * VersionViewModel scoped to the calling activity and observes the LiveData returned by its
 * checkVersion, tied to that activity's lifecycle. When an available version arrives, the update
 * dialog is shown before the callback receives true; otherwise it receives false.
 */
package app.bridge.handlers;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brisatix.rennevel.data.model.Version;
import com.brisatix.rennevel.service.viewmodel.VersionViewModel;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.router.RouteCallback;
import app.router.RouteComponentBase;

public class VersionHandler extends RouteComponentBase {

  public static final String VERSION_URL = "sqb://app/version";

  @Override
  public List<String> getPaths() {
    return Arrays.asList(VERSION_URL);
  }

  @Override
  public String getName() {
    return "appVersion";
  }

  @Override
  public String version() {
    return "5.0.2";
  }

  @Override
  public void navigate(Context context, String path, Map<String, Object> params, RouteCallback callback) {
    switch (path) {
      case VERSION_URL:
        checkVersion(context, callback);
        break;
    }
  }

  private void checkVersion(final Context context, final RouteCallback callback) {
    // The context must be a FragmentActivity that is also a LifecycleOwner, so the view model is
    // shared per activity.
    final VersionViewModel viewModel = ViewModelProviders.of(((FragmentActivity) context)).get(VersionViewModel.class);
    viewModel.checkVersion(((LifecycleOwner) context))
      .observe(((LifecycleOwner) context), new Observer<Version>() {
        @Override
        public void onChanged(Version version) {
          // A null version counts as no update, so no dialog is shown.
          if(version != null && version.isAvailable()) {
            viewModel.showVersionDialog(version, context, "pop_page_app_version_component");
          }
          if(callback != null) {
            callback.onResponse(version != null && version.isAvailable());
          }
        }
      });
  }
}
