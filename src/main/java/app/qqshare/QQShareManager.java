/*
 * Wraps the Tencent SDK for sharing to QQ friends or Qzone through a lazily created singleton. A
 * caller registers a ShareCallback under a key with addCallback, then calls shareToQQ with that
 * key. getListener builds one IUiListener per key that forwards cancel, complete and error to that
 * callback, and keeps it in listeners. removeAll drops both entries for the key afterwards.
 */
package app.qqshare;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.brisatix.rennevel.qq.model.QQShareBean;
import com.brisatix.util.app.BaseApplication;

import java.util.HashMap;
import java.util.Map;

import app.config2.EnvConfig;
import app.display.ToastHelper;

/**
 * qq连接管理类，分享
 * 1.qq分享的时候，注册qq分享监听器
 * 2.可按key移除qq监听器和回调
 * 3.检查qq是否安装
 */
public class QQShareManager {

    public Tencent tencent;
    public static QQShareManager instance;
    /**
     * Listeners are cached per key, so later shares with the same key reuse the listener, and the
     * callback it captured, until removeListener runs.
     */
    public Map<String, IUiListener> listeners = new HashMap<>();
    public Map<String, ShareCallback> callbacks = new HashMap<>();

    public QQShareManager() {
        initTencent();
    }

    private boolean checkQqInstalled(Context context) {
        boolean installed = tencent.isQQInstalled(context);
        // When QQ is missing the user sees a toast, and the share stops before any params are
        // built.
        if (!installed) {
            ToastHelper.showToastText(context, "您未安装QQ，请安装最新版本的QQ！");
        }
        return installed;
    }

    private IUiListener createListener(final String callbackKey) {
        if (listeners.containsKey(callbackKey)) {
            return listeners.get(callbackKey);
        }
        // The callback is read only once, here, so a callback added after the listener exists is
        // never seen by it. addCallback must therefore come before the first getListener for the
        // key; if no callback is registered, the listener does nothing.
        final ShareCallback callback = callbacks.get(callbackKey);
        IUiListener listener = new IUiListener() {
            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onComplete(Object o) {
                if (callback != null) {
                    callback.onComplete(o);
                }
            }

            @Override
            public void onError(UiError uiError) {
                if (callback != null) {
                    callback.onError(uiError);
                }
            }
        };
        listeners.put(callbackKey, listener);
        return listener;
    }

    public static QQShareManager getInstance() {
        if (instance == null) {
            instance = new QQShareManager();
        }
        return instance;
    }

    private void initTencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance(EnvConfig.qqAppId, BaseApplication.getInstance().getApplicationContext(),
                    BaseApplication.getInstance().getApplicationContext().getPackageName() + ".fileprovider");
        }
    }

    public IUiListener getListener(String callbackKey) {
        // A key mapped to null is rebuilt the same way as a missing key.
        if (!listeners.containsKey(callbackKey) || listeners.get(callbackKey) == null) {
            return createListener(callbackKey);
        } else {
            return listeners.get(callbackKey);
        }
    }

    public void removeListener(String callbackKey) {
        if (!TextUtils.isEmpty(callbackKey)) {
            listeners.remove(callbackKey);
        }
    }

    public void removeAll(String callbackKey) {
        removeListener(callbackKey);
        removeCallback(callbackKey);
    }

    public void removeCallback(String callbackKey) {
        if (!TextUtils.isEmpty(callbackKey)) {
            callbacks.remove(callbackKey);
        }
    }

    public void addCallback(String callbackKey, ShareCallback callback) {
        if (callback != null) {
            // A null callback is ignored, leaving any earlier callback for the key in place.
            callbacks.put(callbackKey, callback);
        }
    }

    public void shareToQQ(Activity activity, QQShareBean shareParam, String callbackKey) {
        // Creates the SDK instance again only if it is still null.
        initTencent();
        if (!checkQqInstalled(activity)) {
            return;
        }
        int shareType = shareParam.getShareType(); // 1:空间，其他:好友
        Bundle params = QQShareParamBuilder.getInstance().buildParams(shareParam);
        if (params == null) return;
        if (shareType == 1) {
            // Qzone path: type 1 uses shareToQzone and every other type uses publishToQzone. A
            // shareType other than 1 goes to QQ friends instead.
            if (shareParam.getType() == 1) {
                tencent.shareToQzone(activity, params, getListener(callbackKey));
            } else {
                tencent.publishToQzone(activity, params, getListener(callbackKey));
            }
        } else {
            tencent.shareToQQ(activity, params, getListener(callbackKey));
        }
    }

    public interface ShareCallback {
        void onCancel();

        void onComplete(Object o);

        void onError(UiError uiError);
    }
}
