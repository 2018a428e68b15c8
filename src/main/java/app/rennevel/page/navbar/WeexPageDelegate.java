package app.rennevel.page.navbar;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.brisatix.rennevel.widget.weex.WeexFragment;
import com.brisatix.ui.widget.BrisatixToolbar;
import com.taobao.weex.WXSDKInstance;

import app.core.page.navbar.PageHost;
import app.navbar.NavBar;

/**
 * Page settings of a Weex fragment: the activity that hosts it and the Weex instance it renders
 * into, read by the bridge modules when they show dialogs or pick media for the page.
 */
public class WeexPageDelegate implements PageHost {
    public Fragment fragment;
    public View pageContainer;
    public ViewGroup bodyContainer;
    public BrisatixToolbar toolbar;
    public NavBar.OnTitleBarListener listener;

    public WeexPageDelegate(Fragment fragment, View pageContainer, ViewGroup bodyContainer, BrisatixToolbar toolbar,
                            NavBar.OnTitleBarListener listener) {
        this.fragment = fragment;
        this.pageContainer = pageContainer;
        this.bodyContainer = bodyContainer;
        this.toolbar = toolbar;
        this.listener = listener;
    }

    /** Null once the fragment is detached or when its activity is not an AppCompatActivity. */
    @Override
    public AppCompatActivity getActivity() {
        return fragment.getActivity() instanceof AppCompatActivity ? (AppCompatActivity) fragment.getActivity() : null;
    }

    /** The fragment's Weex instance; null before the instance is created or after it is destroyed. */
    @Override
    public WXSDKInstance getRenderInstance() {
        if (fragment instanceof WeexFragment && ((WeexFragment<?>) fragment).weexLoader != null) {
            return ((WeexFragment<?>) fragment).weexLoader.getWeexInstance();
        }
        return null;
    }
}
