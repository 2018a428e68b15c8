/*
 * Hosts one Weex render instance for a page host, turning host lifecycle calls into WXSDKInstance
 * activity calls, ContainerListener notifications and page events on a WeexEventDispatcher.
 * Construction loads plugin modules and creates the instance. setContainer must supply the
 * ViewGroup before any render call, because rendering asserts it is present and the created Weex
 * view is placed into it. Render calls build an option map (bundle url, instance id, caller
 * params, and for bundles also the digest and code-cache path) and defer the render until the
 * engine is initialized. A successful render sets renderFinished, which lets onResume send appear
 * events.
 */
package app.weex.container;

import app.module.PluginLoader;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXUtils;
import com.brisatix.weex.model.WeexResponse;

import app.json.FastJsonUtils;
import app.util.log.AppLog;
import weex.listener.ContainerListener;
import weex.config.WeexConfigKeys;
import weex.resource.Asserts;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class WeexPageContainer implements PageLifecycleListener, IWXRenderListener {
    /**
     * Request codes checked in handleActivityResult: RESULT forwards the returned string as a page
     * result and RESPONSE as a scan result; this class does not check CONTEXT.
     */
    public static final int REQUEST_CODE_RESULT = 0x1011;
    public static int REQUEST_CODE_CONTEXT = 0x1012;
    public static int REQUEST_CODE_RESPONSE = 0x1013;
    /**
     * Intent extra read for both handled request codes, also used as the key in the page result
     * map.
     */
    public static final String RESULT_DATA_KEY = "resultData";

    public Context context;
    public Activity activity;

    public WeexPageHost host;

    public WeexChooser resultHandler;
    public WeexEventDispatcher eventRouter;
    public WXSDKInstance weexInstance;

    /**
     * Set by onRenderSuccess; nothing in this class resets it, even when initWeexInstance replaces
     * the instance.
     */
    public boolean renderFinished = false;

    /**
     * Copy-on-write set, so listeners can add or remove themselves inside onActivityResult without
     * disturbing the loop; adding the same listener twice keeps one entry.
     */
    public final CopyOnWriteArraySet<ActivityResultListener> activityResultListeners = new CopyOnWriteArraySet<>();

    public ViewGroup container;

    public ContainerListener getListener() {
        return listener;
    }

    public ContainerListener listener;
    public String instanceId;

    /**
     * Context and activity are read from the host before attachInstance, because the new
     * WXSDKInstance is built with that activity.
     */
    public WeexPageContainer(WeexPageHost host) {
        this.context = host.getContext();
        this.host = host;
        this.activity = host.getActivityCompact();
        eventRouter = new WeexEventDispatcher();
        resultHandler = new WeexChooserImpl(host);
        PluginLoader.loadModules(context);
        attachInstance();
    }

    public void renderTemplate(String localPath, String template, Map<String, Object> params) {
        renderBundleWithCodeCache(localPath, template, null, null, params);
    }

    public void renderUrl(String localPath, String bundleUrl) {
        renderUrlWithData(localPath, bundleUrl, null);
    }

    public void renderUrlWithData(final String localPath, final String bundleUrl, Map<String, Object> params) {
        renderUrlWithParams(localPath, bundleUrl, null, params);
    }

    /**
     * Returns silently with no instance and throws with no container. Params are copied in after
     * bundleUrl and the instance id, so a param with either key overrides them. Each param key
     * containing the mini prefix is also passed to the instance as container info, its value
     * serialized to JSON.
     */
    public void renderUrlWithParams(final String localPath, final String bundleUrl, String template, Map<String, Object> params) {
        // may be we need to show error
        if (isInstanceNull()) return;

        Asserts.throwIfNull(container, new RuntimeException("Can't render page, container is null"));

        Map<String, Object> option = new HashMap<>();
        option.put("bundleUrl", bundleUrl);
        option.put(WeexConfigKeys.instanceIdKey, weexInstance.getInstanceId());
        if (params != null && !params.isEmpty()) {
            option.putAll(params);
            for (String key : params.keySet()) {
                if (key.contains(WeexConfigKeys.miniPrefix)) {
                    weexInstance.setContainerInfo(key, FastJsonUtils.toJson(params.get(key)));
                }
            }
        }
        weexInstance.setBundleUrl(bundleUrl);
        weexInstance.setTrackComponent(true);
        // The render may run later; the null check inside covers an instance destroyed in the
        // meantime.
        runWhenEngineReady(new Runnable() {
            @Override
            public void run() {
                if (weexInstance == null) return;
                weexInstance.renderByUrl(localPath, bundleUrl, option, template, WXRenderStrategy.APPEND_ASYNC);
            }
        });
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onLoad() {
        eventRouter.onAppDidEnterBackground();
    }

    @Override
    public void onReload() {
        eventRouter.onAppWillEnterForeground();
    }

    /**
     * The instance sees every result first. Only RESULT_OK with one of the two known codes
     * produces a page event, and a missing intent yields an empty string. Example: code 0x1011,
     * RESULT_OK, extra "x" sends the map {requestCode: 4113, resultData: "x"} as a page result.
     * The chooser and listeners then get every result whatever its code; a RuntimeException from
     * one listener is printed and the rest still run.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (weexInstance != null) {
            weexInstance.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK) {
            Map<String, Object> result = new HashMap<>();
            result.put("requestCode", requestCode);
            if (requestCode == REQUEST_CODE_RESULT) {// 通知页面
                result.put(RESULT_DATA_KEY, data != null ? data.getStringExtra(RESULT_DATA_KEY) : "");
                eventRouter.setPageResult(WeexResponse.data(result));
            } else if (requestCode == REQUEST_CODE_RESPONSE) {
                String codeContent = (data != null) ? data.getStringExtra(RESULT_DATA_KEY) : "";
                eventRouter.onScanCode(WeexResponse.data(codeContent));
            }
        }
        resultHandler.handleActivityResult(requestCode, resultCode, data);
        for (ActivityResultListener listener : activityResultListeners) {
            try {
                listener.onActivityResult(activity, requestCode, resultCode, data);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public void addActivityResultListener(ActivityResultListener listener) {
        activityResultListeners.add(listener);
    }

    public void removeActivityResultListener(ActivityResultListener listener) {
        activityResultListeners.remove(listener);
    }

    /**
     * Destroys any previous instance first so only one is live, then refreshes instanceId and
     * registers this container for render callbacks.
     */
    public void initWeexInstance() {
        destroyInstance();
        weexInstance = new WXSDKInstance(activity);
        instanceId = weexInstance.getInstanceId();
        weexInstance.registerRenderListener(this);
    }

    /**
     * The render listener is detached before destroy, so the dying instance sends no more render
     * callbacks to this container. Afterwards render calls return early until initWeexInstance
     * runs again.
     */
    public void destroyInstance() {
        if (weexInstance != null) {
            weexInstance.registerRenderListener(null);
            weexInstance.destroy();
            weexInstance = null;
        }
    }

    public WeexPageHost getHost() {
        return host;
    }

    public WeexEventDispatcher getEventRouter() {
        return eventRouter;
    }

    public WeexChooser getResultHandler() {
        return resultHandler;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public WXSDKInstance getWeexInstance() {
        return weexInstance;
    }

    /**
     * Swaps in a new instance and renders into the container already set.
     */
    private void reloadAndRender(String localPath, String template, Map<String, Object> maps) {
        initWeexInstance();
        renderTemplate(localPath, template, maps);
    }

    private void reloadAndRenderByUrl(String localPath, String url, Map<String, Object> maps) {
        initWeexInstance();
        renderUrlWithData(localPath, url, maps);
    }

    @Override
    public boolean onActivityBack() {
        // False when there is no instance.
        return weexInstance != null && weexInstance.onActivityBack();
    }

    @Override
    public void onBackPressed() {
        if (weexInstance != null) {
            weexInstance.onBackPressed();
        }
    }

    /**
     * Page events go out while the instance still exists; listener.onDestroy runs before the
     * instance is destroyed and nulled.
     */
    @Override
    public void onDestroy() {
        eventRouter.onPageDestroy(host.getPageId());
        eventRouter.clearPage(host.getPageId());
        if (weexInstance != null) {
            weexInstance.onActivityDestroy();
        }
        if (listener != null) {
            listener.onDestroy();
        }
        destroyInstance();
    }

    @CallSuper
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // A failed network bundle download gets a marker appended to the message before it is
        // logged and forwarded.
        if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode())) {
            msg += " wx_network_error|js bundle download failed";
        }
        AppLog.error("[weex container] onException: instanceId = %s, errCode = %s, msg = %s", instance.getInstanceId(), errCode, msg);
        if (listener != null) {
            listener.onException(instance, errCode, msg);
        }
    }

    @Override
    public void onPause() {
        if (weexInstance != null) {
            weexInstance.onActivityPause();
        }
        if (listener != null) {
            listener.onPause();
        }
        eventRouter.onViewWillDisappear(host.getPageId());
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        AppLog.debug("[weex container] onRefreshSuccess: instanceId = %s,  width = %s, height = %s", instance.getInstanceId(), width, height);
    }

    @CallSuper
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        AppLog.debug("[weex container] onRenderSuccess: instanceId = %s, width = %s, height = %s", instance.getInstanceId(), width, height);
        renderFinished = true;
        if (listener != null) {
            listener.onRenderSuccess(instance);
        }
        // Deliver the page lifecycle callbacks shortly after rendering, unless the activity is finishing
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    onCreate();
                    onResume();
                }
            }
        }, 100);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (weexInstance != null) {
            weexInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        if (weexInstance != null) {
            weexInstance.onActivityResume();
        }
        if (listener != null) {
            listener.onResume();
        }

        // Appear events and the holder update need both a finished render and an active page;
        // otherwise only the instance and the listener are told.
        if (renderFinished && host.isPageActive()) {
            eventRouter.onViewWillAppear(host.getPageId());
            eventRouter.onViewDidAppear(host.getPageId());
            WeexPageHolder.getInstance().setPage(this);
        }
    }

    @Override
    public void onStart() {
        if (weexInstance != null) {
            weexInstance.onActivityStart();
        }
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        if (weexInstance != null) {
            weexInstance.onActivityStop();
        }
        if (listener != null) {
            listener.onStop();
        }
        eventRouter.onViewDidDisappear(host.getPageId());
    }

    /**
     * The listener may return a replacement view, and otherwise the Weex view is used. Earlier
     * children are removed so only the newest view shows; with no container the view is not
     * attached.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        AppLog.debug("[weex container] onViewCreated: instanceId = %s", instance.getInstanceId());

        View newView = null;
        if (listener != null) {
            newView = listener.onViewCreated(instance, view);
        }
        if (newView != null) {
            view = newView;
        }
        if (container != null) {
            container.removeAllViews();
            container.addView(view);
        }
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Reports every key as not handled.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    // Retries every 10ms until the Weex engine has been initialized
    private void runWhenEngineReady(final Runnable runnable) {
        // The retry goes through the static runOnEngineReady back into this method, so it keeps
        // posting until WXSDKEngine.isInitialized is true. It needs a non-null container to post
        // on.
        if (!WXSDKEngine.isInitialized()) {
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnEngineReady(WeexPageContainer.this, runnable);
                }
            }, 10L);
        } else {
            runnable.run();
        }
    }

    /**
     * onActivityCreate is sent once, at construction; later initWeexInstance calls do not repeat
     * it.
     */
    private void attachInstance() {
        initWeexInstance();
        weexInstance.onActivityCreate();
    }

    public void renderBundle(String localPath, String bundle) {
        renderBundleWithCodeCache(localPath, bundle, null, null, null);
    }

    public void renderBundleWithUrl(String localPath, String bundle, String bundleUrl) {
        renderBundleWithCodeCache(localPath, bundle, bundleUrl, null, null);
    }

    /**
     * Builds the same options as renderUrlWithParams plus two extras. The bundle banner is parsed
     * as JSON and any digest is added as bundleDigest; a parse failure is ignored and rendering
     * goes on without it. codeCachePath points at a v8 folder under the Weex files directory.
     */
    public void renderBundleWithCodeCache(final String localPath, final String bundle, final String bundleUrl, String template, Map<String, Object> params) {
        // may be we need to show error
        if (isInstanceNull()) return;

        Asserts.throwIfNull(container, new RuntimeException("Can't render page, container is null"));

        Map<String, Object> option = new HashMap<String, Object>();
        option.put("bundleUrl", bundleUrl);
        option.put(WeexConfigKeys.instanceIdKey, weexInstance.getInstanceId());
        if (params != null && !params.isEmpty()) {
            option.putAll(params);

            for (String key : params.keySet()) {
                if (key.contains(WeexConfigKeys.miniPrefix)) {
                    weexInstance.setContainerInfo(key, FastJsonUtils.toJson(params.get(key)));
                }
            }
        }
        try {
            JSONObject jsonObject = JSON.parseObject(WXUtils.getBundleBanner(bundle));
            String bundleDigest = null;
            if (jsonObject != null) {
                bundleDigest = jsonObject.getString("digest");
            }
            if (bundleDigest != null) {
                option.put("bundleDigest", bundleDigest);
            }
        } catch (Throwable t) {
        }

        //codeCache存储位置
        String codeCachePath = WXEnvironment.getFilesDir(activity.getApplicationContext()) + File.separator;
        // Example: a files dir of /data/files gives codeCachePath /data/files/v8/, always ending
        // in a separator.
        String dir = codeCachePath + "v8";
        option.put("codeCachePath", dir + File.separator);
        weexInstance.setBundleUrl(bundleUrl);
        weexInstance.setTrackComponent(true);
        runWhenEngineReady(new Runnable() {
            @Override
            public void run() {
                if (weexInstance == null) return;
                weexInstance.render(localPath, bundle, option, template, WXRenderStrategy.APPEND_ASYNC);
            }
        });
    }

    public boolean isInstanceNull() {
        return weexInstance == null;
    }

    /**
     * Static accessors reach a given container's engine wait, current instance and activity;
     * runWhenEngineReady also uses runOnEngineReady for its own retries.
     */
    public static void runOnEngineReady(WeexPageContainer innerContainer, Runnable run) {
        innerContainer.runWhenEngineReady(run);
    }

    public static WXSDKInstance getWeexInstance(WeexPageContainer innerContainer) {
        return innerContainer.weexInstance;
    }

    public static Activity getActivity(WeexPageContainer innerContainer) {
        return innerContainer.activity;
    }
}
