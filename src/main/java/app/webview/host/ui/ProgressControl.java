/*
 * Loading progress indicator: set a value, toggle bar visibility, show and hide.
 */
package app.webview.host.ui;

public interface ProgressControl {
    void setProgress(int i);

    void setBarVisibility(boolean visible, boolean show);

    void showProgress();

    void hideProgress();
}
