/*
 * Declares a page shown in a host: its view, text items, caption, refresh, page state and named
 * actions.
 */
package app.ui.navbar;

import android.view.View;

public interface PageView {
    View getView();

    void setItemText(int index, String value);

    void setCaption(String caption);

    void refresh();

    void setPageState(int state);

    void addAction(String action, View.OnClickListener listener);
}
