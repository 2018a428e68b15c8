/*
 * Reads push daemon flags from a KeyValueStore opened per user, with the user id taken from
 * UserManager rather than UserSession.
 */
package com.brisatix.rennevel.cache.service;

import com.brisatix.util.app.BaseApplication;

import app.cache.local.UserManager;
import app.session.KeyValueStore;

/**
 * 推送守护的开关与弹窗记录
 */
public final class PushDaemonCache {


    public static KeyValueStore getCacheForUser() {
        return KeyValueStore.forUser(BaseApplication.getInstance(), UserManager.getInstance().getUserId());
    }

    public static boolean isOpenPushDaemon() {
        // A missing value reads as false; a non-Boolean stored value makes the cast throw
        // ClassCastException.
        Boolean value = (Boolean) getCacheForUser().getObject("openPushDaemon");
        if (value != null) {
            return value;
        } else {
            return false;
        }
    };

    /**
     * 是否展示过弹窗
     */
    public static boolean isShowPushDaemonDialog() {
        // Same false default and cast as isOpenPushDaemon, under its own key.
        Boolean value = (Boolean) getCacheForUser().getObject("showPushDaemonDialog");
        if (value != null) {
            return value;
        } else {
            return false;
        }
    };

    // 空实现，不写入缓存
    public static void setOpenPushDaemon(boolean value) {
    };

    // 空实现，不写入缓存
    public static void setShowPushDaemonDialog(boolean value) {
    };



}
