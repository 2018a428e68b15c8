/*
 * Runs the background work of the main screen: remote configuration, sound package checks,
 * location and diagnostic reports, badges, open-screen caching and the home pop-ups. An activity
 * builds one instance and then calls its public methods; the constructor already fetches two view
 * models and starts observing non-trade sounds. The pop-ups follow one path: checkAppVersion calls
 * checkMaskAndObserve, which calls observeHomeFragmentData once any mask is gone, and the first
 * home data update shows the sound dialog, then the intro page. The four Disposable fields hold
 * repeating or delayed Rx work, and disposeSubscriptions stops them. Most other calls start one
 * TaskRunner task and handle its callback.
 */
package app.main.home;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.cache.service.SoundSettingMMKV;
import com.brisatix.rennevel.data.model.AppPlaceHolder;
import com.brisatix.rennevel.data.model.ImagePositionList;
import com.brisatix.rennevel.data.model.Screen;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.data.model.UserSetting;
import com.brisatix.rennevel.data.model.VerifyStatus;
import com.brisatix.rennevel.data.model.Version;
import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.events.EventChangeAppHolders;
import com.brisatix.rennevel.events.EventChangeVerifyStatus;
import com.brisatix.rennevel.http.model.TracerouteConfig;
import com.brisatix.rennevel.mvp.BaseRenneVelActivity;
import com.brisatix.rennevel.service.viewmodel.VersionViewModel;
import com.brisatix.rennevel.ui.domain.model.OpenScreens;
import com.brisatix.rennevel.ui.login.domain.model.UcDevice;
import com.brisatix.rennevel.ui.main.HotPageImpl;
import com.brisatix.rennevel.ui.main.MainAccountBadgeViewModel;
import com.brisatix.rennevel.ui.main.MainActivity;
import com.brisatix.rennevel.ui.main.MainViewModel;
import com.brisatix.rennevel.ui.main.home.HomeBossFragment;
import com.brisatix.rennevel.ui.main.home.HomeOtherFragment;
import com.brisatix.rennevel.ui.main.home.HomeViewModel;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.Dialect;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.NonTradeSound;
import com.brisatix.rennevel.v1.V1Service;
import com.brisatix.network.model.PingResult;
import com.brisatix.network.model.TracerouteResult;
import com.brisatix.service.push.model.AudioPolicy;
import com.brisatix.ui.dialog.BaseDialog;
import com.brisatix.util.http.UrlUtil;
import com.brisatix.util.rx.RxBus;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.aspect.annotation.SingleClick;
import app.display.NotchScreenHelper;
import app.display.ScreenUtil;
import app.display.ToastManager;
import app.reflect.ReflectUtils;
import app.withdraw.query.AccountStatusQuery;
import app.withdraw.query.ServiceStatusQuery;
import app.login.auth.RemoveDevice;
import app.sound.dialect.DialectSoundManager;
import app.cache.local.AdCache;
import app.cache.local.UserCache;
import app.cache.local.UserManager;
import app.remote.usecase.FetchListUseCase;
import app.remote.usecase.FetchTracerouteConfig;
import app.remote.usecase.RouteConfigUseCase;
import app.base.ErrorObserver;
import app.presenter2.GrayConfigPresenter;
import app.presenter2.LocationPresenter;
import app.monitor.MonitorFacade;
import app.remote.api.ConfigRepository;
import app.remote.api.LoadingSubscriber;
import app.remote.api.UsersApi;
import app.remote.api.WithdrawApi;
import app.finance.alert.PlaceholderCache;
import app.finance.alert.UserDataTracker;
import app.complaint.usecase.PopUpConfigPresenter;
import app.home.operation.presenter.OpenScreensPresenter;
import app.sound.dialect2.SoundFileManager;
import app.sound.dialect2.SoundStore;
import app.setting.sound2.SoundDownloader;
import app.setting.sound2.UserSettingLoader;
import app.popup.rate.AppRatePopup;
import app.util3.EventTracker;
import app.ui.dialog.DialogQueue;
import app.ui.dialog.DialogHost.DismissListener;
import app.ui.dialog.DialogHost.ShowListener;
import app.bridge.NotificationCenter;
import app.bridge.ResultCallback;
import async.task.TaskRunner;
import async.task.ApiCall.Callback;
import app.evrovia.NetUtil;
import app.push.sound.player.SoundDispatcher;
import app.diagnosis.SoundDiagnosisManager;
import app.notify.PushService2;
import app.util.media.AudioUtils;
import app.device.ui.AppInfoUtils;
import app.device.DeviceInfo2;
import app.device.NetworkUtils;
import com.brisatix.util.collection.CollectionUtils;
import app.util.date.DateUtils;
import app.glide.helper.ImageLoader;
import app.json.FastJsonUtils;
import app.config2.DomainUtils;
import app.core.navigation.router.Router;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * Holds one host activity and keeps no lock, so the LiveData writes and UI work below expect the
 * main thread unless a scheduler says otherwise.
 */
public class MainBackgroundJobs {
    /**
     * Used as Context, lifecycle owner and dialog host throughout; checkMaskAndObserve also casts
     * it to MainActivity.
     */
    public BaseRenneVelActivity activity;
    /**
     * Read once when the object is built, so later changes to the logged-in user are not seen
     * here; reportUserToAnalytics reads the user again instead.
     */
    public User user = UserManager.getInstance().getUser();

    /**
     * Each of these four Disposables is null until the method that starts its stream runs.
     * disposeSubscriptions checks for null before disposing.
     */
    public Disposable verifyStatusSubscription;
    public Disposable delayedLoadSubscription;
    public Disposable pingSubscription;
    public Disposable traceRouteSubscription;

    public MainAccountBadgeViewModel accountBadgeViewModel;
    /**
     * Set only by observeHomeFragmentData, from the home fragment that matches the user's role; it
     * stays null until then.
     */
    public HomeViewModel homeViewModel;
    public MainViewModel mainViewModel;

