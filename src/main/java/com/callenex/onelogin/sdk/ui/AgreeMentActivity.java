/*
 * Shows a privacy-policy page in a WebView, with its layout, view ids and status-bar style taken
 * from the LoginPageConfig held by the login manager that the current model and operator select.
 * The URL and the title come from the intent extras "web_intent" and "title_name", and the back
 * view finishes the activity.
 */
package com.callenex.onelogin.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.callenex.onelogin.sdk.utils.Logger;

import app.login3.SubLoginConfig;
import app.platform.LoginPageManager;
import app.platform.UnicomLoginHelper;
import app.ui2.StatusBarHelper;

public class AgreeMentActivity extends Activity {

    public WebView mWebView;
    public Context mContext;
    public LoginPageConfig mLoginPageConfig;
    public View mGoback;
    public TextView tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SubLoginConfig subLoginConfig = SubLoginConfig.getInstance();
        String model = subLoginConfig.getModel();
        int operator = subLoginConfig.getOperator();

        // Model "0" reads the config from LoginPageManager, and model "1" with operator 2 reads it
        // from UnicomLoginHelper. In any other case mLoginPageConfig stays null, setContentView
        // below throws, and the catch leaves the activity without content.
        if (model.equals("0")) {
            mLoginPageConfig = LoginPageManager.getInstance().getPageConfig();

        } else if (model.equals("1")) {
            if (operator == 2) {
                mLoginPageConfig = UnicomLoginHelper.getInstance().getPageConfig();
            }
        }
        //适配android 5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // From API 21 the status and navigation bars are made translucent so the layout can
            // draw behind them. StatusBarHelper then applies the configured color in initView.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }
        try {
            setContentView(mLoginPageConfig.getPrivacyLayoutId());
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each view is found by an id from the config. If an id is absent from the layout,
     * findViewById returns null, the next call on that view throws, and the catch logs it.
     */
    private void initView() {
        try {
            StatusBarHelper sh = new StatusBarHelper(this, mLoginPageConfig.getStatusBar_color(), mLoginPageConfig.isLightColor());
            sh.applyStatusBarStyle();
            if (mLoginPageConfig.isHideStatusBar()) {
                sh.setFullScreen();
            }
            Intent intent = getIntent();
            // The caller must put both extras on the intent. A missing title leaves the title
            // view's text empty.
            String webUrl = intent.getStringExtra("web_intent");

            String title_name = intent.getStringExtra("title_name");
            mGoback = findViewById(mLoginPageConfig.getPrivacyBackId());
            tv = (TextView) findViewById(mLoginPageConfig.getPrivacyWebViewTitleTextId());
            tv.setText(title_name);
            mWebView = (WebView) findViewById(mLoginPageConfig.getPrivacyWebViewId());

            // The back view only finishes this activity and sends nothing back to the caller.
            mGoback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stop();
                }
            });

            WebSettings settings = mWebView.getSettings();
            // JavaScript, DOM storage and the database are turned on for the loaded page. File
            // access is off and content access is on.
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(false);
            settings.setAllowContentAccess(true);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setUseWideViewPort(true);

            mWebView.setWebChromeClient(new WebChromeClient());
            // SubWebViewClient receives this activity, so the page's navigation is handled by that
            // class.
            mWebView.setWebViewClient(new SubWebViewClient(this));

            mWebView.loadUrl(webUrl);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("隐私协议初始化失败", e.toString());
        }
    }

    public void stop() {
        finish();
    }

}
