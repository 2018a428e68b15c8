/*
 * Process-wide holder of at most one verification view, created lazily for the activity passed to
 * each show call. A view built for another activity, or for one no longer reachable, is dropped
 * and rebuilt. The view's dismiss hook clears the holder so the next show builds a new one.
 */
package app.verification;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class VerifyManager {
    public VerifyView view;
    public String url = "https://static.example/app-native/file/awsc.html";
    public static VerifyManager instance;


    public static VerifyManager getInstance() {
        if (instance == null) {
            instance = new VerifyManager();
        }
        return instance;
    }


    private WeakReference<Activity> viewActivity;

    private void ensureView(Activity activity) {
        // The weak reference yields null once its activity is collected, which also forces a
        // rebuild.
        if (view != null && (viewActivity == null || viewActivity.get() != activity)) {
            clearView();
        }
        if (view == null) {
            final VerifyView created = new VerifyWebView(activity, url);
            view = created;
            viewActivity = new WeakReference<Activity>(activity);
            view.setDismissListener(new VerifyWebView.DismissListener() {
                @Override
                public void dismiss() {
                    // Guards against a stale view: if view A is replaced by B for another activity
                    // and A dismisses later, B stays.
                    if (view == created) {
                        clearView();
                    }
                }
            });
        }
    }

    public void clearView() {
        view = null;
    }

    public void closeVerify() {
        if (view != null) {
            view.close();
        }
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShowing() {
        if (view != null) {
            return view.isShowing();
        } else {
            return false;
        }
    }

    public void reset() {
        if (view != null) {
            view.reset();
        }
    }

    public void showSlideVerify(Activity activity,String token,VerifyCallback callback) {
        ensureView(activity);
        view.startSlideVerify(token, callback);
    }

    public void showVerify(Activity activity,String appKey,String scene,VerifyResultCallback callback) {
        ensureView(activity);
        view.startVerify(appKey, scene, callback);
    }
}
