package app.session.storage;

import app.session.JsonHelper;

import android.content.Context;

/**
 * 上下文持有者类，用于持有应用程序的上下文和配置信息
 */
public final class ContextHolder {
    /**
     * Stays null until init runs. PreferenceStore.getDefault and getStore build their stores from
     * it, so init must come first.
     */
    public static Context context;
    public static app.session.JsonHelper appConfig;
    /**
     * Set only by setAppKey, separately from init; null until then.
     */
    public static String appKey;

    /**
     * 获取应用程序配置信息
     * @return 配置信息对象
     */
    public static app.session.JsonHelper getAppConfig() {
        return appConfig;
    }

    /**
     * 获取应用程序上下文
     * @return Context 应用程序上下文对象
     */
    public static Context getContext() {
        return context;
    }

    /**
     * 获取应用程序键
     * @return String 应用程序键字符串
     */
    public static String getAppKey() {
        return appKey;
    }

    /**
     * 初始化方法，设置应用程序上下文和配置信息
     * @param context 应用程序上下文对象
     * @param config 配置信息对象
     */
    public static void init(Context context, app.session.JsonHelper config) {
        ContextHolder.context = context;
        ContextHolder.appConfig = config;
    }

    /**
     * 设置应用程序键的方法
     * @param appKey 应用程序键字符串
     */
    public static void setAppKey(String appKey) {
        ContextHolder.appKey = appKey;
    }
}
