package com.brisatix.weex.module;

import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.IWXObject;

import app.weex.container.WeexPageContainer;
import app.weex.container.WeexPageHolder;
import app.weex.container.WeexPageHost;

/**
 * Base of the app's Weex modules: a module has a name on the script side and reaches the page
 * that hosts the calling instance.
 */
public abstract class WeexBaseModule implements IWXObject {

    /** The instance the module was called from, set by the Weex bridge. */
    public WXSDKInstance mWXSDKInstance;

    /** The module's name on the script side. */
    public abstract String getModuleName();

    /**
     * The host of the current Weex page, or null when no page is on top. When the module knows its
     * instance, only the page of that instance is returned.
     */
    public WeexPageHost getWeexContainer() {
        WeexPageContainer page = WeexPageHolder.getInstance().getPage();
        if (page == null) {
            return null;
        }
        WeexPageHost host = page.getHost();
        if (host != null && mWXSDKInstance != null
                && !TextUtils.isEmpty(host.getInstanceId())
                && !TextUtils.equals(host.getInstanceId(), mWXSDKInstance.getInstanceId())) {
            return null;
        }
        return host;
    }
}
