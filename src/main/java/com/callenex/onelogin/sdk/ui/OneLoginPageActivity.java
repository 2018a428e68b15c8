/*
 * Shows the one-tap login authorization page and connects its views to whichever login helper is
 * active. initParam reads the login mode and operator type from SubLoginConfig, then takes the
 * page config from LoginPageManager (mode "0") or UnicomLoginHelper (mode "1", type 2) and
 * registers this activity on that helper. onCreate then builds the layout from the config, binds
 * and labels the views in initView, and adds host-supplied listeners last. Pressing submit starts
 * the loading view and asks the helper for a token, but only when the privacy checkbox is ticked.
 * Any exception during setup reports failure through the callback and closes the page.
 */
package com.callenex.onelogin.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.callenex.onelogin.sdk.client.SubCallback;
import com.callenex.onelogin.sdk.utils.CallbackUtil;

import java.util.HashMap;
import java.util.Iterator;

import app.login3.SubLoginConfig;
import app.platform.LoginPageManager;
import app.platform.UnicomLoginHelper;
import app.ui2.DialogLayoutHelper;
import app.ui2.FontScaleHelper;
import app.ui2.StatusBarHelper;

public class OneLoginPageActivity extends Activity {
    public TextView mTv_number;
    public View mTv_switch;
    public View mImg_back;
    public CheckBox mCb_check;
    public TextView mTv_agree;
    public View mSubmitLayout;
    public TextView mTv_authProvider;// 认证服务提供商
    public Context context;

    public String model;// 登录模式
    public int type ;// 运营商
    /**
     * Assigned only in mode "0"; in mode "1" it stays null, so a setup failure there reaches
     * CallbackUtil with no callback.
     */
    public SubCallback callback;
    public LoginPageConfig mLoginPageConfig;
    public LoadingView mLoadingView;

    @Override
    public android.content.res.Resources getResources() {
        // Every resource lookup in this activity passes through
        // FontScaleHelper.normalizeFontScale, including the one triggered in
        // onConfigurationChanged.
        return FontScaleHelper.normalizeFontScale(super.getResources());
    }

    public void initParam() {
        context = this;
        SubLoginConfig loginConfig = SubLoginConfig.getInstance();
        model      = loginConfig.getModel();
        type = loginConfig.getOperator();
        // Only mode "0" and mode "1" with type 2 pick a config; any other pair leaves
        // mLoginPageConfig null, and onCreate's first use of it throws into its catch.
        if(model.equals("0")){
            mLoginPageConfig = LoginPageManager.getInstance().getPageConfig();
            LoginPageManager.getInstance().pageActivity = this;
            callback           = LoginPageManager.getInstance().callback;
        }else if(model.equals("1")){
            switch (type){
                case 2:
                    mLoginPageConfig = UnicomLoginHelper.getInstance().getPageConfig();
                    UnicomLoginHelper.getInstance().pageActivity = this;
                    break;
            }
        }
    }

