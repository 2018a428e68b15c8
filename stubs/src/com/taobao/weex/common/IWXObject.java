// Stand-in for the Weex SDK (com.taobao.android:weex_sdk, not served; its JS engine is native). Same API for
// the members this app calls. There is no JS engine here: rendering a bundle reports an exception to the
// render listener, so the app shows its error page.
package com.taobao.weex.common;

/** Marker of the objects (modules, adapters) the Weex bridge can call into. */
public interface IWXObject {
}
