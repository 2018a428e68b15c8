/*
 * Runs the app's launch screen as a chain of callbacks: onCreate checks the task root and crash
 * flags, then privacy consent, two permission groups, a root-device warning and a session-token
 * check each hand off to the next step. Token handling refreshes a long token, exchanges a short
 * one for new login info, or skips to the launch-screen fetch when none is stored. User loading
 * and the optional update dialog lead to fetchScreenAndNavigate, which starts a 3-second timer
 * while a screen request rewrites nextPath and nextArgs. Navigation goes through the router with
 * navCallback, which finishes this activity once the target page is reached.
 */
package com.brisatix.rennevel.ui.guide;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mmkv.MMKV;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.cache.service.MerchantRegisterPreferences;
import com.brisatix.rennevel.data.model.Screen;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.ui.login.OneLoginHelper;
import com.brisatix.rennevel.ui.login.domain.model.FetchNewTokenRequest;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;
import com.brisatix.rennevel.ui.login.domain.model.MerchantRegisterGray;
import com.brisatix.rennevel.ui.login.domain.model.UcDevice;
import com.brisatix.ui.dialog.BaseDialog;
import com.brisatix.util.http.UrlUtil;
import com.brisatix.util.system.OSUtils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.device.ui.AppInfoUtils;
import app.display.ActivityInitializer;
import app.display.NavigationBarHelper;
import app.display.NotchScreenHelper;
import app.permission.PermissionHelper;
import async.task.ApiCall;
import async.task.TaskRunner;
import app.cache.local.AdCache;
import app.cache.local.UserCache;
import app.cache.local.UserManager;
import app.config2.EnvConfig;
import app.base.ErrorObserver;
import app.page.route2.RouteNavigator;
import app.util3.EventTracker;
import app.core.main.track.SdkInitHelper;
import app.realname.face.RealNameFaceHelper;
import app.screen.popup.ScreenPopupPresenter;
import app.login.auth.FetchNewTokenUseCase;
import app.login.auth.MerchantRegisterGrayUseCase;
import app.login.auth.RefreshTokenUseCase;
import app.presenter2.SessionStartTask;
import app.presenter2.UserInfoTask;
import app.presenter2.UserPresenter;
import app.ui.dialog2.MainProtocolDialog;
import app.ui.dialog2.WebProtocolDialog;
import h5.token.H5TokenStorage;
import app.router.RouteArrivalCallback;
import app.router.RouteCallback;
import app.router.RouteRequest;
import app.ui.dialog.CancelDialog;
import app.ui.dialog.ConfirmDialog;
import app.core.navigation.router.Router;
import app.session.KeyValueStore;
import app.vendor.device.id.DeviceIdProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * 启动页：隐私协议、权限申请、登录态校验后跳转到下一个页面
 */
@Route(path = "/page/welcome")
public class WelcomeActivity extends AppCompatActivity {

    /**
     * Index of the permission group being requested; starts at 0, is only advanced by
     * nextPermissionIndex and doubles as the request code.
     */
    public int permissionIndex;
    /**
     * Set when the user leaves for the app settings screen from the permission dialog, so onResume
     * can continue the launch once on return.
     */
    public boolean returnedFromSettings;
    public WelcomeViewModel viewModel;
    /**
     * Handle of the one-shot navigation timer started in startSplashTimer.
     */
    public Disposable splashTimer;
    /**
     * Filled only when a short stored token is exchanged successfully; checkUserAndNavigate copies
     * its ids and token into the user when it is non-null.
     */
    public LoginInfo loginInfo;

    // 路由属性
    public String arrivalTag = String.valueOf(new AtomicInteger(1000).incrementAndGet());
    /**
     * Target used if the timer fires before the screen request has picked a page. It does not
     * equal /page/login, so navigate adds no login flags for it.
     */
    public String nextPath = "/page/login/preview";
    /**
     * Filled by the screen result with the ad screen; the timer reads this same instance when it
     * fires.
     */
    public final Bundle nextArgs = new Bundle();

    // 路由回调
    public RouteCallback navCallback = new RouteArrivalCallback() {
        @Override
        public void onArrival(Postcard postcard) {
            // Every router navigation here passes this callback, so the launch screen closes once
            // the next page has arrived instead of staying behind it.
            finish();
        }
    };

