/*
 * Declares what a page container exposes: its activity and context, title bar and navigation bar,
 * theme listener, lifecycle callbacks and content views. JsBridge registers only methods whose
 * first parameter is this type and passes the page host in that slot.
 */
package app.navbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public interface PageHost
{
    ThemeListener getThemeListener();

    void setNavBar(NavBarController navBar);

    Object    getTag();
    void setTitle(String title);
    void setSubtitle(String subtitle);

    AppCompatActivity getHostActivity();

    Activity getActivity();
    NavBarController getNavBar();

    Context getContext();

    boolean isTitleBarShown();

    void finishPage();
    NavBar getTitleBar();

    void setTitleBar(NavBar bar);

    NavBar.OnTitleBarListener getTitleBarListener();

    void onResume();

    void onPause();

    void onDestroy();

    void release();

    View getContentView();

    ViewGroup getContainer();

}
