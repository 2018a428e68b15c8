/*
 * Base fragment that hosts one Weex page container and keeps it in step with the fragment:
 * lifecycle and visibility callbacks become resume, start, pause, stop and destroy calls on
 * weexLoader, and back and key events are offered to it first. Subclasses must assign weexLoader
 * before this class's onActivityCreated runs, because that is where the fragment installs itself
 * as the instance's component observer and marks the view as created. Component events from the
 * Weex instance are then relayed to each observer added through addComponentObserver. Permission
 * requests go through the presenter, and the page's callback is kept in permissionCallback.
 */
package com.brisatix.rennevel.widget.weex;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.weex.ComponentObserver;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import java.util.ArrayList;
import java.util.List;

import app.base.ActivityPresenter;
import app.weex.container.PermissionCallback;
import app.weex.container.WeexPageContainer;
import app.weex.container.WeexPageHost;

public abstract class WeexFragment<P extends ActivityPresenter> extends BaseRenneVelFragment<P> implements WeexPageHost, ComponentObserver {

    /**
     * Null until a subclass assigns it; each use in this class checks for null first.
     */
    public WeexPageContainer weexLoader;
    /**
     * True from onActivityCreated until onDestroyView; setUserVisibleHint ignores visibility
     * changes while it is false.
     */
    public boolean viewCreated = false;
    /**
     * Observers are called in the order they were added; duplicates are not filtered, so an
     * observer added twice is called twice.
     */
    public List<ComponentObserver> componentObservers = new ArrayList<>();

    public void addComponentObserver(ComponentObserver observer) {
        componentObservers.add(observer);
    }

    public PermissionCallback getPermissionCallback3() {
        return permissionCallback;
    }

    /**
     * Holds the callback from the most recent requestPermissions call; each new request overwrites
     * it.
     */
    public PermissionCallback permissionCallback;


    public void handleBackPressed() {
        if (weexLoader != null) {
            weexLoader.onBackPressed();
        }
    }

    /**
     * Offers the key to the container first and only then to the container's listener; returns
     * false when there is no container or when neither handles the key.
     */
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        return weexLoader != null &&
                (weexLoader.handleKeyEvent(keyCode, event) ||
                        (weexLoader.getListener() != null && weexLoader.getListener().onKeyEvent(keyCode, event)));
    }

    @Override
    public boolean isPageActive() {
        return isImmersionEnabled();
    }

    @Override
    public void onVisibilityDispatch(boolean isVisible) {
        super.onVisibilityDispatch(isVisible);
        if (weexLoader != null) {
            weexLoader.onResume();
        }

    }

    @Override
    public Context getContext() {
        return getActivityCompact();
    }

    @Override
    public String getPageId() {
        // Returns an empty id rather than null when no container exists yet.
        return weexLoader != null ? weexLoader.getInstanceId() : "";
    }

    @Override
    public WXSDKInstance getWeexInstance() {
        return weexLoader != null ? weexLoader.getWeexInstance() : null;
    }

    @Override
    public WeexPageContainer getWeexLoaderControl() {
        return weexLoader;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    public boolean isReallyVisibleToUser() {
        return isImmersionEnabled();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        if (weexLoader != null) {
            weexLoader.getWeexInstance().setComponentObserver(this);
        }
    }

    @Override
    public void onCreate(WXComponent wxComponent) {
        for (ComponentObserver componentObserver : componentObservers) {
            componentObserver.onCreate(wxComponent);
        }
    }

    @Override
    public void onDestroy() {
        if (weexLoader != null) {
            weexLoader.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming shown resumes the container; being hidden does not pause it here.
        if (!hidden) {
            if (weexLoader != null) {
                weexLoader.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPreDestory(WXComponent wxComponent) {
        for (ComponentObserver componentObserver : componentObservers) {
            componentObserver.onPreDestory(wxComponent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
        if (weexLoader != null) {
            weexLoader.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(WXComponent wxComponent, View view) {
        for (ComponentObserver componentObserver : componentObservers) {
            componentObserver.onViewCreated(wxComponent, view);
        }
    }

    @Override
    public void onLazyPause() {
        super.onLazyPause();
        if (weexLoader != null) {
            weexLoader.onPause();
            weexLoader.onStop();
        }
    }

    @Override
    public void requestPermissions(@NonNull String[] permissions, int requestCode, PermissionCallback callback, boolean autoLaunchSetting) {
        permissionCallback = callback;
        ((ActivityPresenter) getPresenter()).requestPermissions(permissions, requestCode, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPermissionGranted();
                }
            }
        }, autoLaunchSetting);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before onActivityCreated or after onDestroyView are ignored.
        if (!viewCreated) {
            return;
        }
        // Whether to resume, or to pause and stop, is decided by isImmersionEnabled rather than by
        // isVisibleToUser.
        if (isImmersionEnabled()) {
            if (weexLoader != null) {
                weexLoader.onResume();
            }
        } else {
            if (weexLoader != null) {
                weexLoader.onPause();
                weexLoader.onStop();
            }
        }
    }
}
