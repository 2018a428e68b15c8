/*
 * Tool bar a page can color, title, hide, and give right-side buttons with click listeners.
 */
package app.webview.host.ui;

import android.view.View;

public interface ToolBar {
    void setBarColor(int color);

    void addRightButton(String title, View.OnClickListener listener);

    void setRightButton(int index, String view);

    void hideBar();

    void setTitleText(String title);

    View getRootView();
}
