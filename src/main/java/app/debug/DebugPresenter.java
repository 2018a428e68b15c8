/*
 * Presenter for the debug page that lists the API domains from a string-array resource, shows the
 * one RetrofitClient currently uses, and switches the app's environment to a domain the user
 * picks. Each resume reloads both through refresh and setFlags.
 */
package app.debug;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brisatix.rennevel.R;

import java.util.Arrays;
import java.util.List;

import app.device.NetworkUtils;
import app.display.ToastManager;
import app.http3.RetrofitClient;
import app.config2.EnvConfig;
import app.config2.EnvSwitcher;
import app.presenter.BasePresenter;
import app.util3.UpayHelper;

public class DebugPresenter extends BasePresenter implements DebugContract.Presenter {

    public final DebugContract.View2 view;

    public DebugPresenter(Context context, @NonNull DebugContract.View2 view) {
        super(context, view);
        this.view = view;
        view.bindData(this);
    }

    @Override
    public void refresh() {
        setFlags(true, false);
    }

    @Override
    public void setFlags(boolean retry, boolean reset) {
        final List<String> domains = Arrays.asList(context.getResources().getStringArray(R.array.domains));
        view.showDomains(domains);
        view.showCurrentDomain(RetrofitClient.getDomain());
    }

    @Override
    public boolean checkUrl(String domain) {
        // An empty entry skips validation and reapplies the host already in EnvConfig.apiHost; a
        // non-empty entry must pass the URL check, or the method shows a toast and returns false
        // with nothing changed.
        if (!TextUtils.isEmpty(domain)) {
            if (NetworkUtils.isValidUrl(domain)) {
                EnvConfig.apiHost = domain;
            } else {
                ToastManager.getInstance().showShortText("请输入合法的url");
                return false;
            }
        }
        // The host is looked up in the host-to-environment map; when it has no entry, the raw host
        // is passed on as the environment instead.
        String environment = EnvConfig.getHostEnvMap().get(EnvConfig.apiHost);
        EnvSwitcher.switchEnvInternal(TextUtils.isEmpty(environment) ? EnvConfig.apiHost : environment, true);
        RetrofitClient.setBaseUrl(EnvConfig.apiHost);
        // upayHost is read only after switchEnvInternal has run.
        UpayHelper.setEnv(EnvConfig.upayHost);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
