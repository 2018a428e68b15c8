/*
 * Holds view ids, privacy-policy entries, dialog geometry and status-bar settings for the custom
 * login page, and AgreeMentActivity reads it through the login managers' getPageConfig. The nested
 * Builder collects values through chained setters, and build copies each one into a new config.
 * The two HashMaps are handed over by reference, so the builder and the built config share them,
 * and a setExtendView or setPrivacyPolicy call after build still shows in that config. All fields
 * stay public and mutable after construction.
 */
package com.callenex.onelogin.sdk.ui;

import android.graphics.Color;
import android.view.View;

import java.util.HashMap;

public class LoginPageConfig {

    /**
     * Set by setAuthActivityLayoutId, and it stays 0 if that setter is never called.
     */
    public int authLayoutId; //授权页布局id


    /**
     * The eight ids below are all written together by setAuthActivityViewIds.
     */
    public int navGobackId;
    public int phoneTxtId;
    public int brandTxtId;
    public int loginBtnId;
    public int loginLoadingId;
    public int otherLoginId;
    public int privacyCbId;
    public int privacyTxtId;

    /**
     * Passed to setContentView by AgreeMentActivity.
     */
    public int privacyLayoutId;   //隐私协议布局id


    /**
     * privacyBackId and privacyWebViewId come from setWebviewActivityViewIds, and
     * privacyWebViewTitleTextId comes from its own setter. AgreeMentActivity finds each of them
     * with findViewById.
     */
    public int privacyBackId;
    public int privacyWebViewTitleTextId;
    public int privacyWebViewId;

    /**
     * Key is a view id and value is its click listener. Each id holds one listener, because a
     * later put replaces the earlier one.
     */
    public HashMap<Integer, View.OnClickListener> viewArray;//里面包含用户设置其他view的id和监听事件，
    /**
     * Key is the privacy text view id. The value is a two-element array with the text at index 0
     * and the URL at index 1.
     */
    public HashMap<Integer, String[]> privacyPolicyArray; // 里面包含隐私协议文本id和隐私协议内容
    /**
     * Builder defaults are 300 by 500 at offset 0,0, with isDialogTheme and isDialogBottom false.
     * No unit conversion happens in this class.
     */
    public boolean isDialogTheme;
    public int dialogWidth;
    public int dialogHeight;
    public int dialogX;
    public int dialogY;
    public boolean isDialogBottom;

    /**
     * Builder defaults are white, light text on, and not hidden. AgreeMentActivity passes color
     * and isLightColor to StatusBarHelper and goes full screen when isHideStatusBar is true.
     */
    public int statusBar_color;//状态栏颜色
    public boolean isHideStatusBar;//是否全屏显示
    public boolean isLightColor;//状态栏文字颜色
    /**
     * The Builder sets a fixed default prompt, so this is non-null unless setprivacyRemindText
     * passes null.
     */
    public String privacyRemindText;//授权文字不可用状态
    public String agreeText;
    public String authProvider_text;

    /**
     * Written together by setDensity_with, with Builder defaults of 720 and 2.
     */
    public float density_with;
    public float density;

    /**
     * null when setCheckboxLoginListener is never called.
     */
    public CheckboxLoginListener checkboxLoginListener;

    public View contentView;

    /**
     * Plain getters follow. agreeText and authProvider_text have no getter and are read through
     * the public fields.
     */
    public int getAuthLayoutId() {
        return authLayoutId;
    }

    public int getBrandTxtId() {
        return brandTxtId;
    }

    public CheckboxLoginListener getCheckboxLoginListener() {
        return checkboxLoginListener;
    }

    public View getContentView() {
        return contentView;
    }

    public float getDensity() {
        return density;
    }

