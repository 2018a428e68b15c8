package com.brisatix.rennevel.widget.weex.adapter;

import com.taobao.weex.common.IWXObject;

/**
 * Weex adapter for routing to the app's pages, registered by the Weex containers. The first commit holds none of its
 * script methods, so it registers none.
 */
public class WXRouteAdapter implements IWXObject {
}