    public String trackChannel;
    /**
     * Preference key for the last recorded version code, compared in trackVersionChange.
     */
    public final String versionCodeKey = "data_tranck_version_code";
    public PermissionHelper permissionHelper = new PermissionHelper();
    /**
     * Groups are requested one after another; only the result for the last group decides whether
     * the permission dialog appears.
     */
    public String[][] permissionGroups = new String[][]{
            {Manifest.permission.READ_PHONE_STATE}, // permissionIndex = 0
            {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE} // permissionIndex = 1
    };

    /**
     * "crash_home"、"crash_account_book" 字段若标记为true，则上传事件，同时把标记变为false
     */
    private void clearCrashFlags() {
        try {
            MMKV defaultMMKV = MMKV.defaultMMKV();
            // The else-if handles at most one flag per launch: if both are set, the home flag is
            // reported and cleared now and the account-book flag stays set for the next launch.
            if (defaultMMKV.getBoolean("crash_home", false)) {
                EventTracker.trackEvent("ATQ_A5");
                defaultMMKV.putBoolean("crash_home", false);
            } else if (defaultMMKV.getBoolean("crash_account_book", false)) {
                EventTracker.trackEvent("ATQ_A10");
                defaultMMKV.putBoolean("crash_account_book", false);
            }
        } catch (Exception e) {
            // A storage failure is only logged, so the launch continues.
            e.printStackTrace();
        }
    }


    /**
     * 根据版本号判断是否有版本更新
     */
    private void trackVersionChange() {
        String currentCode = AppInfoUtils.getVersionCode(this);
        String storedCode = KeyValueStore.getInstance(this).getString(versionCodeKey);
        // An empty or missing stored code counts as a fresh install.
        boolean firstInstall = TextUtils.isEmpty(storedCode);
        // Only a stored code numerically below the current one counts as an update; an equal or
        // greater stored code records nothing and is left unchanged.
        boolean hasUpdate = !firstInstall && Long.parseLong(storedCode) < Long.parseLong(currentCode);
        // Example: stored 120 and current 121 takes the update branch and stores 121, so the next
        // launch with 121 records nothing.
        if (firstInstall) {
            EventTracker.trackMarketDownload(trackChannel, "新下载");
            KeyValueStore.getInstance(this).putString(versionCodeKey, currentCode);
        } else if (hasUpdate) {
            EventTracker.trackMarketDownload(trackChannel, "更新");
            KeyValueStore.getInstance(this).putString(versionCodeKey, currentCode);
        }
    }

