/*
 * Hides a LoadingView and stops its animation when run; because it touches a view, it must run on
 * the UI thread.
 */
package app.ui2;

import android.view.View;

import com.callenex.onelogin.sdk.ui.LoadingView;

/**
 * 隐藏LoadingView
 *
 */
public class HideLoadingTask implements Runnable {

    public LoadingView loadingView;

    public HideLoadingTask(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        loadingView.setVisibility(View.INVISIBLE);
        loadingView.clearAnimation();
    }
}
