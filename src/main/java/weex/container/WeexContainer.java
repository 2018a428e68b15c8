/*
 * Wraps one Weex SDK instance so it can be rendered, torn down and recreated, and relays its
 * render events. Construction calls init, which creates the instance, registers this object as its
 * render listener and signals activity creation. Content renders either from bundle source code or
 * from a bundle URL, both appending asynchronously. Results come back through the
 * IWXRenderListener methods, which log them and forward exceptions and render success to
 * containerListener when one is set.
 */
package weex.container;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.CallSuper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.util.log.AppLog;
import weex.listener.ContainerListener;

/**
 * 封装了weex sdk的反复加载逻辑
 */
public class WeexContainer implements IWXRenderListener {

    public Context context;
    public WXSDKInstance weexInstance;
    /**
     * Set from each new instance in createInstance but not cleared by destroyInstance, so it can
     * still hold the id of a destroyed instance.
     */
    public String instanceId;
    public ContainerListener containerListener;

    public WeexContainer(Context context) {
        this.context = context;

        init();
    }

    /**
     * 销毁旧实例后创建新实例，并注册render listener
     */
    public void createInstance() {
        // Destroying first keeps at most one live instance per container; on the first call
        // weexInstance is null and nothing is destroyed.
        destroyInstance();

        weexInstance = new WXSDKInstance(context);
        instanceId = weexInstance.getInstanceId();

        weexInstance.registerRenderListener(this);
    }

    public void destroyInstance() {
        if (weexInstance != null) {
            // The listener is detached before destroy so late callbacks from the old instance no
            // longer reach this container.
            weexInstance.registerRenderListener(null);

            weexInstance.destroy();
            weexInstance = null;
        }
    }

    public WXSDKInstance getWeexInstance() {
        return weexInstance;
    }

    public ContainerListener getContainerListener() {
        return containerListener;
    }

    /**
     * 初始化
     */
    public void init() {
        createInstance();

        // Only init follows creation with onActivityCreate; calling createInstance alone yields an
        // instance without it.
        weexInstance.onActivityCreate();
    }

    /**
     * 使用weex格式的js原代码渲染
     */
    public void renderBundle(String tag, String code) {
        renderBundleWithUrlAndOption(tag, code, null, null);
    }

    /**
     * 使用weex格式的js原代码渲染
     */
    public void renderBundleWithUrl(String tag, String code, String url) {
        renderBundleWithUrlAndOption(tag, code, url, null);
    }

    /**
     * 使用weex格式的js原代码渲染
     */
    public void renderBundleWithUrlAndOption(String tag, String code, String url, String jsonString) {
        Map<String, Object> options = new HashMap<>(1);

        // The key is added even when url is null, which is what renderBundle passes.
        options.put("bundleUrl", url);

        try {
            // The digest is read from the bundle's banner parsed as JSON; any parse failure is
            // swallowed and rendering continues without bundleDigest.
            JSONObject banner = JSON.parseObject(WXUtils.getBundleBanner(code));
            String digest = null;
            if (banner != null) {
                digest = banner.getString("digest");
            }
            if (digest != null) {
                options.put("bundleDigest", digest);
            }
        } catch (Throwable ignore) {
        }

        String jsLibDirPath = WXEnvironment.getFilesDir(context.getApplicationContext()) + File.separator;
        // For a files directory d, the cache path becomes d, separator, "v8", separator.
        String codeCachePath = jsLibDirPath + "v8";

        options.put("codeCachePath", codeCachePath + File.separator);

        weexInstance.setTrackComponent(true);

        weexInstance.render(tag, code, options, jsonString, WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * 使用bundle url渲染
     */
    public void renderUrl(String tag, String url) {
        renderUrlWithOption(tag, url, null);
    }

    /**
     * 使用bundle url渲染
     */
    public void renderUrlWithOption(String tag, String url, String jsonInitData) {
        Map<String, Object> options = new HashMap<>(1);
        options.put("bundleUrl", url);

        weexInstance.setTrackComponent(true);

        weexInstance.renderByUrl(tag, url, options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
    }

    /**
     * Subclasses that override this must call super, or the logging and listener forwarding are
     * skipped.
     */
    @CallSuper
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Only the bundle-download-failure code gets extra text appended before logging and
        // forwarding.
        if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode())) {
            msg += " wx_network_error|js bundle download failed";
        }

        AppLog.error("[weex container] onException: instanceId = %s, errCode = %s, msg = %s",
                instance.getInstanceId(),
                errCode,
                msg);

        if (containerListener != null) {
            containerListener.onException(instance, errCode, msg);
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        AppLog.debug("[weex container] onRefreshSuccess: instanceId = %s,  width = %s, height = %s",
                instance.getInstanceId(),
                width,
                height);
    }

    @CallSuper
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        AppLog.debug("[weex container] onRenderSuccess: instanceId = %s, width = %s, height = %s",
                instance.getInstanceId(),
                width,
                height);

        if (containerListener != null) {
            containerListener.onRenderSuccess(instance);
        }
    }

}
