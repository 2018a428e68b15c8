// Stand-in for the Weex SDK (com.taobao.android:weex_sdk, not served; its JS engine is native). Same API for
// the members this app calls. There is no JS engine here: rendering a bundle reports an exception to the
// render listener, so the app shows its error page.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** One Weex page: its id, context, options and render listener. */
public class WXSDKInstance {

    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "DEBUG_INSTANCE_REFRESH";
    public static final String ACTION_INSTANCE_RELOAD = "INSTANCE_RELOAD";

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Context context;
    private final String instanceId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> containerInfo = new HashMap<>();
    private final Map<String, Object> apm = new HashMap<>();
    private IWXRenderListener renderListener;
    private ComponentObserver componentObserver;
    private String bundleUrl;
    private boolean trackComponent;
    private boolean destroyed;
    private int viewPortWidth = 750;

    public WXSDKInstance(Context context) {
        this.context = context;
        this.instanceId = String.valueOf(NEXT_ID.getAndIncrement());
    }

    public String getInstanceId() {
        return instanceId;
    }

    public Context getContext() {
        return context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.renderListener = listener;
    }

    public void setComponentObserver(ComponentObserver observer) {
        this.componentObserver = observer;
    }

    public ComponentObserver getComponentObserver() {
        return componentObserver;
    }

    public void setBundleUrl(String url) {
        this.bundleUrl = url;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public void setTrackComponent(boolean trackComponent) {
        this.trackComponent = trackComponent;
    }

    public void setContainerInfo(String key, String value) {
        containerInfo.put(key, value);
    }

    public Map<String, String> getContainerInfo() {
        return containerInfo;
    }

    public int getInstanceViewPortWidth() {
        return viewPortWidth;
    }

    public void setInstanceViewPortWidth(int width) {
        this.viewPortWidth = width;
    }

    public void resetDeviceDisplayOfPage() {
    }

    /** Performance record of this instance. */
    public com.taobao.weex.performance.WXInstanceApm getApmForInstance() {
        if (apmRecord == null) {
            apmRecord = new com.taobao.weex.performance.WXInstanceApm(instanceId);
        }
        return apmRecord;
    }

    private com.taobao.weex.performance.WXInstanceApm apmRecord;

    /** The view the page rendered into; null here, since the stand-in renders nothing. */
    public android.view.View getContainerView() {
        return null;
    }

    public boolean isDestroy() {
        return destroyed;
    }

    /** Renders a JS bundle: no JS engine runs here, so the listener hears the render failed. */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        failRender(WXErrorCode.WX_ERR_JS_ENGINE_UNAVAILABLE, pageName);
    }

    /** Renders the bundle at url: as {@link #render}, the listener hears the render failed. */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        this.bundleUrl = url;
        failRender(WXErrorCode.WX_ERR_JS_ENGINE_UNAVAILABLE, url);
    }

    private void failRender(final WXErrorCode code, final String what) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                IWXRenderListener listener = renderListener;
                if (!destroyed && listener != null) {
                    listener.onException(WXSDKInstance.this, code.getErrorCode(), code.getErrorMsg() + ": " + what);
                }
            }
        });
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    /** Back key: the page does not take it (false), so the host handles it. */
    public boolean onActivityBack() {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public synchronized void destroy() {
        destroyed = true;
        renderListener = null;
        componentObserver = null;
        handler.removeCallbacksAndMessages(null);
    }
}
