/*
 * Drives the login preview screen, where two buttons lead either to the account login page or,
 * through a server gate check, to a registration page. On each resume it asks OneLoginDispatcher
 * whether one-tap login is available and, if so, requests an access code whose callback records
 * the outcome in registerGray. The register button starts a query in LoginPreviewViewModel, and
 * its LiveData observers choose between the gate URL and a device-based form URL and navigate
 * there. Views are bound by LoginPreviewFragment_ViewBinding, and setupViews must run before the
 * observers fire because they read formUrl.
 */
package com.brisatix.rennevel.ui.login.preview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.login.domain.model.MerchantRegisterGray;
import com.brisatix.rennevel.widget.video.LoginPreviewVideoPlayer;

import app.login.onekey.AuthCallback;
import app.login.onekey.OneLoginDispatcher;
import app.util3.EventTracker;
import app.login.preview.LoginPreviewPresenter;
import app.core.navigation.router.Router;
import app.glide.helper.ImageLoader;
import app.ui.util.ScreenUtils;
import app.vendor.device.id.DeviceIdProvider;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class LoginPreviewFragment extends BaseRenneVelFragment<LoginPreviewPresenter> {

    @BindView(R.id.bg_login_video)
    public ImageView bgLoginVideo;
    @BindView(R.id.login_account)
    public Button btnAccount;
    @BindView(R.id.login_register)
    public Button btnRegister;
    @BindView(R.id.login_video)
    public LoginPreviewVideoPlayer loginVideoPlayer;
    /**
     * Fallback registration form URL built in setupViews from the device id; it is used whenever
     * the gate gives no usable URL or the query fails.
     */
    public String formUrl;
    public boolean accountChecked;
    /**
     * Has three states: null before any access-code request or while one is pending, true after
     * success, and false after an error. Only true, together with one-tap availability, makes
     * login_other false.
     */
    public Boolean registerGray;
    /**
     * Last URL taken from an enabled gate response.
     */
    public String grayUrl;
    public LoginPreviewViewModel viewModel;
    public boolean pendingState;

    public static LoginPreviewFragment newInstance() {
        return new LoginPreviewFragment();
    }

    /**
     * Re-runs on every resume; when one-tap login is unavailable it returns without changing
     * registerGray.
     */
    private void checkPermissions() {
        accountChecked = OneLoginDispatcher.getInstance().isOneLoginAvailable(getActivityCompact());
        if (!accountChecked) {
            return;
        }
        // Cleared before the request so that a result from an earlier resume is not read while the
        // new request is in flight.
        registerGray = null;
        OneLoginDispatcher.getInstance().requestAccessCodeWithCallback(getActivityCompact(), new AuthCallback() {
            @Override
            public void onError(String msg) {
                setRegisterGray(false);
            }

            @Override
            public void onSuccess() {
                setRegisterGray(true);
            }
        });
    }

    private void setRegisterGray(boolean registerGray) {
        this.registerGray = registerGray;
    }

    private void setupVideoPlayer() {
        GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);
        GSYVideoManager.instance().init(getActivityCompact());
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        ImageView imageView = new ImageView(getActivityCompact());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadNoPlaceholder(imageView, R.mipmap.bg_login_video);
        gsyVideoOption.setThumbImageView(imageView)
                .setIsTouchWiget(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl("http://down.vjshi.com/2019-08-14/3793813_VJshi_b58607d50360da89c4c26ea3de74d459.mp4?auth_key=AUTH_KEY_PLACEHOLDER")
                .setCacheWithPlay(true)
                .setLooping(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                    }
                })
                .build(loginVideoPlayer);
        loginVideoPlayer.startPlayback();
    }

    private void observeViewModel() {
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are registered afresh by each onViewCreated.
        viewModel.getGrayLiveData().observe(getViewLifecycleOwner(), new Observer<MerchantRegisterGray>() {
            @Override
            public void onChanged(@Nullable MerchantRegisterGray gray) {
                // Example: an enabled gate with an empty url goes to formUrl, an enabled gate with
                // a non-empty url goes to that url, and a null or disabled gate goes to formUrl.
                if (gray == null || !gray.isEnabled()) {
                    Router.getInstance().build(formUrl).navigate();
                } else {
                    grayUrl = gray.getUrl();
                    if (!TextUtils.isEmpty(grayUrl)) {
                        Router.getInstance().build(grayUrl).navigate();
                    } else {
                        Router.getInstance().build(formUrl).navigate();
                    }
                }
            }
        });

        // Any failure of the gate query still navigates, to the fallback form.
        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(@Nullable Throwable throwable) {
                Router.getInstance().build(formUrl).navigate();
            }
        });
    }

    private void setupViews() {
        ImageLoader.loadSized(bgLoginVideo, R.mipmap.bg_login_video, ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext()));
        btnAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Availability is re-read on click because it may have changed since the last
                // resume.
                accountChecked = OneLoginDispatcher.getInstance().isOneLoginAvailable(getActivityCompact());
                // login_other is true unless one-tap login is available now and the last
                // access-code request succeeded. For example, if one-tap login is available but
                // the request is still pending (registerGray null), login_other is true.
                // get_access_code is always false here.
                Router.getInstance().build("/page/login").withBoolean("get_access_code", false).withBoolean("login_other", !accountChecked || registerGray == null || !registerGray).start(getActivityCompact());
                EventTracker.trackNativeClick("启动页账号登录");
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This starts the gate query; navigation happens later in the
                // LiveData observers.
                queryMerchantGray();
                EventTracker.trackNativeClick("启动页预约开通");
            }
        });
        String deviceId = DeviceIdProvider.getDeviceId(getActivityCompact().getApplicationContext());
        // A missing device id becomes an empty string, so String.format writes am= with no value
        // instead of the text null.
        if (deviceId == null) {
            deviceId = "";
        }
        formUrl = String.format("https://form.merchant.example?am=%s&repeat=1", deviceId);
    }

    @Override
    public LoginPreviewPresenter bindPresenter() {
        return new LoginPreviewPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_preview_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume, for example after returning from the login page.
        checkPermissions();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        viewModel = getViewModelProvider().get(LoginPreviewViewModel.class);
        observeViewModel();
    }
    /**
     * Requires viewModel, which is assigned in onViewCreated; the loading view is passed through
     * to the use case.
     */
    public void  queryMerchantGray(){
        viewModel.queryMerchantGray(getLoadingView());
    }
}
