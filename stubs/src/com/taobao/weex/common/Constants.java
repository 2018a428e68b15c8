// Stand-in for the Weex SDK (com.taobao.android:weex_sdk, not served; its JS engine is native). Same API for
// the members this app calls. There is no JS engine here: rendering a bundle reports an exception to the
// render listener, so the app shows its error page.
package com.taobao.weex.common;

public class Constants {

    public interface Name {
        String WIDTH = "width";
        String HEIGHT = "height";
        String FONT_SIZE = "fontSize";
        String FONT_WEIGHT = "fontWeight";
        String FONT_STYLE = "fontStyle";
        String FONT_FAMILY = "fontFamily";
        String VALUE = "value";
        String TEXT_DECORATION = "textDecoration";
        String COLOR = "color";
        String LINE_HEIGHT = "lineHeight";
        String TEXT_ALIGN = "textAlign";
        String TEXT_OVERFLOW = "textOverflow";
        String LINES = "lines";
    }

    public interface Value {
        String LEFT = "left";
        String CENTER = "center";
        String RIGHT = "right";
        String ELLIPSIS = "ellipsis";
    }
}
