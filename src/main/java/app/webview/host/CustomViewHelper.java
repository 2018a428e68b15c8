/*
 * Shows a web page's full-screen custom view, such as a video, by inflating a container layout and
 * adding it on top of the activity's decor view, then removes it again on hide. The constructor
 * takes the activity from the host and builds the container once. onShowCustomView fills the
 * container and onHideCustomView empties it, with customView and fullscreen recording which of the
 * two states is current. The decor view also gets a 50 ms fade-in for views added to it.
 */
package app.webview.host;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.display.ActivityInitializer;
import app.webview.host.ui.CustomViewHost;
import app.webview.host.ui.PageControl;
import app.webview.log.Logger2;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.brisatix.webview.R;

import java.util.ArrayList;
import java.util.List;

public class CustomViewHelper implements CustomViewHost {

    public boolean fullscreen = false;
    public PageControl host;
    public Activity activity;
    public View videoLayout;
    public FrameLayout fullViewContainer;
    public IX5WebChromeClient.CustomViewCallback customViewCallback;
    public View customView;
    public ViewGroup contentRoot;

    public CustomViewHelper(PageControl host) {
        this.host = host;
        this.activity = host.getActivity();
        initViews();
    }

    /**
     * Hides the descendant at position 16 of the depth-first list from getAllChildViews; when the
     * tree has fewer descendants, the index error is swallowed and nothing changes.
     */
    private void hideChildView(View view) {
        List<View> list = getAllChildViews(view);
        try {
            View childView = list.get(16);
            childView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isCustomViewShowing() {
        // True only between a successful show and the next hide, because both fields are set
        // together there and cleared together in onHideCustomView.
        return customView != null && fullscreen;
    }

    @Override
    public View getCustomView() {
        // Returns the inflated container, not the page's own custom view, even when nothing is
        // showing.
        return videoLayout;
    }

    /**
     * Pre-order walk that leaves out the root and adds each child before its own descendants: a
     * root with children A (holding A1) and B gives A, A1, B. Logging accessibility class names
     * needs API 23.
     */
    public List<View> getAllChildViews(View view) {
        List<View> allchildren = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Logger2.log("getAllChildViews >>> %s", "ClassName: " + viewchild.getAccessibilityClassName().toString());
                }
                if (viewchild instanceof TextView) {
                    Logger2.log("getAllChildViews >>> %s", "ClassName: " + ((TextView) viewchild).getText().toString());
                }
                allchildren.add(viewchild);
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    public void initViews() {
        contentRoot = (ViewGroup) activity.getWindow().getDecorView();
        videoLayout = LayoutInflater.from(activity).inflate(R.layout.layout_full_view, null);
        fullViewContainer = videoLayout.findViewById(R.id.fullView);

        // Applies to every view later added to the decor view, not only the container: appearing
        // children fade alpha from 0 to 1 over 50 ms.
        LayoutTransition transition = new LayoutTransition();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f);
        alpha.setDuration(50);
        transition.setAnimator(LayoutTransition.APPEARING, alpha);
        contentRoot.setLayoutTransition(transition);
    }

    @Override
    public void onHideCustomView() {
        // With no view shown there is nothing to undo, so repeated hides do nothing.
        if (customView == null) return;

        // Orientation is forced to portrait, whatever it was before the view was shown.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityInitializer.setFullScreen(activity, false);
        if (contentRoot != null) {
            contentRoot.removeView(videoLayout);
        }
        customView.setVisibility(View.GONE);
        fullViewContainer.setVisibility(View.GONE);
        fullViewContainer.removeView(customView);
        // The page hears that the view is gone only after it has been detached; customView is
        // cleared last, so isCustomViewShowing stays true until this point.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        customView = null;
        fullscreen = false;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // Full-screen mode is turned on before this check. A second show while one view is visible
        // declines the new view at once through its own callback and keeps the existing one.
        ActivityInitializer.setFullScreen(activity, true);

        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        customViewCallback = callback;
        if (contentRoot != null) {
            // -1, -1 are MATCH_PARENT width and height, so the container covers the whole window.
            contentRoot.addView(videoLayout, -1, -1);
        }

        fullViewContainer.addView(view);
        customView = view;
        view.setVisibility(View.VISIBLE);
        fullViewContainer.setVisibility(View.VISIBLE);
        fullscreen = true;
        hideChildView(view);
    }
}
