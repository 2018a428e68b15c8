package app.bridge.navbar;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.weex.WXSDKInstance;

/**
 * What a bridge module may reach of the page that hosts it: the activity, and for Weex pages the
 * render instance (whose container view anchors popups).
 */
public interface PageSettings {

    AppCompatActivity getActivity();

    WXSDKInstance getRenderInstance();
}
