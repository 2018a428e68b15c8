package weex.listener;

import com.taobao.weex.WXSDKInstance;

/**
 * Render results of a Weex container: the page rendered, or the engine reported an error.
 */
public interface ContainerListener {

    void onRenderSuccess(WXSDKInstance instance);

    void onException(WXSDKInstance instance, String errCode, String msg);
}
