/*
 * Bundles the settings for the login authorization page: host activity, theme config, custom view,
 * login page config, page type and two flags. Instances come from the nested builder. Its build
 * copies each field in through the private setters, or by direct assignment for authEnabled. The
 * outer class then exposes them only through getters. LoginManager uses the theme config for
 * operator type 1 and the page config for types 2 and 3.
 */
package app.login2;

import android.app.Activity;
import android.view.View;

import com.cmic.sso.sdk.AuthThemeConfig;
import com.callenex.onelogin.sdk.ui.LoginPageConfig;

public class AuthPageConfig {
    public Activity activity;
    public AuthThemeConfig themeConfig;
    public View customView;
    public LoginPageConfig pageConfig;
    public int pageType;

    public boolean authEnabled;
    public boolean autoFinish;


    public Activity getActivity() {
        return activity;
    }

    public AuthThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public View getCustomView() {
        return customView;
    }

    public LoginPageConfig getPageConfig() {
        return pageConfig;
    }

    public int getPageType() {
        return pageType;
    }

    public boolean isAuthEnabled() {
        return authEnabled;
    }

    public boolean isAutoFinish() {
        return autoFinish;
    }


    public static class AuthPageConfigBuilder {
        public Activity activity;
        public AuthThemeConfig themeConfig;

        /**
         * Defaults are no custom view, page type 0 and autoFinish false. authEnabled starts false
         * as a Java default, and themeConfig and pageConfig start null unless set.
         */
        public View customView = null;
        public LoginPageConfig pageConfig;
        public int pageType = 0;
        public boolean authEnabled;
        public boolean autoFinish = false;

        /**
         * The activity passed here becomes the config's activity; the no-argument constructor
         * further down leaves it null.
         */
        public AuthPageConfigBuilder(Activity activity) {
            this.activity = activity;
        }


        public AuthPageConfigBuilder setAutoFinish(boolean autoFinish) {
            this.autoFinish = autoFinish;
            return this;
        }

        public AuthPageConfigBuilder setPageType(int pageType) {
            this.pageType = pageType;
            return this;
        }

        public AuthPageConfigBuilder setPageConfig(LoginPageConfig pageConfig) {
            this.pageConfig = pageConfig;
            return this;
        }

        public AuthPageConfigBuilder setThemeConfig(AuthThemeConfig themeConfig) {
            this.themeConfig = themeConfig;
            return this;
        }

        public AuthPageConfigBuilder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public AuthPageConfigBuilder setAuthEnabled(boolean authEnabled) {
            this.authEnabled = authEnabled;
            return this;
        }


        /**
         * Returns a new config on each call, so later builder changes do not alter configs already
         * built.
         */
        public AuthPageConfig build() {
            AuthPageConfig config = new AuthPageConfig();
            config.setActivity(activity);
            config.setPageType(pageType);
            config.setAutoFinish(autoFinish);
            config.setCustomView(customView);
            config.setThemeConfig(themeConfig);
            config.setPageConfig(pageConfig);
            config.authEnabled = authEnabled;
            return config;
        }

        public AuthPageConfigBuilder() {
        }
    }

    /**
     * 供 {@link AuthPageConfigBuilder} 使用的 set 方法
     */
    private Activity setActivity(Activity activity) {
        this.activity = activity;
        return activity;
    }

    private AuthThemeConfig setThemeConfig(AuthThemeConfig themeConfig) {
        this.themeConfig = themeConfig;
        return themeConfig;
    }

    private View setCustomView(View customView) {
        this.customView = customView;
        return customView;
    }

    private LoginPageConfig setPageConfig(LoginPageConfig pageConfig) {
        this.pageConfig = pageConfig;
        return pageConfig;
    }

    /**
     * Like the other private setters, this returns the value it stored; build ignores that return
     * value.
     */
    private int setPageType(int pageType) {
        this.pageType = pageType;
        return pageType;
    }

    private boolean setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
        return this.autoFinish;
    }
}