    public void initView() {
        StatusBarHelper statusBarHelper = new StatusBarHelper(this,mLoginPageConfig.getStatusBar_color(),mLoginPageConfig.isLightColor());
        statusBarHelper.applyStatusBarStyle();
        if (mLoginPageConfig.isHideStatusBar()){
            statusBarHelper.setFullScreen();
        }
        mImg_back = findViewById(mLoginPageConfig.getNavGobackId());
        mTv_number = findViewById(mLoginPageConfig.getPhoneTxtId());
        mTv_authProvider = findViewById(mLoginPageConfig.getBrandTxtId());
        mSubmitLayout = findViewById(mLoginPageConfig.getLoginBtnId());
        mLoadingView = findViewById(mLoginPageConfig.getLoginLoadingId());
        // An id of 0 means no other-login view is configured, and mTv_switch then stays null.
        if (mLoginPageConfig.getOtherLoginId() != 0){
            mTv_switch = findViewById(mLoginPageConfig.getOtherLoginId());
        }
        mCb_check = findViewById(mLoginPageConfig.getPrivacyCbId());
        mTv_agree = findViewById(mLoginPageConfig.getPrivacyTxtId());
        // Privacy links are attached before the operator-specific text, so for type 2 or 3 the
        // listener set below replaces any configured one on mTv_agree.
        setPrivacyClickListener();
        // Only types 2 and 3 overwrite the provider label and the agreement link; other types keep
        // the layout's own text.
        if (type == 2) {
            mTv_authProvider.setText("手机认证服务由小沃提供");
            mTv_agree.setText("《中国联通认证服务协议》");
            mTv_agree.setOnClickListener(new PrivacyClickListener(this,"https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true","中国联通认证服务协议"));
        } else if (type == 3) {
            mTv_authProvider.setText("天翼账号提供服务");
            mTv_agree.setText("《中国电信天翼账号服务条款》");
            mTv_agree.setOnClickListener(new PrivacyClickListener(this,"https://e.189.cn/sdk/agreement/detail.do?hidetop=true","中国电信天翼账号服务条款"));
        }
        if (model.equals("0")){
            mTv_number.setText(LoginPageManager.getInstance().getPhone());
            mSubmitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if(mCb_check.isChecked()){
                        mLoadingView.startAnimation();
                        LoginPageManager.getInstance().requestLoginToken();
                    }else{
                        // With no checkbox listener configured, the user just gets a toast asking
                        // them to tick the privacy box. Otherwise the listener gets a LoginToken
                        // built from the manager and the loading view, so it can carry on the
                        // login itself.
                        if (null == mLoginPageConfig.getCheckboxLoginListener()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),"请勾选隐私协议",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }else{
                            LoginToken loginToken = new LoginToken(LoginPageManager.getInstance(),mLoadingView);
                            mLoginPageConfig.getCheckboxLoginListener().onLoginClick(context,loginToken);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else if(model.equals("1")){
            // Only type 2 gets a submit handler in mode "1"; for other types the submit view has
            // no listener from this method.
            switch (type){
                case 2:
                    mTv_number.setText(UnicomLoginHelper.getInstance().getMobile());
                    mSubmitLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if(mCb_check.isChecked()){
                                mLoadingView.startAnimation();
                                UnicomLoginHelper.getInstance().requestToken();
                            }else{
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(),"请勾选隐私协议",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    break;
            }
        }
        // Back only stops the loading animation; the activity itself is not finished here.
        mImg_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                stopAnimation();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The returned Resources is discarded; the call just routes through the overriding
        // getResources before the superclass handles the new configuration.
        if (FontScaleHelper.isFontScaleLarge(newConfig)) {
            getResources(); 
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 透明状态栏 / 导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Order matters: initParam picks mLoginPageConfig, which every later step reads. The
        // content view must be set before initView can find its views, and setViewListener runs
        // last so host listeners win.
        try {
            initParam();
            // A ready-made content view takes precedence over the layout resource id.
            if (mLoginPageConfig.getContentView() == null) {
                setContentView(mLoginPageConfig.getAuthLayoutId());
            } else {
                setContentView(mLoginPageConfig.getContentView());
            }
            DialogLayoutHelper.applyDialogConfig(this, mLoginPageConfig);
            initView();
            setViewListener();
        }catch (Exception e){
            // callback is null unless mode "0" was reached, in which case CallbackUtil only logs a
            // warning.
            CallbackUtil.doCallback(callback,false,"授权页拉起失败");
            finish();
            e.printStackTrace();
        }
    }

    public void setPrivacyClickListener(){
        // Each entry maps a view id to a two-element array, where index 0 is the page URL and
        // index 1 is its title. An id missing from the layout makes findViewById return null and
        // throws into onCreate's catch.
        Iterator<HashMap.Entry<Integer, String[]>> iteratory = mLoginPageConfig.getPrivacyPolicyArray().entrySet().iterator();
        while (iteratory.hasNext()) {
            HashMap.Entry<Integer, String[]> entry = iteratory.next();
            findViewById(entry.getKey()).setOnClickListener(new PrivacyClickListener(this,entry.getValue()[0],entry.getValue()[1]));
        }
    }

    public void setViewListener(){
        // Because this runs after initView, a listener registered here for the same id as submit
        // or back replaces the one installed there.
        Iterator<HashMap.Entry<Integer, View.OnClickListener>> iteratory = mLoginPageConfig.getViewArray().entrySet().iterator();
        while (iteratory.hasNext()) {
            HashMap.Entry<Integer, View.OnClickListener> entry = iteratory.next();
            findViewById(entry.getKey()).setOnClickListener(entry.getValue());
        }
    }

    public void stopAnimation(){
        mLoadingView.stopAnimation();
    }
}
