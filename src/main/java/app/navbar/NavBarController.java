/*
 * Declares a smaller navigation-bar contract: title, right-side text and button, icon, hiding, and
 * its root view.
 */
package app.navbar;

import android.view.View;

public interface NavBarController {

    void setTitleText(String title);

    void setRightText(int colorRes, String text);

    void hide();

    void setIconRes(int iconRes);

    void setRightButton(String text, View.OnClickListener listener);

    View getRootView();

}