    /**
     * The account badge and main view models come from the activity's provider, so they share its
     * scope. The home view model is fetched later, from a fragment.
     */
    public MainBackgroundJobs(BaseRenneVelActivity activity){
        this.activity = activity;

        accountBadgeViewModel = activity.getViewModelProvider().get(MainAccountBadgeViewModel.class);
        mainViewModel = activity.getViewModelProvider().get(MainViewModel.class);

        // Must run after mainViewModel is assigned, because initObservers subscribes to it.
        initObservers();
    }

    void initObservers(){

        // Empties the "pop_page_home" queue before the version dialog and the sound dialog append
        // to it, so pop-ups from an earlier run are dropped.
        DialogQueue.getInstance().clearQueue("pop_page_home");

        // observeForever has no lifecycle owner, so every new list is handled, even while the
        // activity is stopped; refreshMainData triggers the load that feeds it.
        mainViewModel.getNonTradeSounds().observeForever(nonTradeSounds -> {
            handleNonTradeSounds(nonTradeSounds);
        });
    }

    /**
     * 首页数据状态回调后弹出声音优化弹窗，只回调一次。
     */
    private void observeHomeFragmentData(){
        // Any change of dataState, whatever the value, shows the sound dialog. The observer then
        // removes itself, so the dialog logic runs at most once per registration.
        Observer<Boolean> loadingStateObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isLoading) {
                showSoundOptimizeDialog();

                if(homeViewModel != null){
                    homeViewModel.dataState().removeObserver(this);
                }
            }
        };

        // Super admins get the boss home fragment and everyone else gets the other home fragment.
        // If that fragment is missing, detached or has no content view, nothing is observed and
        // the sound dialog and intro page are not shown.
        if(user.isSuperAdmin()){
            HomeBossFragment bossFragment = MainTabManager.getInstance().getBossHomeFragment();
            if(bossFragment == null){
                return;
            }

            if(bossFragment.isDetached() || bossFragment.getContentView() == null){
                return;
            }

            homeViewModel = bossFragment.getViewModelProvider().get(HomeViewModel.class);
            // LiveData.setValue must be called on the main thread; the value marks the home page
            // as loading before the refresh below.
            homeViewModel.loadingState().setValue(true);
            // The fragment is the lifecycle owner, so the observer is removed by LiveData if the
            // fragment is destroyed first.
            homeViewModel.dataState().observe(bossFragment, loadingStateObserver);

            // The refresh is started after the observer is attached, so the dataState update it
            // produces reaches the observer.
            bossFragment.bossPresenter.refresh();
        }else{
            HomeOtherFragment otherFragment = MainTabManager.getInstance().getOtherHomeFragment();
            if(otherFragment == null){
                return;
            }

            if(otherFragment.isDetached() || otherFragment.getContentView() == null){
                return;
            }

            homeViewModel = otherFragment.getViewModelProvider().get(HomeViewModel.class);
            homeViewModel.loadingState().setValue(true);
            homeViewModel.dataState().observe(otherFragment, loadingStateObserver);

            otherFragment.otherPresenter.refresh();
        }
    }

    /**
     * Maps a server open-screen record to the cached Screen model; null maps to null.
     */
    private Screen toScreen(OpenScreens.Screen rsp){
        if(rsp == null){
            return null;
        }

        Screen screen = new Screen();
        screen.setImage_url(rsp.getScreen_img());
        screen.setBtn_url(rsp.getButton_img());
        // Both id and pcid take the server pcid, so saveScreen and saveForceScreen key the same
        // screen by the same value.
        screen.setId(rsp.getPcid());
        screen.setPcid(rsp.getPcid());
        screen.setName(rsp.getName());
        screen.setUrl(rsp.getJump_url());
        screen.setOffline_date(rsp.getOffline_time());
        screen.setOnline_date(rsp.getOnline_time());
        screen.setScreen_type(rsp.getScreen_type());
        screen.setRetention_time(rsp.getRetention_time());
        screen.set_preview(rsp.is_preview());
        // Every converted screen is marked forced, which matches loadOpenScreens passing force =
        // true to cacheScreenImage.
        screen.setForce(true);

        return screen;
    }

    /**
     * screen_type 为 0 时通过图片加载缓存，其余类型下载到 screens 目录。
     */
    private void cacheScreenImage(final Screen screen, final boolean force){
        // Type 0 goes through the Glide file download, which fills Glide's cache and returns a
        // File; other types are downloaded into files/screens/.
        if(screen.getScreen_type() == 0){
            ImageLoader.downloadFile(activity, screen.getImage_url(), new RequestListener<File>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    // Returning false lets Glide go on with its normal failure handling; nothing
                    // is saved.
                    return false;
                }

                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    // The screen is saved with its local path only once the file exists; forced
                    // screens go to the forced-screen store under pcid, others under id.
                    String path = resource.getAbsolutePath();
                    screen.setLocal_path(path);
                    if(force){
                        AdCache.saveForceScreen(screen.getPcid(), screen);
                    }else {
                        AdCache.saveScreen(screen.getId(), screen);
                    }

                    return false;
                }
            });
        }else{
            // Example: with image URL U the file lands at
            // <filesDir>/screens/<UrlUtil.toFileName(U)>.
            String baseDir = activity.getFilesDir()
                    + File.separator + "screens"
                    + File.separator;
            final String name = UrlUtil.toFileName(screen.getImage_url());
            final String path = baseDir + name;

            // A screen that already has a local path is not downloaded again.
            // setForceReDownload(true) below makes the downloader overwrite any file already at
            // the path.
            if(TextUtils.isEmpty(screen.getLocal_path())){
                // Of these callbacks, only completed records the path and saves the screen. The one taking
                // a Throwable does nothing, so a failed download caches nothing.
                FileDownloader.getImpl()
                        .create(screen.getImage_url())
                        .setPath(path)
                        .setListener(new FileDownloadListener() {
                            @Override
                            public void completed(BaseDownloadTask task) {
                                screen.setLocal_path(path);
                                if(force){
                                    AdCache.saveForceScreen(screen.getPcid(), screen);
                                }else {
                                    AdCache.saveScreen(screen.getId(), screen);
                                }
                            }

                            @Override
                            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            public void error(BaseDownloadTask task, Throwable error) {

                            }

                            @Override
                            public void warn(BaseDownloadTask task) {

                            }
                        }).setForceReDownload(true)
                        .start();
            }
        }
    }

    /**
     * Falls back to the default dialect id when a new sound can't be used, and still restarts the
     * queued sound playback.
     */
    private void resetToDefaultVoice(){
        SoundStore.getInstance().setPersonDefaultSoundId(String.valueOf(Dialect.DEFAULT_ID));
        // The playback callback ignores its result and always processes the dialect sound queue.
        SoundDispatcher.registerPlaybackListener(result -> DialectSoundManager.getInstance().processQueue());
        // The second argument is 0 for dialects and the default voice, and 1 for person sounds in
        // showSelectedVoiceName.
        EventTracker.trackAudioPackageUsing("普通话女生", 0);
    }

    /**
     * Only reports which voice is in use. Person sounds report their package name with flag 1.
     * Dialects report their name, and the default voice its fixed label, with flag 0.
     */
    private void showSelectedVoiceName(boolean isPreSound, String sound_id) {
        if (isPreSound) {
            EventTracker.trackAudioPackageUsing(SoundStore.getInstance().getPersonSound(sound_id).getPackage_name(), 1);
        } else {
            if (SoundStore.getInstance().isDefaultSoundId(sound_id)) {
                EventTracker.trackAudioPackageUsing("普通话女生", 0);
            } else {
                EventTracker.trackAudioPackageUsing(SoundStore.getInstance().getDialect(sound_id).getName(), 0);
            }
        }
    }

    /**
     * Runs from the 10-second timer in scheduleDelayedLoad, so it executes on RxJava's computation
     * scheduler rather than the main thread.
     */
    private void loadRemoteConfig(){

        if(!UserManager.getInstance().isLoggedIn()){
            return;
        }

        // 已登录状态下才获取配置项。
        TaskRunner.direct().startTask(new GrayConfigPresenter(),
                new GrayConfigPresenter.Request(27),
                new ErrorObserver<GrayConfigPresenter.Response2>() {
                    @Override
                    public void onSuccess(GrayConfigPresenter.Response2 response) {
                        // A static flag, so every AppRatePopup user sees the value from this
                        // request for the rest of the process.
                        AppRatePopup.rateEnabled = response.getConfig().isEnabled();
                    }
                });

        // Independent of the request above; the two may finish in either order.
        TaskRunner.direct().startTask(new PopUpConfigPresenter(),
                new PopUpConfigPresenter.PopUpConfigRequest(),
                new ErrorObserver<PopUpConfigPresenter.PopUpConfigResult>() {
                    @Override
                    public void onSuccess(PopUpConfigPresenter.PopUpConfigResult result) {
                        result.applyConfig();
                    }
                });
    }

    /**
     * Null and empty lists are ignored.
     */
    private void handleNonTradeSounds(List<NonTradeSound> nonTradeSounds) {
        if (nonTradeSounds != null && !nonTradeSounds.isEmpty()) {

            for(final NonTradeSound sound : nonTradeSounds){
                // Only sounds that SoundStore reports as changed are downloaded again, one task
                // per sound; the result callback is empty, so success or failure changes nothing
                // here.
                if (SoundStore.getInstance().isNonTradeSoundChanged(sound)) {
                    // 音频文件发生改变时，重新下载对应文件
                    TaskRunner.direct().startTask(new SoundDownloader(),
                            new SoundDownloader.DownloadRequest(sound).withFlag(false),
                            new ErrorObserver<SoundDownloader.DownloadResult>() {
                                @Override
                                public void onSuccess(SoundDownloader.DownloadResult result) {
                                }
                            });
                }
            }
        }
    }

    /**
     * Adds the device location to a ping or traceroute result before reporting it. The result is
     * only sent once a location arrives, and a location error only prints the stack trace.
     */
    private void uploadDiagnosticResult(final String type, final Object object) {

        // A new location request is made for every result, so reporting ten hosts makes ten
        // location requests.
        TaskRunner.direct().startTask(new LocationPresenter(),
                new LocationPresenter.Request(),
                new ErrorObserver<LocationPresenter.Response2>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(LocationPresenter.Response2 response) {
                        // The type string decides the cast: "SQBPing" expects a PingResult and
                        // "SQBTraceRoute" a TracerouteResult. Any other type is not reported.
                        if("SQBPing".equals(type)){
                            PingResult result = (PingResult) object;
                            // Latitude and longitude are stored as strings through setLongitutde,
                            // the setter name the result classes define.
                            result.setAddress(response.getLocation().getAddress());
                            result.setLatitude(String.valueOf(response.getLocation().getLatitude()));
                            result.setLongitutde(String.valueOf(response.getLocation().getLongitude()));
                            // The result is serialized to JSON with fastjson and parsed back as
                            // Map<String, Object>, so the report carries every field that fastjson
                            // serializes.
                            MonitorFacade.report(type,
                                    (Map) FastJsonUtils.parseObjectWithType(FastJsonUtils.toJson(result), new TypeReference<Map<String, Object>>(){}.getType()));

                        }else if("SQBTraceRoute".equals(type)){
                            TracerouteResult result = (TracerouteResult) object;
                            result.setAddress(response.getLocation().getAddress());
                            result.setLatitude(String.valueOf(response.getLocation().getLatitude()));
                            result.setLongitutde(String.valueOf(response.getLocation().getLongitude()));
                            MonitorFacade.report(type,
                                    (Map) FastJsonUtils.parseObjectWithType(FastJsonUtils.toJson(result), new TypeReference<Map<String, Object>>(){}.getType()));
                        }
                    }
                });
    }

    /**
     * Shows the main-screen guide image once, only for multi-merchant users whose show flag is
     * still set.
     */
    private void showIntroPage(){
        if (MMKVHelper.getMultiMerchant() && MMKVHelper.getNeedShowIntroPageMain()){
            ImagePositionList imagePositionList = new ImagePositionList();
            // ImagePosition is an inner class, so it is created through the outer list instance.
            ImagePositionList.ImagePosition imagePosition = imagePositionList.new ImagePosition();
            imagePosition.setImageUrl("guide_switch_main");
            List<String> imagePositions = new ArrayList<>();
            // The position list holds four strings in this order: "50%-187.5", the computed top
            // margin, "375" and "223.5".
            imagePositions.add("50%-187.5");
            String topMargin;
            //适配刘海屏
            if (NotchScreenHelper.hasNotch(activity)) {
                topMargin = String.valueOf(ScreenUtil.dpToPxScaled(activity, NotchScreenHelper.getNotchHeight(activity)));
            }
            else {
                topMargin = String.valueOf(ScreenUtil.dpToPxScaled(activity, NotchScreenHelper.getNotchAwareStatusBarHeight(activity)));
            }
            // The top margin is the notch height when the device has a notch, otherwise the
            // notch-aware status bar height; both are converted with dpToPxScaled and added as a
            // string.
            imagePositions.add(topMargin);
            imagePositions.add("375");
            imagePositions.add("223.5");
            imagePosition.setImagePosition(imagePositions);
            imagePositionList.setImageList(Arrays.asList(imagePosition));
            // The image list is turned into a field map by reflection and passed to the
            // advertisement page route.
            Router.builder().page("wosaifunc://advertisement/show")
                    .withData(ReflectUtils.toFieldMap(imagePositionList))
                    .go(activity);
            // Cleared right after routing, so the guide is not shown again even if the page is
            // closed at once.
            MMKVHelper.setNeedShowIntroPageMain(false);
        }
    }

    /**
     * Makes sure observeHomeFragmentData runs exactly once after the mask step: right away when no
     * mask is shown, otherwise when the mask is dismissed.
     */
    private void checkMaskAndObserve(){
        // Requires the host activity to be a MainActivity; initMask and destroyMaskingView exist
        // only there.
        final MainActivity mainActivity = (MainActivity) this.activity;
        // initMask returns whether a mask was shown; the listener destroys the mask view first and
        // only then starts the home data observation.
        boolean masked = mainActivity.initMask(new DismissListener() {
            @Override
            public void onDismiss() {
                mainActivity.destroyMaskingView();
                observeHomeFragmentData();
            }
        });

        if(!masked){
            observeHomeFragmentData();
        }
    }

    /**
     * 如果是厂商ROM。弹出检查提示对话框。
     */
    private void showSoundOptimizeDialog() {
        // Only vendor ROMs get the sound dialog; every branch ends in showIntroPage, directly or
        // through the dialog's dismiss listener, so the intro page follows the dialog.
        if (SoundDiagnosisManager.getInstance().isVendorRom()) {
            //只弹出一次
            if (!SoundSettingMMKV.getShowSoundOptimizationDialog()) {
                // Reached only while the "shown" flag is false; the flag is set in the show
                // listener below, so the dialog appears at most once per install.
                BaseDialog dialog = new BaseDialog(activity);
                View view = LayoutInflater.from(activity).inflate(com.brisatix.rennevel.R.layout.dialog_sound_broadcast, null);
                ImageView icon = view.findViewById(com.brisatix.R.id.icon);
                TextView content = view.findViewById(com.brisatix.R.id.content);
                Button soundOptimize = view.findViewById(com.weltanix.lakala.R.id.sound_optimize);
                TextView not_matter = view.findViewById(com.weltanix.lakala.R.id.not_matter);
                // Group super admins and department managers get a different title and tip text;
                // the other texts come from the layout.
                if (user.isGroupSuperAdmin() || user.isDepartmentManager()) {
                    TextView tv_title = view.findViewById(com.weltanix.lakala.R.id.tv_title);
                    tv_title.setText("实时推送通知检测");
                    TextView tv_tip = view.findViewById(com.weltanix.lakala.R.id.tv_tip);
                    tv_tip.setText("当前你的实时推送接收(状态)");
                }


                // Plays the check GIF in the icon view; only when the animation ends are the
                // result text, end icon and both buttons updated.
                Glide.with(activity)
                        .asGif()
                        .load(com.weltanix.lakala.R.mipmap.voice_broadcast_check)
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                // A loop count of 1 makes the GIF play once, so onAnimationEnd
                                // fires after one pass and the buttons are enabled at that point.
                                resource.setLoopCount(1);
                                resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                    @Override
                                    public void onAnimationStart(Drawable drawable) {
                                        super.onAnimationStart(drawable);
                                    }

                                    @Override
                                    public void onAnimationEnd(Drawable drawable) {
                                        super.onAnimationEnd(drawable);
                                        content.setText("可能会漏单");
                                        soundOptimize.setEnabled(true);
                                        not_matter.setEnabled(true);
                                        icon.setImageResource(com.brisatix.rennevel.R.mipmap.ic_voice_broadcast_check_end);
                                    }
                                });
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                return false;
                            }
                        }).into(icon);

                // Opens the diagnosis page; the dialog stays open from this handler.
                soundOptimize.setOnClickListener(new SoundDiagnosisClickListener());

                // Closes the dialog and tracks the choice; closing fires the dismiss listener,
                // which shows the intro page.
                not_matter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismissDialog();
                        EventTracker.trackVoiceHomeClick("无所谓");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                dialog.setShowListener(new ShowListener() {
                    @Override
                    public void onShow() {
                        // The flag is written when the dialog appears, not on a button press, so
                        // dismissing it in any way still counts as shown.
                        SoundSettingMMKV.setShowSoundOptimizationDialog(true);
                        EventTracker.trackEventWithEmptyData("Voice_home_alert");
                    }
                });

                dialog.setDismissListener(new DismissListener() {
                    @Override
                    public void onDismiss() {
                        showIntroPage();
                    }
                });

                // Appended to the same "pop_page_home" queue as the version dialog before show is
                // called.
                DialogQueue.getInstance().append("pop_page_home", dialog, true);
                dialog.show(view);
            } else {
                showIntroPage();
            }
        } else {
            showIntroPage();
        }
    }

    class SoundDiagnosisClickListener implements View.OnClickListener {

        @SensorsDataInstrumented
        @SingleClick
        @Override
        public void onClick(View v) {
            // Opens diagnosis with state 3 and request code 10000; the result comes back to the
            // host activity.
            Router.builder().page("/page/setting/sound/diagnosis")
                    .withInt("state", 3)
                    .startForResult(activity, 10000);
            EventTracker.trackVoiceHomeClick("一键优化");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Traces hosts one at a time: the next index starts only from the previous host's result
     * callback, and the chain ends when index reaches the list size.
     */
    private void traceRouteHostsNext(final List<String> hosts, final int index) {
        if (index == hosts.size()) {
            return;
        }
        try {
            String domain = hosts.get(index);
            // Any entry containing "http" is parsed as a URL and reduced to its host; other
            // entries are traced as given.
            if (domain.contains("http")) {
                domain = new URL(hosts.get(index)).getHost();
            }
            NetUtil.traceRoute(domain, new NetUtil.OnResultListener() {
                @Override
                public void onResult(@org.jetbrains.annotations.Nullable Object o) {
                    uploadDiagnosticResult("SQBTraceRoute", o);
                    // Recursion runs from the traceroute callback, so the stack does not grow with
                    // the list beyond what NetUtil itself does.
                    traceRouteHostsNext(hosts, index + 1);
                }
            });
        } catch (Exception e) {
            // A malformed URL or an exception from traceRoute ends the chain here, so the hosts
            // after this index are not traced in this round.
            e.printStackTrace();
        }
    }

    /**
     * Feeds the observeForever observer registered in initObservers.
     */
    public void refreshMainData(){
        mainViewModel.loadNonTradeSounds();
    }

    public void scheduleDelayedLoad(){
        // Fires once after 10 seconds. disposeSubscriptions cancels it if the activity goes away
        // first.
        delayedLoadSubscription = Observable.timer(10, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        loadRemoteConfig();
                    }
                });
    }

    public void refreshHotPage(){
        HotPageImpl.getInstance().updateHotPageConfig();
    }

    /**
     * Runs the task through the main-thread runner because the success path reads the volume and
     * shows a toast.
     */
    public void syncUserSetting(){
        TaskRunner.mainThread().startTask(new UserSettingLoader(null),
                new UserSettingLoader.UserSettingRequest(),
                new ErrorObserver<UserSettingLoader.UserSettingResult>() {
                    @Override
                    public void onSuccess(UserSettingLoader.UserSettingResult result) {
                        // The fetched setting is cached before use, so other readers of UserCache
                        // see it even when sound is closed.
                        UserSetting setting = result.getSetting();
                        UserCache.setUserSetting(setting);
                        // The sound switch is off only for AudioPolicy.CLOSE; every other policy
                        // turns it on.
                        AudioPolicy push_sound = AudioPolicy.createPolicy(setting.getPush_sound());
                        SoundSettingMMKV.setSoundSwitch(push_sound != AudioPolicy.CLOSE);
                        //当音量小于50%浮层提示
                        if (push_sound != AudioPolicy.CLOSE){
                            // Example: at 40 percent volume the toast is shown if AppInfoUtils
                            // allows it, and the low-volume event is tracked either way; at 50
                            // percent or more neither happens.
                            if (AudioUtils.getVolumePercent(activity) < 50) {
                                if (AppInfoUtils.shouldShowVolumeToast(activity)) {
                                    ToastManager.getInstance().showLongResWithDuration(com.brisatix.rennevel.R.string.voice_too_low, Toast.LENGTH_LONG);
                                }
                                EventTracker.trackVoiceVolumeAlert("音量低");
                            }
                            // Runs for every policy other than CLOSE, whatever the volume.
                            PushService2.checkSoundNotification();
                        }
                    }
                });
    }

    /**
     * Safe to call more than once and before any stream started; disposing an already disposed
     * Disposable has no effect.
     */
    public void disposeSubscriptions(){
        if (verifyStatusSubscription != null) verifyStatusSubscription.dispose();
        if (delayedLoadSubscription != null) delayedLoadSubscription.dispose();
        if (pingSubscription != null) pingSubscription.dispose();
        if (traceRouteSubscription != null) traceRouteSubscription.dispose();
    }

    /**
     * Registers under the activity's instance id for the badge-update notification; every such
     * notification refreshes the badges.
     */
    public void registerBadgeUpdate(){
        NotificationCenter.getInstance().registerNativeNotification(activity.getInstanceId(),
                "com.SQB.notification.badge.update", new ResultCallback() {
                    @Override
                    public void handleResult(Object result) {
                        accountBadgeViewModel.refreshBadges();
                    }
                });
    }

    /**
     * Each check runs until it succeeds once. Success stores a flag in MMKV, errors leave the flag
     * false, so the next call asks again.
     */
    public void checkCoupons() {
        if (!MMKVHelper.getReplaceCoupon()) {
            //是否需要更换券类型
            TaskRunner.direct().startTask(new AccountStatusQuery(), new AccountStatusQuery.AccountStatusParams(), new Callback<AccountStatusQuery.AccountStatusResult>() {
                @Override
                public void onSuccess(AccountStatusQuery.AccountStatusResult result) {
                    // Only the fact that the call succeeded is stored; the result content is not
                    // read.
                    MMKVHelper.setReplaceCoupon(true);
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }

        // Independent of the check above; both may be in flight at the same time.
        if (!MMKVHelper.getUpgradeCoupon()) {
            //是否需要升级券
            TaskRunner.direct().startTask(new ServiceStatusQuery(), new ServiceStatusQuery.ServiceStatusParams(), new Callback<ServiceStatusQuery.ServiceStatusResult>() {
                @Override
                public void onSuccess(ServiceStatusQuery.ServiceStatusResult result) {
                    MMKVHelper.setUpgradeCoupon(true);
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }

    }

    @SuppressLint("MissingPermission")
    public void reportUserToAnalytics() {
        // Reads the current user again rather than the field captured at construction.
        User user = UserManager.getInstance().getUser();
        if(user != null){
            try{
                // The Firebase app is initialized before the Analytics and Crashlytics instances
                // are fetched; any exception from these calls is printed and does not reach the
                // caller.
                com.google.firebase.FirebaseApp.initializeApp(activity.getApplicationContext());
                FirebaseAnalytics.getInstance(activity.getApplicationContext()).setUserId(user.admin.id);
                // Crashlytics gets the admin id both as user id and as the "User" custom key, and
                // then sends any reports kept from earlier sessions.
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId(user.admin.id);
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey("User", user.admin.id);
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().sendUnsentReports();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Jobs only the super admin needs: polling the bank account's verify status and the account
     * and service status checks.
     */
    public void loadSuperAdminData(){
        startVerifyPolling();
        checkCoupons();
    }

    public void startVerifyPolling() {
        // Polls every 10 seconds, the first request 10 seconds after subscription, and stops after
        // a successful status.
        verifyStatusSubscription =
                Observable.interval(10000, TimeUnit.MILLISECONDS)
                        .flatMap(new Function<Long, ObservableSource<VerifyStatus>>() {
                            @Override
                            public ObservableSource<VerifyStatus> apply(@NonNull Long aLong) throws Exception {
                                // flatMap does not wait for a slow request, so a new tick can
                                // start another call before the previous one answers.
                                return WithdrawApi.getInstance().getBankAccountVerifyStatus();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new LoadingSubscriber<VerifyStatus>(activity) {
                            @Override
                            public void onNext(@NonNull VerifyStatus verifyStatus) {
                                // Every status, success or not, is posted on RxBus before the
                                // success check.
                                RxBus.getDefault().post(new EventChangeVerifyStatus(verifyStatus));
                                // Disposing from inside onNext ends the interval;
                                // verifyStatusSubscription then refers to a disposed stream.
                                if (verifyStatus.isSuccess()) {
                                    this.dispose();
                                }
                            }
                        });
    }

    public void startV1Service(){
        // Runs only on devices where isMt6580Device returns true; elsewhere the method does
        // nothing.
        if (DeviceInfo2.isMt6580Device()) {
            Intent service = new Intent();
            service.setClass(activity, V1Service.class);
            activity.startService(service);
            // The service is both started and bound; BIND_AUTO_CREATE creates it if needed, and
            // both connection callbacks are empty.
            activity.bindService(service, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            }, Context.BIND_AUTO_CREATE);
        }
    }

    public void loadAppPlaceHolders() {
        ConfigRepository.getInstance().getAppPlaceholders()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<List<AppPlaceHolder>>(activity) {
                    @Override
                    public void onNext(@NonNull List<AppPlaceHolder> appPlacehloders) {
                        // The whole list is cached first, then one EventChangeAppHolders event is
                        // posted per holder under its key, in list order.
                        if (appPlacehloders != null) {
                            PlaceholderCache.getInstance().saveAppPlaceholders(appPlacehloders);
                            for (AppPlaceHolder holder : appPlacehloders) {
                                RxBus.getDefault().post(new EventChangeAppHolders(holder.getKey(), holder));
                            }
                        }
                    }
                });
    }

    /**
     * Needs a location first; without one, and on any error, nothing is sent.
     */
    public void uploadDeviceLocation(){
        TaskRunner.direct().startTask(new LocationPresenter(),
                new LocationPresenter.Request(),
                new ErrorObserver<LocationPresenter.Response2>() {
                    @Override
                    public void onSuccess(LocationPresenter.Response2 response) {
                        AMapLocation location = response.getLocation();
                        if(location != null){
                            UcDevice device = new UcDevice();
                            device.setIP(NetworkUtils.getIpAddress(activity));
                            device.setDevice_address(location.getAddress());

                            // The device carries only the IP address and the location address;
                            // both callbacks are empty, so the outcome is not used.
                            TaskRunner.direct().startTask(new RemoveDevice(),
                                    new RemoveDevice.Request(device),
                                    new ErrorObserver<RemoveDevice.Result>() {
                                        @Override
                                        public void onSuccess(RemoveDevice.Result result) {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Runs on the main-thread runner because it checks isFinishing and starts downloads from the
     * callback.
     */
    public void loadOpenScreens(){
        TaskRunner.mainThread().startTask(new OpenScreensPresenter(null),
                new OpenScreensPresenter.OpenScreensRequest(),
                new ErrorObserver<OpenScreensPresenter.OpenScreensResponse>() {
                    @Override
                    public void onSuccess(OpenScreensPresenter.OpenScreensResponse response) {
                        // A null or empty record list returns early and leaves the stored
                        // forced-screen id list as it was.
                        List<OpenScreens.Screen> records = response.getScreens().getRecords();
                        if(records == null || records.size() == 0){
                            return ;
                        }

                        // 已缓存且展示过的强制开屏不再重新下载
                        List<String> cacheIds = AdCache.getForceAdIds();
                        // Collects the pcid of each record reached in the loop; it replaces the
                        // stored list at the end.
                        List<String> ids = new ArrayList<>();

                        for(OpenScreens.Screen screen : records){

                            Screen screen1 = toScreen(screen);
                            ids.add(screen1.getPcid());

                            // A screen is skipped only when its pcid was in the previous id list
                            // and its cached copy exists and has been displayed; any other screen
                            // is downloaded again.
                            Screen cached = AdCache.getForceScreen(screen1.getPcid());
                            if(cacheIds != null && cacheIds.contains(screen1.getPcid()) &&
                                    cached != null && cached.isHasDisplay()){
                                continue;
                            }

                            // Example: with records A, B, C and the activity finishing when B is
                            // reached, A is downloaded, B's id is still added but B is not
                            // downloaded, and C is never seen, so the stored list is [A, B].
                            if(activity.isFinishing()){
                                break;
                            }

                            cacheScreenImage(screen1, true);
                        }

                        // Stored after the loop, so the next call skips screens by comparing
                        // against this run's ids.
                        AdCache.saveForceAdIds(ids);
                    }
                });
    }

    public void reportLocation(){
        try{
            TaskRunner.direct().startTask(new LocationPresenter(),
                    new LocationPresenter.Request(),
                    new ErrorObserver<LocationPresenter.Response2>() {
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onSuccess(LocationPresenter.Response2 response) {
                            // A null location is not logged; errors are ignored.
                            AMapLocation location = response.getLocation();
                            if(location != null) {
                                // The map holds seven keys: latitude, longitude, province, city,
                                // district, street and address, all from the location.
                                Map<String, Object> params = new HashMap<>(2);
                                params.put("latitude", location.getLatitude());
                                params.put("longitude", location.getLongitude());
                                params.put("province", location.getProvince());
                                params.put("city", location.getCity());
                                params.put("district", location.getDistrict());
                                params.put("street", location.getStreet());
                                params.put("address", location.getAddress());
                                MonitorFacade.logSimple("locTouch", params);
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Compares the selected sound id with the stored person default id and commits the selected
     * sound only when all its files are present.
     */
    public void checkSoundChange(){
        final String selected_sound_id = SoundStore.getInstance().getCurrentSoundId();
        final String previous_sound_id = SoundStore.getInstance().getPersonDefaultSoundId();
        boolean isPreSound = SoundFileManager.getInstance().isPreSound(selected_sound_id);
        // TextUtils.equals treats two nulls as equal, so both ids being unset counts as unchanged.
        if (!TextUtils.equals(selected_sound_id, previous_sound_id)) {
            boolean allSuccess;
            // Person sounds are checked as WAV files and dialects as OGG files.
            if (isPreSound) {
                allSuccess = SoundFileManager.getInstance().checkAllWavFiles(selected_sound_id);
            } else {
                allSuccess = SoundFileManager.getInstance().checkAllOggFiles(selected_sound_id);
            }
            if (allSuccess) {
                // Storing the id and registering the playback listener run on the io scheduler;
                // the result is handled on the main thread.
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) {
                        try {
                            SoundStore.getInstance().setPersonDefaultSoundId(selected_sound_id);

                            // The emitter takes every playback result and is never completed, so
                            // each later result is handled again by the subscriber.
                            SoundDispatcher.registerPlaybackListener(result -> emitter.onNext(result));

                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            // true commits the change by processing the dialect queue and
                            // reporting the voice; false falls back to the default voice, and so
                            // does any error.
                            if (result) {
                                DialectSoundManager.getInstance().processQueue();
                                showSelectedVoiceName(isPreSound, selected_sound_id);
                            } else {
                                resetToDefaultVoice();
                            }
                        }, e -> resetToDefaultVoice());

            } else {
                // Missing files make the default voice the stored sound.
                resetToDefaultVoice();
            }
        } else {
            //音频未变化，直接上报当前音频
            showSelectedVoiceName(isPreSound, selected_sound_id);
        }
    }

    /**
     * The version dialog and the home pop-up chain start from here, so this decides when the sound
     * dialog and intro page can appear.
     */
    public void checkAppVersion(){
        final VersionViewModel versionViewModel = ViewModelProviders.of(activity).get(VersionViewModel.class);
        // Observed with the activity as lifecycle owner; each new Version value runs the callback
        // again.
        versionViewModel.getVersion(activity).observe(activity, new Observer<Version>() {
            @Override
            public void onChanged(Version version) {
                // An available version shows its dialog through the "pop_page_home" queue; a null
                // or unavailable version shows nothing.
                if (version != null && version.isAvailable()) {
                    versionViewModel.showVersionDialog(version, activity, "pop_page_home");
                }

                // Called on every emission, whether or not a version dialog was shown.
                checkMaskAndObserve();
            }
        });
    }

    /**
     * 上报用户设备数据（机型、系统版本、品牌）
     */
    public void uploadDeviceInfo() {
        // Both the user data and the user must be present; otherwise nothing is sent.
        if(UserManager.getInstance().getUserData() == null ||
                UserManager.getInstance().getUser() == null){
            return;
        }

        // Sends model, OS version and brand only when UserDataTracker says a collection is due.
        if (UserDataTracker.getInstance().isProfileCollectDue()) {
            UsersApi.getInstance()
                    .drawPersonas(DeviceInfo2.getModel(), DeviceInfo2.getOsVersion(), DeviceInfo2.getBrand())
                    .subscribeWith(new LoadingSubscriber<StringResponse>(activity) {
                        @Override
                        public void onNext(@NonNull StringResponse stringResponse) {
                            // Today's date is saved only on success, so a failed upload is tried
                            // again on the next call.
                            UserDataTracker.getInstance().saveProfileCollectDate(DateUtils.todayDate());
                        }
                    });
        }
    }

    /**
     * Loads the badge data and then refreshes the badge display.
     */
    public void refreshAccountBadge(){
        accountBadgeViewModel.loadAccountBadges();
        accountBadgeViewModel.refreshBadges();
    }

    /**
     * Starts three independent tasks: the domain list, the ping list and the traceroute config.
     * They may finish in any order.
     */
    public void loadNetworkConfigs() {
        TaskRunner.direct().startTask(new FetchListUseCase(),
                new FetchListUseCase.Request("app-domain", "list"),
                new ErrorObserver<FetchListUseCase.Response2>() {
                    @Override
                    public void onSuccess(FetchListUseCase.Response2 response) {
                        // An empty list leaves the stored domain config and DomainUtils unchanged.
                        if (CollectionUtils.isNotEmpty(response.getItems())) {
                            MMKVHelper.setDomainConfig(response.getItems());
                            DomainUtils.addDomains(response.getItems());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });

        // 网络诊断
        TaskRunner.direct().startTask(new FetchListUseCase(),
                new FetchListUseCase.Request("app-ping", "list"),
                new ErrorObserver<FetchListUseCase.Response2>() {
                    @Override
                    public void onSuccess(final FetchListUseCase.Response2 response) {
                        // An empty ping list starts no timer, so pingSubscription keeps its
                        // earlier value.
                        if (CollectionUtils.isEmpty(response.getItems())) {
                            return;
                        }

                        try {
                            // The first tick fires at once and then every 10 minutes; each tick
                            // pings every item of the list captured in this response.
                            pingSubscription = Observable.interval(0, 10, TimeUnit.MINUTES)
                                    .subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            // Reads the list from the response each tick, so every
                                            // round pings the same hosts.
                                            int size = response.getItems().size();
                                            for (int i = 0; i < size; i++) {
                                                String url = response.getItems().get(i);
                                                // URLs are reduced to their host; an item that fails
                                                // to parse is skipped and the rest are still pinged.
                                                if (url.contains("http")) {
                                                    try {
                                                        url = new URL(response.getItems().get(i)).getHost();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        continue;
                                                    }
                                                }
                                                // Pings run without waiting for each other; each
                                                // result is reported separately with its location.
                                                NetUtil.ping(url, new NetUtil.OnResultListener() {
                                                    @Override
                                                    public void onResult(@org.jetbrains.annotations.Nullable Object o) {
                                                        uploadDiagnosticResult("SQBPing", o);
                                                    }
                                                });
                                            }
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        // Traceroute
        TaskRunner.direct().startTask(new FetchTracerouteConfig(),
                new FetchTracerouteConfig.FetchTracerouteConfigRequest("app-traceroute", "map"),
                new ErrorObserver<FetchTracerouteConfig.FetchTracerouteConfigResult>() {
                    @Override
                    public void onSuccess(final FetchTracerouteConfig.FetchTracerouteConfigResult response) {
                        try {
                            // Like the ping timer, this fires at once and then every 10 minutes
                            // until disposed.
                            traceRouteSubscription = Observable.interval(0, 10, TimeUnit.MINUTES)
                                    .subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            // A new list is built each tick from the base domains,
                                            // so specials added in one round do not carry over to
                                            // the next.
                                            final List<String> domains = new ArrayList<>();
                                            if (response.getConfig().getDomains() != null) {
                                                domains.addAll(
                                                        response.getConfig().getDomains());
                                            }

                                            // Each round fetches a location first, because
                                            // specials can match on address.
                                            TaskRunner.direct().startTask(new LocationPresenter(),
                                                    new LocationPresenter.Request(),
                                                    new ErrorObserver<LocationPresenter.Response2>() {
                                                        @Override
                                                        public void onSuccess(LocationPresenter.Response2 result) {
                                                            // special 判断
                                                            for (
                                                                    TracerouteConfig.ConfigData data :
                                                                    response.getConfig().getSpecials()) {
                                                                // A null field in a special matches anything; each
                                                                // non-null field must match: merchant id and user id
                                                                // exactly, merchant name and address as substrings.
                                                                // Example: a special with only address "X" applies
                                                                // when the location address contains "X".
                                                                if ((data.getMerchant_id() == null ||
                                                                        UserManager.getInstance().getUserData().getMerchantId().equals(data.getMerchant_id())) &&
                                                                        (data.getUc_user_id() == null ||
                                                                                UserManager.getInstance().getUserData().getUc_user_id().equals(data.getUc_user_id())) &&
                                                                        (data.getMerchant_name() == null ||
                                                                                UserManager.getInstance().getUser().getMerchant().name.contains(data.getMerchant_name())) &&
                                                                        (data.getAddress() == null ||
                                                                                result.getLocation().getAddress().contains(data.getAddress()))) {
                                                                    // Only the first matching special adds its domains;
                                                                    // the rest are not checked.
                                                                    domains.addAll(data.getDomains());
                                                                    break;
                                                                }
                                                            }
                                                            // Nothing is traced when neither the base config nor
                                                            // a special gives any domain.
                                                            if (!CollectionUtils.isEmpty(domains)) {
                                                                traceRouteHostsNext(domains, 0);
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            e.printStackTrace();
                                                        }
                                                    });
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Saves the route config only when the list is not empty, so an empty answer keeps the
     * previously stored routes.
     */
    public void loadRouteConfig(){
        TaskRunner.direct()
                .startTask(new RouteConfigUseCase(),
                        new RouteConfigUseCase.Request("app-route","list"),
                        new ErrorObserver<RouteConfigUseCase.Response2>(){

                            @Override
                            public void onSuccess(RouteConfigUseCase.Response2 response) {
                                if(CollectionUtils.isNotEmpty(response.getRoutes())){
                                    MMKVHelper.setRouteConfig(response.getRoutes());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }
                        });
    }
}
