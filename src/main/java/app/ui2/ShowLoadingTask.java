/*
 * Shows a LoadingView and starts the animation stored on that view when run; like HideLoadingTask,
 * it must run on the UI thread.
 */
package app.ui2;

import android.view.View;

import com.callenex.onelogin.sdk.ui.LoadingView;

/**
 * 显示LoadingView
 *
 */
public class ShowLoadingTask implements Runnable {
    public LoadingView loadingView;

    public ShowLoadingTask(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation(loadingView.mAnimation);
    }
}
