package com.brisatix.rennevel;

import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.util.app.BaseApplication;
import com.tencent.mmkv.MMKV;

import app.config2.EnvConfig;
import app.core.main.track.SdkInitHelper;
import app.login.biometric.BiometricLoginImpl;
import app.device.ui.ActivityStack;
import app.http3.HttpClientConfig;
import app.http3.HttpInitializer;
import app.net.interceptors.AppHeaderInterceptor;
import app.page.route2.NavigationInterceptor;
import app.router.WebUrlInterceptor;
import app.page.route2.UriMappingResolver;
import app.router.RouteIndex;
import app.router.RouteNavigator;
import app.session.JsonHelper;
import app.session.storage.ContextHolder;
import app.session.storage.PreferenceStore;
import o.e0.l.n.sign.SignInterceptor;
import timber.log.Timber;
import auth.BiometricManager;
import app.util3.UpayHelper;

/**
 * The app's Application (named in the manifest). Starts what every page relies on: storage,
 * the activity stack, the router and the HTTP client. SDKs that need the user's consent start
 * through SdkInitHelper: here once consent is saved, else from WelcomeActivity's consent dialog.
 */
public class RenneVelApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        ContextHolder.init(this, JsonHelper.getInstance());
        PreferenceStore.initDefault(this);
        ActivityStack.getInstance().registerLifecycle(this);
        // RxJava's undeliverable errors go to the app's handler (logged or dropped, bugs still thrown).
        app.schedule.TaskScheduler.installErrorHandler();
        // The workflow stack follows the pages, so a page can go back to a workflow's page.
        workflow.core.WorkflowRegistry.init(this);
        // The pages' back goes to the global ActivityCallback (its default closes the page).
        app.base.CallbackManager.getInstance().setListener(activity -> { });

        RouteIndex.preload(this);
        RouteNavigator.getInstance().init(this, EnvConfig.isDebugEnv)
                .setPathRewriter(new UriMappingResolver())
                .setInterceptorChain(new NavigationInterceptor());
        RouteNavigator.getInstance().setInterceptor(new WebUrlInterceptor());

        HttpInitializer http = HttpInitializer.newBuilder()
                .debug(EnvConfig.isTestEnv)
                .application(this);
        http.setSsl(!EnvConfig.useCustomEnv);
        http.setBaseUrl(EnvConfig.apiHost);
        // The main client's calls carry the session's token and identity, signed.
        http.apply(new HttpClientConfig.Builder()
                .addInterceptor(new SignInterceptor.Builder()
                        .setListener((request, params, body) -> Timber.d("%s %s", request.url(), params))
                        .build())
                .addInterceptor(new AppHeaderInterceptor(this))
                .build());
        app.net.http.ApiClient.setDomain(EnvConfig.payHost + "/");
        // Fingerprint login: the device's recognizers, with the app's login as their host.
        BiometricManager.getInstance().init(this, new BiometricLoginImpl());
        // Module entries (the home's shortcuts, the merchant page's rows) open after ModuleGuard's checks.
        app.page.route2.ModuleJumper.getInstance().setModuleHandler(new app.route.ModuleGuard());
        // The pay SDK's gateway (upay/v2/pay, query, refund) at this environment's host.
        UpayHelper.init();

        // Consent given on an earlier start: the SDKs start right away.
        if (MMKVHelper.getUserPrivacyProtocol()) {
            SdkInitHelper.init(this);
        }
    }
}
