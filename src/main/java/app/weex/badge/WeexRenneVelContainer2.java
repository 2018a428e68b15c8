/*
 * Weex container that registers the app's adapters when it is built and loads a page either from
 * an HTTP URL or as a bundle. load records the URL and a listener, then renders. The listener is
 * called once the Weex view is created, after the base container's own handling.
 */
package app.weex.badge;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.brisatix.rennevel.widget.weex.adapter.WXBiometryAdapter;
import com.brisatix.rennevel.widget.weex.adapter.WXDeviceAdapter;
import com.brisatix.rennevel.widget.weex.adapter.WXLocationAdapter;
import com.brisatix.rennevel.widget.weex.adapter.WXMediaAdapter;
import com.brisatix.rennevel.widget.weex.adapter.WXNavibarAdapter;
import com.brisatix.rennevel.widget.weex.adapter.WXOpenApiAdapter;
import com.brisatix.rennevel.widget.weex.adapter.WXPopoverAdapter;
import com.brisatix.rennevel.widget.weex.adapter.WXRouteAdapter;
import com.brisatix.rennevel.widget.weex.adapter.WXStorageAdapter;
import com.brisatix.rennevel.widget.weex.adapter.WXUIAdapter;
import com.brisatix.util.http.UrlUtil;
import com.brisatix.weex.WeexManager;

import weex.container.WeexContainer;

public class WeexRenneVelContainer2 extends WeexContainer {

    /**
     * Set only by load and read by loadUrl right after.
     */
    public String url;
    public WeexViewCreatedListener listener;

    public WeexRenneVelContainer2(Context context) {
        super(context);
        // Runs on every construction, so each new container registers all ten adapter classes with
        // WeexManager again.
        registerAdapters();
    }

    private void registerAdapters() {
        WeexManager.registerAdapter(WXDeviceAdapter.class);
        WeexManager.registerAdapter(WXLocationAdapter.class);
        WeexManager.registerAdapter(WXMediaAdapter.class);
        WeexManager.registerAdapter(WXNavibarAdapter.class);
        WeexManager.registerAdapter(WXOpenApiAdapter.class);
        WeexManager.registerAdapter(WXRouteAdapter.class);
        WeexManager.registerAdapter(WXStorageAdapter.class);
        WeexManager.registerAdapter(WXUIAdapter.class);
        WeexManager.registerAdapter(WXPopoverAdapter.class);
        WeexManager.registerAdapter(WXBiometryAdapter.class);
    }

    private void loadUrl() {
        // UrlUtil.isHttpUrl picks the path: HTTP URLs go to renderUrl and anything else goes to
        // renderBundle.
        if (UrlUtil.isHttpUrl(url)) {
            renderUrl("", url);
        } else {
            renderBundle("", url);
        }
    }

    /**
     * Both fields are stored before loadUrl, so onViewCreated finds the listener when rendering
     * creates the view.
     */
    public void load(String url, WeexViewCreatedListener listener){
        this.url = url;
        this.listener = listener;
        loadUrl();
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        super.onException(instance, errCode, msg);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        super.onRefreshSuccess(instance, width, height);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
        // Without a listener from load, the created view is handled only by the base container.
        if (listener != null) {
            listener.onViewCreated(instance,view);
        }
    }

    /**
     * Callback for the moment the Weex instance has produced its root view.
     */
    public interface WeexViewCreatedListener{
        void onViewCreated(WXSDKInstance instance, View view);
    }
}
