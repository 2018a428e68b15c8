package weex.listener;

import android.view.KeyEvent;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

/**
 * Follows a Weex container: render results, the host page's lifecycle and key events. Only the
 * render callbacks must be implemented.
 */
public interface ContainerListener {

    void onRenderSuccess(WXSDKInstance instance);

    void onException(WXSDKInstance instance, String errCode, String msg);

    /** The rendered view; a non-null return replaces it in the container. */
    default View onViewCreated(WXSDKInstance instance, View view) {
        return null;
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    /** True when the key event was consumed. */
    default boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }
}
