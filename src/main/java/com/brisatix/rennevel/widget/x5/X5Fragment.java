package com.brisatix.rennevel.widget.x5;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.webview.bean.H5Bean;
import com.brisatix.webview.view.X5WebView;

import app.h5.nav.WebPageListener;
import app.base.ActivityPresenter;
import app.webview.host.PermissionCallback;
import app.webview.host.WebContainer;
import app.webview.host.WebViewHost;
import app.webview.host.ui.PageControl;

/**
 * Base fragment for a web page. It forwards lifecycle, visibility, key and permission events to
 * the WebContainer in pageController. Every call checks for null because a subclass may not have
 * set the container yet.
 */
public abstract class X5Fragment<P extends ActivityPresenter> extends BaseRenneVelFragment<P> implements WebViewHost {

    public WebContainer pageController;
    public X5WebView webView;

    public WebPageListener pageListener;

    public H5Bean bean;

    public boolean visible = false;

    public PermissionCallback permissionCallback2;
    public PageControl loadingHelper;

    public boolean viewCreated = false;

    /** The web container hosting this page (null until the web view is set up). */
    public WebContainer getPageHost() {
        return pageController;
    }

    public PermissionCallback getPermissionCallback2() {
        return permissionCallback2;
    }

    public boolean handleKeyUp( int keyCode, KeyEvent event )
    {
        // Key-up events are passed as handleKeyDown. Returns false without a container, so the
        // activity handles the key.
        return pageController != null && pageController.handleKeyDown( keyCode, event );
    }

    public void setPageListener(WebPageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onVisibilityDispatch(boolean visitable) {
        super.onVisibilityDispatch(visitable);

        // The page is resumed on every dispatch, whatever the value of visitable.
        if (pageController != null) {
            pageController.onResume();
        }
    }

    @Override
    public void setH5Bean(H5Bean h5Bean) {
        this.bean = h5Bean;
    }

    @Override
    public void requestPermissions(@NonNull String[] permissions, int requestCode, PermissionCallback permissionCallback, boolean relaunchPermissionSetPage) {

        // Stored so the same callback can later be read through getPermissionCallback2.
        this.permissionCallback2 = permissionCallback;

        ((ActivityPresenter)getPresenter()).requestPermissions(permissions, requestCode, new Runnable() {
            @Override
            public void run() {
                // Only a grant is reported through this path, and the callback may be null.
                if (permissionCallback != null) {
                    permissionCallback.onPermissionGranted();
                }
            }
        },relaunchPermissionSetPage);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setUserVisibleHint can arrive before the view exists. This flag makes it a no-op until
        // then.
        viewCreated = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The container is destroyed before super releases the view.
        if (pageController != null) {
            pageController.onDestroy();
        }

        viewCreated = false;

        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing resumes the page, but hiding only clears visible and does not pause it.
        if (!hidden) {
            if (pageController != null) {
                pageController.onResume();
            }

            visible = true;
        } else {
            visible = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onLazyPause() {

        super.onLazyPause();

        if (pageController != null) {
            // Pause is sent before stop.
            pageController.onPause();
            pageController.onStop();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!viewCreated) {
            return;
        }

        // Resume or pause follows isImmersionEnabled, not isVisibleToUser.
        if(isImmersionEnabled()){
            if (pageController != null) {
                pageController.onResume();
            }
        }else{
            if (pageController != null) {
                pageController.onPause();
            }
        }
    }
}