    public float getDensity_with() {
        return density_with;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    public int getDialogX() {
        return dialogX;
    }

    public int getDialogY() {
        return dialogY;
    }

    public int getLoginBtnId() {
        return loginBtnId;
    }

    public int getLoginLoadingId() {
        return loginLoadingId;
    }

    public int getNavGobackId() {
        return navGobackId;
    }

    public int getOtherLoginId() {
        return otherLoginId;
    }

    public int getPhoneTxtId() {
        return phoneTxtId;
    }

    public int getPrivacyBackId() {
        return privacyBackId;
    }

    public int getPrivacyCbId() {
        return privacyCbId;
    }

    public int getPrivacyLayoutId() {
        return privacyLayoutId;
    }

    /**
     * Returns the shared map itself, so changes made through it also reach the builder.
     */
    public HashMap<Integer, String[]> getPrivacyPolicyArray() {
        return privacyPolicyArray;
    }

    public String getPrivacyRemindText() {
        return privacyRemindText;
    }

    public int getPrivacyTxtId() {
        return privacyTxtId;
    }

    public int getPrivacyWebViewId() {
        return privacyWebViewId;
    }

    public int getPrivacyWebViewTitleTextId() {
        return privacyWebViewTitleTextId;
    }

    public int getStatusBar_color() {
        return statusBar_color;
    }

    /**
     * The same map instance the Builder filled, not a copy.
     */
    public HashMap<Integer, View.OnClickListener> getViewArray() {
        return viewArray;
    }


    public boolean isDialogBottom() {
        return isDialogBottom;
    }

    public boolean isDialogTheme() {
        return isDialogTheme;
    }

    public boolean isHideStatusBar() {
        return isHideStatusBar;
    }

    public boolean isLightColor() {
        return isLightColor;
    }


    /**
     * Fields start at the defaults below for any setter that is not called. Each setter returns
     * this so that calls can be chained.
     */
    public static class Builder {
        public int authLayoutId; //授权页布局id

        public int navGobackId;
        public int phoneTxtId;
        public int brandTxtId;
        public int loginBtnId;
        public int loginLoadingId = 0;
        public int otherLoginId;
        public int privacyCbId;
        public int privacyTxtId;

        public int privacyLayoutId;   //隐私协议布局id
        public int privacyBackId;
        public int privacyWebViewTitleTextId;
        public int privacyWebViewId;

        public String privacyRemindText = "请勾选隐私服务协议";//授权文字不可用状态
        public String agreeText;
        public String authProvider_text;

        /**
         * Each Builder creates its own maps, and build hands these same instances to the config.
         */
        public HashMap<Integer, View.OnClickListener> viewArray = new HashMap<>();//里面包含用户设置其他view的id和监听事件
        public HashMap<Integer, String[]> privacyPolicyArray = new HashMap<>();// 里面包含隐私协议文本id和隐私协议内容
        public boolean isDialogTheme = false;
        public int dialogWidth = 300;
        public int dialogHeight = 500;
        public int dialogX = 0;
        public int dialogY = 0;
        public boolean isDialogBottom = false;

        public int statusBar_color = Color.WHITE;//状态栏颜色
        public boolean isHideStatusBar = false;//是否全屏显示
        public boolean isLightColor = true;//状态栏文字颜色


        public float density_with = 720;
        public float density = 2;

        public CheckboxLoginListener checkboxLoginListener = null;

        public View contentView;

        /**
         * May be called more than once. Every result shares this builder's two maps but gets its
         * own copies of the primitive fields.
         */
        public LoginPageConfig build() {
            return new LoginPageConfig(this);
        }

       /* authProvider_text：协议接入文本

                agreeText：勾选文本*/

        public Builder setAgreeTextAuthProvider(String agreeText, String authProvider_text) {
            // Sets both texts in one call, and either may be null.
            this.agreeText = agreeText;
            this.authProvider_text = authProvider_text;
            return this;
        }

        /*authLayoutId：授权页布局id*/
        public Builder setAuthActivityLayoutId(int authLayoutId) {
            this.authLayoutId = authLayoutId;
            return this;
        }

        /*navGobackId：返回按钮
                phoneTxtId：号码展示框
                brandTxtId：品牌文本
                loginBtnId：登录按钮
                loginLoadingId：登录等待框
                otherLoginId：其他登录方式
                privacyCbId：隐私复选框
                privacyTxtId：隐私协议文本*/
        public Builder setAuthActivityViewIds(int navGobackId, int phoneTxtId, int brandTxtId, int loginBtnId, int loginLoadingId, int otherLoginId, int privacyCbId, int privacyTxtId) {
            // Overwrites all eight ids at once, so every id has to be passed on each call.
            this.navGobackId = navGobackId;
            this.phoneTxtId = phoneTxtId;
            this.brandTxtId = brandTxtId;
            this.loginBtnId = loginBtnId;

            this.loginLoadingId = loginLoadingId;
            this.otherLoginId = otherLoginId;

            this.privacyCbId = privacyCbId;
            this.privacyTxtId = privacyTxtId;
            return this;
        }

        public Builder setCheckboxLoginListener(CheckboxLoginListener checkboxLoginListener) {
            this.checkboxLoginListener = checkboxLoginListener;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * The two values are always set together.
         */
        public Builder setDensity_with(float density_with, float density) {
            this.density_with = density_with;
            this.density = density;
            return this;
        }

        /**
         * Replaces all six dialog values, including the defaults 300, 500, 0 and 0.
         */
        public Builder setDialogTheme(boolean isDialogTheme, int dialogWidth, int dialogHeight, int dialogX, int dialogY, boolean isDialogBottom) {
            this.isDialogTheme = isDialogTheme;
            this.dialogWidth = dialogWidth;
            this.dialogHeight = dialogHeight;
            this.dialogX = dialogX;
            this.dialogY = dialogY;
            this.isDialogBottom = isDialogBottom;
            return this;
        }

       /*extendView：要设置监听事件的viewid

                listener：点击回调
                一个id只能对应一个监听事件*/

        public Builder setExtendView(int extendView, View.OnClickListener listener) {

            // A second call with the same id replaces the earlier listener, and a null listener is
            // stored as it is.
            viewArray.put(extendView, listener);
            return this;
        }

        public Builder setPrivacyPolicy(int privacyTxtId, String privacyTxtText, String privacyUrl) {
            // For example, setPrivacyPolicy(id, text, url) stores id mapped to {text, url}.
            // Repeating the id replaces the entry.
            privacyPolicyArray.put(privacyTxtId, new String[]{privacyTxtText, privacyUrl});
            return this;
        }

        /*设置WebView标题*/
        public Builder setPrivacyWebViewTitleTextId(int privacyWebViewTitleTextId) {
            this.privacyWebViewTitleTextId = privacyWebViewTitleTextId;
            return this;
        }

        /*
        状态栏颜色
        是否是白底黑字（true：白底黑字    false：黑底白字）
        是否全屏显示   true:全屏    false:不是全屏
         */
        public Builder setStatusBar(int statusBar_color, boolean isLightColor, boolean isHideStatusBar) {
            // The three values are written together, so a caller changing one must pass the other
            // two again.
            this.statusBar_color = statusBar_color;
            this.isLightColor = isLightColor;
            this.isHideStatusBar = isHideStatusBar;
            return this;
        }

        /*privacyLayoutId：隐私页布局id*/
        public Builder setWebviewActivityLayoutId(int privacyLayoutId) {
            // AgreeMentActivity uses this id as its content view.
            this.privacyLayoutId = privacyLayoutId;
            return this;
        }

        /*privacyBackId：返回按钮

                privacyWebViewId：webview展示框*/
        public Builder setWebviewActivityViewIds(int privacyBackId, int privacyWebViewId) {
            // Only the back and WebView ids are set here, because the title id has its own setter.
            this.privacyBackId = privacyBackId;
            this.privacyWebViewId = privacyWebViewId;
            return this;
        }

        /*隐私协议未勾选时提示文字*/
        public Builder setprivacyRemindText(String privacyRemindText) {
            // Passing null replaces the Builder's default prompt.
            this.privacyRemindText = privacyRemindText;
            return this;
        }


    }

    /**
     * Copies each primitive and String field from the builder. viewArray, privacyPolicyArray, the
     * listener and contentView are copied as references.
     */
    public LoginPageConfig(Builder mBuilder) {

        this.authLayoutId = mBuilder.authLayoutId;

        this.navGobackId = mBuilder.navGobackId;
        this.phoneTxtId = mBuilder.phoneTxtId;
        this.brandTxtId = mBuilder.brandTxtId;
        this.loginBtnId = mBuilder.loginBtnId;
        this.loginLoadingId = mBuilder.loginLoadingId;
        this.otherLoginId = mBuilder.otherLoginId;
        this.privacyCbId = mBuilder.privacyCbId;
        this.privacyTxtId = mBuilder.privacyTxtId;

        this.privacyLayoutId = mBuilder.privacyLayoutId;
        this.privacyBackId = mBuilder.privacyBackId;
        this.privacyWebViewId = mBuilder.privacyWebViewId;

        this.viewArray = mBuilder.viewArray;
        this.privacyPolicyArray = mBuilder.privacyPolicyArray;
        this.isDialogTheme = mBuilder.isDialogTheme;
        this.dialogWidth = mBuilder.dialogWidth;
        this.dialogHeight = mBuilder.dialogHeight;
        this.dialogX = mBuilder.dialogX;
        this.dialogY = mBuilder.dialogY;
        this.isDialogBottom = mBuilder.isDialogBottom;

        this.statusBar_color = mBuilder.statusBar_color;
        this.isHideStatusBar = mBuilder.isHideStatusBar;
        this.isLightColor = mBuilder.isLightColor;
        this.privacyRemindText = mBuilder.privacyRemindText;
        this.agreeText = mBuilder.agreeText;
        this.authProvider_text = mBuilder.authProvider_text;
        this.privacyWebViewTitleTextId = mBuilder.privacyWebViewTitleTextId;
        this.density_with = mBuilder.density_with;
        this.density = mBuilder.density;
        this.checkboxLoginListener = mBuilder.checkboxLoginListener;
        this.contentView = mBuilder.contentView;
    }


}