    /**
     * 检测用户登录状态
     */
    private void checkLoginStatus() {
        // The result arrives asynchronously; nothing here navigates on success, and errors are
        // only logged.
        TaskRunner.getInstance().startTask(new RefreshTokenUseCase(), new RefreshTokenUseCase.Request(), new ApiCall.Callback<RefreshTokenUseCase.Response2>() {
            @Override
            public void onSuccess(@NonNull RefreshTokenUseCase.Response2 response) {
                // Only status 2 keeps the session, replacing the stored token with the refreshed
                // one; any other status sends the user to the login page.
                if (response.getInfo().getStatus() == 2) {
                    UserManager.getInstance().setSessionToken(response.getInfo().getToken()); //校验成功
                } else {
                    SessionStartTask.showLoginPage();//校验失败，退到登录页面
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(WelcomeViewModel.class);
        // Runs for each update info posted to the view model; this is where the version check
        // hands off to user loading.
        viewModel.getUpdateInfo().observe(this, (updateInfo) -> {
            if (updateInfo != null && updateInfo.isAlert()) {
                new WebProtocolDialog(this)
                        .setUrl(updateInfo.getUrl())
                        .setTitle(updateInfo.getLastVersion())//版本号
                        .setResultCallback(ok -> {
                            // Declining the update closes the launch screen without navigating
                            // anywhere.
                            if (!ok) {
                                finish(); //暂不更新
                            } else {
                                checkUserAndNavigate();
                            }
                        })
                        .show();
            } else {
                checkUserAndNavigate();
            }
        });
    }

    /**
     * 请求手机读写权限和手机信息权限
     */
    private void requestPermissions() {
        // The index selects both the permission group and the request code, so index 0 asks for
        // phone state and index 1 for storage.
        permissionHelper.requestPermissions(this, permissionGroups[permissionIndex], permissionIndex,
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        // Granted and denied both advance to the next group. Example: phone state
                        // denied then storage granted moves index 0 to 1 and ends here without the
                        // dialog.
                        if (permissionIndex == permissionGroups.length - 1) {
                            checkRootAndContinue();
                            ActivityInitializer.initialize(WelcomeActivity.this, true);
                        } else {
                            //处理下一组的所有权限分类
                            nextPermissionIndex();
                            requestPermissions();
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {

                        // A denied last group shows the settings dialog instead of continuing
                        // directly; continuing then depends on which button the user picks.
                        if (permissionIndex == permissionGroups.length - 1) {
                            showPermissionDialog();
                            ActivityInitializer.initialize(WelcomeActivity.this, true);
                        } else {
                            nextPermissionIndex();
                            requestPermissions();
                        }
                    }
                });
    }

    public CancelDialog permissionDialog;

    private void showPermissionDialog() {
        permissionDialog = new CancelDialog(this);
        // Not cancelable, so the launch only continues through one of the two buttons.
        permissionDialog.setCancelable(false);
        permissionDialog.setTitle("提示", false);
        permissionDialog.setMessage("请为易付通开启必要的获取手机信息、读写手机存储、定位应用权限，如未开启，可能会影响收款、语音播报等功能。为保证您可以正常使用，请立即开启。");
        permissionDialog.setNegativeButton("取消", v -> {
            // Cancel continues the launch without the permissions.
            checkRootAndContinue();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        permissionDialog.setPositiveButton("开启权限", v -> {
            // Continuing is deferred to onResume, which checks this flag after the user returns
            // from the settings screen.
            returnedFromSettings = true;
            AppInfoUtils.openAppSettings(WelcomeActivity.this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        permissionDialog.show();
    }

    /**
     * 隐私声明弹框
     */
    private void showPrivacyDialog() {
        MainProtocolDialog protocolDialog = new MainProtocolDialog(this);
        protocolDialog.setResultCallback(ok -> {
            // Accepting stores the consent, then runs SDK setup before version tracking and the
            // permission chain. Later launches take the consented branch of checkPrivacyAndStart,
            // which does neither the SDK setup here nor the permission requests.
            if (ok) {
                MMKVHelper.setUserPrivacyProtocol(true);
                SdkInitHelper.init(getApplication());
                trackVersionChange();
                requestPermissions();
            } else {
                // Declining closes the launch screen without storing consent.
                finish();
            }
        });
        protocolDialog.show();
    }

    private void navigate(String path, Bundle extras) {
        RouteRequest request = Router.getInstance().build(path);
        // Only the exact /page/login path gets the access-code and other-login flags; other
        // targets are routed with just the extras bundle.
        if ("/page/login".equals(path)) {
            request.withBoolean("get_access_code", false);
            request.withBoolean("login_other", OneLoginHelper.getInstance().otherLogin());
        }
        request.withBundle(extras).navigateWithCallback(this, navCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result with request code 11001 resumes the launch here; other results
        // are ignored by this activity.
        if (requestCode == 11001 && resultCode == Activity.RESULT_CANCELED) {
            fetchScreenAndNavigate();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to the helper that issued the request in requestPermissions.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NavigationBarHelper.setNavigationBarColor(this, Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        // The view model observer is registered before the task-root check, so it is set up even
        // when this instance finishes at once.
        initViewModel();
        if (!isTaskRoot()) {
            // 避免重复启动, 直接退出
            finish();
            return;
        }
        NotchScreenHelper.setupInsetsListener(this);

        // Must be set before checkPrivacyAndStart, because trackVersionChange reports the download
        // against this value.
        trackChannel = DeviceIdProvider.getDeviceId(this);
        clearCrashFlags();
        checkPrivacyAndStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first so later resumes do not repeat the check.
        if (returnedFromSettings) {
            returnedFromSettings = false;
            checkRootAndContinue();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending timer so it cannot route from a destroyed activity.
        if (splashTimer != null && !splashTimer.isDisposed()) {
            splashTimer.dispose();
        }
    }

    //禁用返回键
    @Override
    public void onBackPressed() {
    }

    /**
     * 检测是否同意隐私声明, 决定初始化和请求哪些权限
     */
    private void checkPrivacyAndStart() {
        // Consenting users go straight to the root check without the permission chain; first-time
        // users reach the same check only after consent and permissions.
        if (!MMKVHelper.getUserPrivacyProtocol()) {
            showPrivacyDialog();
        } else {
            trackVersionChange();
            checkRootAndContinue();
        }
    }

    /**
     * 检测用户是否使用root设备，使用就显示提示后继续
     */
    public void checkRootAndContinue() {
        // The root check is skipped entirely in the test environment.
        if (!EnvConfig.isTestEnv && OSUtils.isRooted()) {
            BaseDialog dialog = new ConfirmDialog(this);
            dialog.setTitle("警告");
            dialog.setMessage("检测到您的系统已被越狱！\n您的个人隐私信息、资金安全及软件稳定性等可能被窃取或破坏。\n强烈建议您使用未越狱设备，以确保您的信息安全和软件稳定性！");

            dialog.setPositiveButton("确定", v -> {
                // The only button continues the launch, so the warning informs but does not block.
                checkTokenAndContinue();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            dialog.show();
        } else {
            checkTokenAndContinue();
        }
        // Reported right away, before the user answers the root warning.
        EventTracker.trackEvent("ATQ_A2");
    }

    private void checkTokenAndContinue() {
        String oldSessionToken = UserManager.getInstance().getSessionToken();
        // No stored token: refresh the access code and go straight to the launch-screen fetch,
        // skipping user loading.
        if (oldSessionToken == null) {
            OneLoginHelper.getInstance().updateAccessCode();
            fetchScreenAndNavigate();
            return;
        }

        EventTracker.trackAppStartOwn();

        // Length picks the path: a 64-character token is refreshed in place, a 32-character one is
        // exchanged below. This branch calls neither checkUserAndNavigate nor
        // fetchScreenAndNavigate; in the shown code those are reached from the update-info
        // observer in initViewModel.
        if (oldSessionToken.length() > 40) {
            checkLoginStatus();
            trackLaunch();
            return;
        }

        FetchNewTokenRequest request = new FetchNewTokenRequest();
        // An empty token is not null and has length 0, so it takes this exchange path too.
        request.setToken(oldSessionToken).setUc_device(new UcDevice());
        TaskRunner.getInstance().startTask(new FetchNewTokenUseCase(null), new FetchNewTokenUseCase.Request(request),
                new ErrorObserver<FetchNewTokenUseCase.Response2>() {
                    @Override
                    public void onSuccess(@NonNull FetchNewTokenUseCase.Response2 response) {
                        loginInfo = response.getInfo();
                        trackLaunch();
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // A failed exchange still loads the user, with loginInfo left null.
                        checkUserAndNavigate();
                    }
                });
    }

    private void trackLaunch() {
        viewModel.track("3");
    }

    @SuppressLint("CheckResult")
    private void startSplashTimer() {
        // Observable.timer emits once after 3000 ms on the main thread; onNext reads nextPath and
        // nextArgs at that moment, so a screen result arriving later does not change the target.
        splashTimer = Observable.timer(3000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Long>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onNext(@NonNull Long aLong) {
                navigate(nextPath, nextArgs);
            }
        });
    }

    private void fetchScreenAndNavigate() {
        startSplashTimer();

        TaskRunner.getInstance().startTask(new ScreenPopupPresenter(), new ScreenPopupPresenter.ScreenRequest(),
                new ErrorObserver<ScreenPopupPresenter.ScreenResult>() {
                    @Override
                    public void onSuccess(@NonNull ScreenPopupPresenter.ScreenResult screenResult) {
                        // Priority: an ad screen first, then the guide page when the user cache is
                        // off, then home with a token and no running face verification, otherwise
                        // login.
                        Screen screen = screenResult.getScreen();
                        String sessionToken = UserManager.getInstance().getSessionToken();
                        if (screen != null) {
                            // Only non-forced ads are saved to the ad cache; a forced ad is passed
                            // on without being saved.
                            if (!screen.isForce()) {
                                AdCache.saveAd(screen.getId());
                            }
                            nextArgs.putSerializable("screen", screen);
                            nextPath = "/page/ad";
                        } else if (!UserCache.isEnabled()) {//显示引导页
                            nextPath = "/page/guide";
                        } else {
                            if (!TextUtils.isEmpty(sessionToken) && !RealNameFaceHelper.getInstance().getVerifying()) {
                                nextPath = "/page/home";
                            } else {
                                nextPath = "/page/login";
                            }
                        }
                    }
                });
    }

    private void checkRegTipsAndNavigate() {
        String token = H5TokenStorage.getToken();
        // Tips are only considered with a non-empty H5 token and when the registration-tips
        // preference reads false; otherwise the stored target is used.
        boolean tipsCondition = !TextUtils.isEmpty(token) && !MerchantRegisterPreferences.getInstance().isShowRegTipsDialog();
        if (tipsCondition) {
            TaskRunner.getInstance().startTask(new MerchantRegisterGrayUseCase(), new MerchantRegisterGrayUseCase.Request(),
                    new ErrorObserver<MerchantRegisterGrayUseCase.Response2>() {
                        @Override
                        public void onSuccess(@NonNull MerchantRegisterGrayUseCase.Response2 response) {
                            MerchantRegisterGray gray = response.getGray();
                            boolean show = gray != null && gray.isEnabled();
                            if (show) {
                                final String regTipsUrl = gray.getUrl();
                                if (!TextUtils.isEmpty(regTipsUrl)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", UrlUtil.appendQueryParameter(regTipsUrl, "token", token));
                                    // Opens the login page with the web container on top, passing
                                    // the token-appended tips URL only to the second page.
                                    RouteNavigator.getInstance().startRouteStack(Arrays.asList("/page/login", "/page/x5container"),
                                            Arrays.asList(new Bundle[]{null, bundle}),
                                            navCallback);
                                } else {
                                    // A missing URL, a disabled flag or a failed request each fall
                                    // back to the stored target.
                                    navigate(nextPath, nextArgs);
                                }
                            } else {
                                navigate(nextPath, nextArgs);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable throwable) {
                            navigate(nextPath, nextArgs);
                        }
                    });
        } else {
            navigate(nextPath, nextArgs);
        }
    }

    private void checkUserAndNavigate() {
        User user = UserManager.getInstance().getUser();
        // Group super admins refresh their stored user from the info task; other users are
        // reloaded through the user presenter and may enter the real-name flow.
        if (user != null && user.isGroupSuperAdmin()) {
            TaskRunner.getInstance().startTask(new UserInfoTask(),
                    new UserInfoTask.Params().setPageNo(1500).setPageSize(1500),
                    new ErrorObserver<UserInfoTask.Result>() {
                        @Override
                        public void onSuccess(@NonNull UserInfoTask.Result result) {
                            User currentUser = UserManager.getInstance().getUser();
                            if (currentUser != null && result.getUserInfo() != null) {
                                // The exchanged token is applied only when both users are present;
                                // either way the launch-screen fetch follows.
                                if (loginInfo != null) {
                                    UserManager.getInstance().setSessionToken(loginInfo.getMchUserTokenInfo().getToken());
                                }

                                result.getUserInfo().transferUser(currentUser);
                                UserManager.getInstance().setUser(currentUser);
                            }
                            fetchScreenAndNavigate();
                        }

                        @Override
                        public void onError(@NonNull Throwable throwable) {
                            fetchScreenAndNavigate();
                        }
                    });
        } else {
            TaskRunner.getInstance().startTask(new UserPresenter(), new UserPresenter.Request().withType(1500).withStatus(1500),
                    new ErrorObserver<UserPresenter.Response2>() {
                        @Override
                        public void onSuccess(@NonNull UserPresenter.Response2 response) {
                            User user = response.getUser();
                            if (loginInfo != null) {
                                // Takes the merchant user id from the first login user info entry.
                                user.admin.uc_user_id = loginInfo.getUc_user_id();
                                user.admin.merchant_user_id = loginInfo.getLoginUserInfos().get(0).getMerchant_user_id();

                                UserManager.getInstance().setSessionToken(loginInfo.getMchUserTokenInfo().getToken());
                            }
                            UserManager.getInstance().setUser(user);
                            // When startFlow returns true this callback stops here and does not
                            // fetch the launch screen.
                            boolean upgrading = RealNameFaceHelper.getInstance().startFlow(user.getUserStatus(), WelcomeActivity.this, arrivalTag, true);
                            if (!upgrading) {
                                fetchScreenAndNavigate();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable throwable) {
                            User user = UserManager.getInstance().getUser();
                            // On failure the cached user decides; with no cached user there is no
                            // flow and the launch screen is fetched.
                            boolean upgrading = user != null && RealNameFaceHelper.getInstance().startFlow(user.getUserStatus(), WelcomeActivity.this, arrivalTag, true);
                            if (!upgrading) {
                                fetchScreenAndNavigate();
                            }
                        }
                    });
        }
    }

    private void nextPermissionIndex() {
        // Never reset, so each activity instance walks the permission groups once.
        ++permissionIndex;
    }

}
