/*
 * Lets a web page drive the host's title bar through the JS bridge. Each static method reads its
 * arguments from the page's JSONObject, changes the TitleBar reached through
 * container.getPageControl().getTitleBar() or its exposed views, and then sends a success result
 * through the BridgeResponder. All methods share that bar's state: the arrays of right-side text
 * and icon slots, and the two left containers that sSetLeftItems and sResetLeftItems switch
 * between. Tap handlers set on those views keep the responder, so later taps go back to the page
 * as named events such as sLeftItemsClick and sRightItemsClick.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.widget.webview.response.H5IntegerResponse;
import com.brisatix.rennevel.widget.webview.response.H5StringResponse;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.webview.bean.PageTheme;
import com.brisatix.webview.module.H5BaseModule;

import app.display.ScreenUtil;
import app.glide.helper.ImageLoader;
import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.WebViewHost;
import app.webview.host.ui.TitleBar;

import org.json.JSONArray;
import org.json.JSONObject;

public class H5TitleBarModule extends H5BaseModule {
    
    @Override
    public String moduleName() {
        return "titleBar";
    }
    
    @JsBridgeMethod
    public static void wSetTheme(WebViewHost container, JSONObject object, BridgeResponder callback) {
        // optString gives an empty string for a missing key, and the emptiness checks below treat
        // that as "not set".
        String fontColor = object.optString("color");
        String titleBg = object.optString("bgColor");
        // Without a background color no theme is applied, even if a font color was given, and the
        // page still gets success.
        if (!TextUtils.isEmpty(titleBg)) {
            String url = container.getWebView().getUrl();
            // The theme is tied to the page URL read just above, and the font color defaults to
            // opaque white (0xffffffff). An invalid color string makes Color.parseColor throw, so
            // no result is sent.
            PageTheme theme = new PageTheme(2,
                    Color.parseColor(titleBg),
                    TextUtils.isEmpty(fontColor) ? 0xffffffff : Color.parseColor(fontColor));
            container.getPageControl().getTitleBar().applyTheme(url, theme);
        }
        callback.sendResult(H5JSBridgeCallback.applySuccess());
    }
    
    @JsBridgeMethod
    public static void wShowToolbar(WebViewHost container, JSONObject object, BridgeResponder callback) {
        // Only the divider is hidden here; no other title-bar view is changed.
        container.getPageControl().getTitleBar().hideDivider();
        callback.sendResult(H5JSBridgeCallback.applySuccess());
    }
    
    @JsBridgeMethod
    public static void wHideToolbar(WebViewHost container, JSONObject object, BridgeResponder callback) {
        // Puts the current page URL into the title text; the arguments object is not read.
        container.getPageControl().getTitleBar().setTitleText(container.getWebView().getUrl());
        callback.sendResult(H5JSBridgeCallback.applySuccess());
    }
    
    @JsBridgeMethod
    public static void wSetRight(WebViewHost container, JSONObject object, BridgeResponder callback) {
        String title = object.optString("text");
        String titleColor = object.optString("color");
        TitleBar.TitleBarViews titleBarViews = container.getPageControl().getTitleBar().getViews();
        // The listener is cleared first so that a tap handler from an earlier call does not stay
        // on the button, whether it ends up hidden or shown.
        titleBarViews.rightTexts[0].setOnClickListener(null);
        // Only the first right text slot is used, and an empty or missing text hides it.
        if (TextUtils.isEmpty(title)) {
            //隐藏控件
            titleBarViews.rightTexts[0].setVisibility(View.GONE);
        } else {
            //显示标题
            if (!TextUtils.isEmpty(titleColor)) {
                // Without a color the slot keeps whatever color it already had.
                titleBarViews.rightTexts[0].setTextColor(Color.parseColor(titleColor));
            }
            titleBarViews.rightTexts[0].setText(title);
            titleBarViews.rightTexts[0].setVisibility(View.VISIBLE);
            titleBarViews.rightTexts[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are forwarded as a status only while the page control still returns an
                    // activity; otherwise they are dropped.
                    if (container.getPageControl().getActivity() != null) {
                        callback.sendStatus("wRightButtonClick");
                    }
                }
            });
        }
        callback.sendResult(H5JSBridgeCallback.applySuccess());
    }
    
    @JsBridgeMethod
    public static void sSetImmersion(WebViewHost container, JSONObject object, BridgeResponder callback) {
        // isImmersion defaults to false through optBoolean. isDarkFont defaults to true only when
        // the key is absent, so an explicit false is kept.
        container.getPageControl().getTitleBar().setButtonsVisible(object.optBoolean("isImmersion"),
                object.has("isDarkFont") ? object.optBoolean("isDarkFont") : true);
        callback.sendResult(H5JSBridgeCallback.applySuccess());
    }
    
    @JsBridgeMethod
    public static void sSetBgAlpha(WebViewHost container, JSONObject object, BridgeResponder callback) {
        // The "alpha" value goes to setTitleSize as a float; a missing key gives NaN from
        // optDouble.
        container.getPageControl().getTitleBar().setTitleSize((float) object.optDouble("alpha"));
        callback.sendResult(H5JSBridgeCallback.applySuccess());
    }
    
    @JsBridgeMethod
    public static void sSetTitle(WebViewHost container, JSONObject object, BridgeResponder callback) {
        String title = object.optString("title");
        // Only the integer 1 makes the title clickable, and a missing key gives 0.
        boolean clickable = object.optInt("clickable") == 1;
        String direction = object.optString("direction");
        // The "textColor" key supplies the bar background color, while "color" supplies the title
        // color.
        String bgColor = object.optString("textColor");
        String fontColor = object.optString("color");
        if (!TextUtils.isEmpty(bgColor)) {
            container.getPageControl().getTitleBar().setBackgroundColor(Color.parseColor(bgColor));
        }
        // The title string is passed to setHint.
        container.getPageControl().getTitleBar().setHint(title);
        int titleColor = TextUtils.isEmpty(fontColor) ? 0xffffffff : Color.parseColor(fontColor);
        // direction is empty when absent, so it falls to the default case. "top" and "bottom" both
        // use the white down indicator, and any other value uses the transparent arrow.
        switch (direction) {
            case "top":
                container.getPageControl().getTitleBar().setBackgroundAndColor(R.drawable.ic_indictor_down_white, titleColor);
                break;
            case "bottom":
                container.getPageControl().getTitleBar().setBackgroundAndColor(R.drawable.ic_indictor_down_white, titleColor);
                break;
            default:
                container.getPageControl().getTitleBar().setBackgroundAndColor(R.drawable.ic_transparent_arrow_down, titleColor);
                break;
        }
        // This registers the responder's port under "OnClickTbTitle" with the web container's
        // controller; any other clickable value unregisters that key.
        if (clickable) {
            container.getWebContainer().getController().registerCallback("OnClickTbTitle", callback.getPort());
        } else {
            container.getWebContainer().getController().unregister("OnClickTbTitle");
        }
        callback.sendResult(H5JSBridgeCallback.applySuccess());
    }
    
    @JsBridgeMethod
    public static void sSetLeftItems(WebViewHost container, JSONObject object, BridgeResponder callback) {
        Context mContent = container.getContext();
        JSONArray array = object.optJSONArray("data");
        TitleBar.TitleBarViews titleBarViews = container.getPageControl().getTitleBar().getViews();
        // Old items are removed first, so each call replaces the left items instead of adding to
        // them. The linear container is shown, and the relative one is hidden but keeps its layout
        // space (INVISIBLE).
        titleBarViews.linearContainer.removeAllViews();
        titleBarViews.linearContainer.setVisibility(View.VISIBLE);
        titleBarViews.relativeContainer.setVisibility(View.INVISIBLE);
        // The payload must carry a "data" array, and each element adds at most one view.
        int count = array.length();
        for (int i = 0; i < count; i++) {
            JSONObject json = array.optJSONObject(i);
            String title = json.optString("title");
            String fontColor = json.optString("color");
            String imageUrl = json.optString("iconUrl");
            
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Paddings are 8dp and 2dp converted to pixels and recomputed on each pass, so the
            // single-item change below affects only that pass.
            int paddingH = ScreenUtil.dipToPxInt(mContent, 8);
            int paddingH1 = ScreenUtil.dipToPxInt(mContent, 2);
            // Text wins over an icon when both are given. An item with neither adds no view, but
            // its index still counts, so click indices match array positions, not view positions.
            if (!TextUtils.isEmpty(title)) {
                TextView textView = new TextView(mContent);
                textView.setLayoutParams(params);
                textView.setPadding(paddingH, 0, paddingH1, 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setText(title);
                if (!TextUtils.isEmpty(fontColor)) {
                    textView.setTextColor(Color.parseColor(fontColor));
                } else {
                    textView.setTextColor(0xffffffff);
                }
                // The anonymous listener needs a final copy of i, and the index is sent as a
                // string.
                int finalI = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.sendResponse("sLeftItemsClick", H5JSBridgeCallback.applySuccess(new H5StringResponse(String.valueOf(finalI))));
                    }
                });
                titleBarViews.linearContainer.addView(textView);
            } else if (!TextUtils.isEmpty(imageUrl)) {
                ImageView imageView = new ImageView(mContent);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Icon padding with p = 8dp: the first icon gets 2p (16dp) on the left and later
                // ones get p. Top and bottom get 5 × 2dp = 10dp. The right side gets 2dp, or 16dp
                // when the array holds only one item.
                int paddingH2 = i == 0 ? (paddingH * 2) : paddingH;
                int paddingH3 = paddingH1 * 5;
                if (array.length() == 1) {
                    paddingH1 = paddingH * 2;
                }
                imageView.setPadding(paddingH2, paddingH3, paddingH1, paddingH3);
                int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.sendResponse("sLeftItemsClick", H5JSBridgeCallback.applySuccess(new H5StringResponse(String.valueOf(finalI))));
                    }
                });
                titleBarViews.linearContainer.addView(imageView);
                // The image load starts only after the view has been added to the container.
                ImageLoader.loadNoPlaceholder(imageView, imageUrl);
            }
        }
        callback.sendResult(H5JSBridgeCallback.applySuccess());
    }
    
    @JsBridgeMethod
    public static void sHideRight(WebViewHost container, JSONObject object, BridgeResponder callback) {
        TitleBar.TitleBarViews titleBarViews = container.getPageControl().getTitleBar().getViews();
        // GONE here frees the slots' layout space, unlike the INVISIBLE used by sSetRight; click
        // listeners stay attached.
        for (int i = 0; i < titleBarViews.rightIcons.length; i++) {
            titleBarViews.rightIcons[i].setVisibility(View.GONE);
        }
        for (int i = 0; i < titleBarViews.rightTexts.length; i++) {
            titleBarViews.rightTexts[i].setVisibility(View.GONE);
        }
        callback.sendResult(H5JSBridgeCallback.applySuccess());
    }
    
    @JsBridgeMethod
    public static void sResetLeftItems(WebViewHost container, JSONObject object, BridgeResponder callback) {
        TitleBar.TitleBarViews titleBarViews = container.getPageControl().getTitleBar().getViews();
        // Reverses sSetLeftItems: the custom items are dropped and the relative container is shown
        // again.
        titleBarViews.linearContainer.removeAllViews();
        titleBarViews.linearContainer.setVisibility(View.GONE);
        titleBarViews.relativeContainer.setVisibility(View.VISIBLE);
        callback.sendResult(H5JSBridgeCallback.applySuccess());
    }
    
    
    @JsBridgeMethod
    public static void sSetRight(WebViewHost container, JSONObject object, BridgeResponder callback) {
        // The payload must carry an "items" array.
        JSONArray data = object.optJSONArray("items");
        TitleBar.TitleBarViews titleBarViews = container.getPageControl().getTitleBar().getViews();
        // Every slot is hidden first, keeping its space, so slots not used by this call stay
        // hidden. Listeners from earlier calls remain on those views.
        for (int i = 0; i < titleBarViews.rightIcons.length; i++) {
            titleBarViews.rightIcons[i].setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < titleBarViews.rightTexts.length; i++) {
            titleBarViews.rightTexts[i].setVisibility(View.INVISIBLE);
        }
        int count = data.length();
        for (int i = 0; i < count; i++) {
            JSONObject json = data.optJSONObject(i);
            String title = json.optString("title");
            String titleColor = json.optString("color");
            String imgSource = json.optString("icon");
            // Items fill the slots from the end: with 3 items, item 0 goes to slot 2, item 1 to
            // slot 1 and item 2 to slot 0. The item count must not exceed the slot arrays'
            // lengths, and the click reports the item index i, not the slot.
            int number = count - 1 - i;
            if (!TextUtils.isEmpty(title)) {
                titleBarViews.rightTexts[number].setText(title);
                // Without a color the text keeps its previous color.
                if (!TextUtils.isEmpty(titleColor)) {
                    titleBarViews.rightTexts[number].setTextColor(Color.parseColor(titleColor));
                }
                int finalI = i;
                titleBarViews.rightTexts[number].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.sendResponse("sRightItemsClick", H5JSBridgeCallback.applySuccess(new H5IntegerResponse(finalI)));
                    }
                });
                titleBarViews.rightTexts[number].setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(imgSource)) {
                // An icon is used only when the item has no title.
                ImageLoader.loadNoPlaceholder(titleBarViews.rightIcons[number], imgSource);
                titleBarViews.rightIcons[number].setVisibility(View.VISIBLE);
                int finalI1 = i;
                titleBarViews.rightIcons[number].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.sendResponse("sRightItemsClick", H5JSBridgeCallback.applySuccess(new H5IntegerResponse(finalI1)));
                    }
                });
            }
        }
        callback.sendResult(H5JSBridgeCallback.applySuccess());
    }
}
