// Stand-in for the Weex SDK (com.taobao.android:weex_sdk, not served; its JS engine is native). Same API for
// the members this app calls. There is no JS engine here: rendering a bundle reports an exception to the
// render listener, so the app shows its error page.
package com.taobao.weex.ui.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the setter of a component property the page can set. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WXComponentProp {
    String name();
}
