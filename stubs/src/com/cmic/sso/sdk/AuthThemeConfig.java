// Stand-in for the China Mobile one-click login SDK (com.cmic.sso.sdk, not served). A sign-in SDK: no operator
// is reached. The SIM operator and the token come from settings (AuthnHelper.setOperatorType / setToken, for tests);
// without a token every request fails with the SDK's "no SIM / not supported" result.
package com.cmic.sso.sdk;

import android.view.View;

import com.cmic.sso.sdk.auth.BackPressedListener;
import com.cmic.sso.sdk.auth.LoginClickListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Look of the authorization page: the values the app set, by setter name. */
public class AuthThemeConfig {

    private final Map<String, Object> values;
    private final View authContentView;
    private final BackPressedListener backPressedListener;
    private final LoginClickListener loginClickListener;

    private AuthThemeConfig(Builder b) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(b.values));
        this.authContentView = b.authContentView;
        this.backPressedListener = b.backPressedListener;
        this.loginClickListener = b.loginClickListener;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public View getAuthContentView() {
        return authContentView;
    }

    public BackPressedListener getBackPressedListener() {
        return backPressedListener;
    }

    public LoginClickListener getLoginClickListener() {
        return loginClickListener;
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();
        private View authContentView;
        private BackPressedListener backPressedListener;
        private LoginClickListener loginClickListener;

        /**
         * The setters below only record their arguments under the setter's name, and nothing draws
         * an authorization page from them. A single argument is stored as itself, for example
         * setNavColor(c) stores c under "navColor". Several arguments are stored as an Object[],
         * so setLogBtn(300, 40) stores {300, 40} under "logBtn". Calling a setter again replaces
         * the earlier entry but keeps its first position in the map.
         */
        private Builder put(String name, Object... args) {
            values.put(name, args.length == 1 ? args[0] : args);
            return this;
        }

        public Builder setStatusBar(int color, boolean isLightColor) {
            return put("statusBar", color, isLightColor);
        }

        public Builder setAuthContentView(View view) {
            this.authContentView = view;
            return this;
        }

        public Builder setNavTextSize(int size) {
            return put("navTextSize", size);
        }

        public Builder setNavTextColor(int color) {
            return put("navTextColor", color);
        }

        public Builder setNavColor(int color) {
            return put("navColor", color);
        }

        public Builder setNumberSize(int size, boolean bold) {
            return put("numberSize", size, bold);
        }

        public Builder setNumberColor(int color) {
            return put("numberColor", color);
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            return put("numFieldOffsetY", offsetY);
        }

        public Builder setLogBtnImgPath(String path) {
            return put("logBtnImgPath", path);
        }

        public Builder setLogBtnText(String text, int color, int size, boolean bold) {
            return put("logBtnText", text, color, size, bold);
        }

        public Builder setLogBtn(int width, int height) {
            return put("logBtn", width, height);
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            return put("logBtnOffsetY", offsetY);
        }

        public Builder setLogBtnMargin(int marginLeft, int marginRight) {
            return put("logBtnMargin", marginLeft, marginRight);
        }

        public Builder setCheckTipText(String text) {
            return put("checkTipText", text);
        }

        public Builder setBackPressedListener(BackPressedListener listener) {
            this.backPressedListener = listener;
            return this;
        }

        public Builder setLogBtnClickListener(LoginClickListener listener) {
            this.loginClickListener = listener;
            return this;
        }

        public Builder setCheckBoxImgPath(String checked, String unchecked, int width, int height) {
            return put("checkBoxImgPath", checked, unchecked, width, height);
        }

        public Builder setPrivacyState(boolean checked) {
            return put("privacyState", checked);
        }

        public Builder setPrivacyAlignment(String text, String clause1, String url1, String clause2, String url2,
                                           String clause3, String url3, String clause4, String url4) {
            return put("privacyAlignment", text, clause1, url1, clause2, url2, clause3, url3, clause4, url4);
        }

        public Builder setPrivacyOffsetY(int offsetY) {
            return put("privacyOffsetY", offsetY);
        }

        public Builder setPrivacyMargin(int marginLeft, int marginRight) {
            return put("privacyMargin", marginLeft, marginRight);
        }

        public Builder setPrivacyText(int size, int baseColor, int clauseColor, boolean gravityCenter, boolean bold) {
            return put("privacyText", size, baseColor, clauseColor, gravityCenter, bold);
        }

        public Builder setClauseLayoutResID(int layoutResId, String returnId) {
            return put("clauseLayoutResID", layoutResId, returnId);
        }

        public AuthThemeConfig build() {
            return new AuthThemeConfig(this);
        }
    }
}
