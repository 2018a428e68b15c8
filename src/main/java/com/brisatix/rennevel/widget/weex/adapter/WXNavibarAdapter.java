/*
 * Lets a Weex page drive its host's native navigation bar through JS-callable methods: colours,
 * theme, transparency, title, side icons, button rows, visibility and, inside MainActivity with
 * immersion on, the status bar colour. Most methods reach the bar through
 * pageHost.getPageControl(), so the page must be attached to a page control. Clicks flow back to
 * JS in two ways: a callback is registered on the loader's event router under OnClickTbTitle,
 * OnClickTbRight or OnClickBack, or a kept-alive callback is invoked per left-side button with its
 * index. Right-side buttons may carry badges: bindBadgeCase subscribes to the shared badge view
 * model owned by MainActivity, and fillBadgeViewCase positions and attaches each badge when its
 * LiveData emits.
 */
package com.brisatix.rennevel.widget.weex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.Observer;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.IWXObject;
import com.brisatix.rennevel.service.model.AccountBadge;
import com.brisatix.rennevel.ui.main.MainAccountBadgeViewModel;
import com.brisatix.rennevel.ui.main.MainActivity;
import com.brisatix.rennevel.widget.weex.DataBadge;
import com.brisatix.rennevel.widget.weex.WeexRenneVelFragment;
import com.brisatix.util.http.UrlUtil;
import com.brisatix.weex.model.WeexPageTheme;
import com.brisatix.weex.model.WeexResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import o.e0.l.badge.AbstractBadge;
import o.e0.l.badge.BadgeRegistry;
import app.util3.EventTracker;
import app.rennevel.weex.host.ToolbarController;
import app.device.ui.ActivityStack;
import app.display.ResourceIdHelper;
import app.display.ScreenUtil;
import app.glide.helper.ImageLoader;
import app.json.FastJsonUtils;
import app.weex.container.WeexPageHost;
import app.ui.navbar.NaviBar;
import app.ui.navbar.ThemeListener;

import io.reactivex.functions.Consumer;

public class WXNavibarAdapter implements IWXObject {
    /**
     * Side codes handed to the NaviBar icon setters; only LEFT and RIGHT are passed in this class.
     */
    public static final int DIRECTION_TOP = 1;
    public static final int DIRECTION_LEFT = 2;
    public static final int DIRECTION_RIGHT = 3;
    public static final int DIRECTION_BOTTOM = 4;

    /**
     * Applies every recognised key of the config map in a fixed order, so later steps can override
     * earlier ones: the naviAlpha step re-sets the background colour chosen by the
     * bgColor/titleColor step. Absent keys leave that part of the bar untouched. Casts assume each
     * value has the JS type the key implies: strings for colours and text, boolean for animated
     * and canClick, and int for status and fontSize.
     */
    @JSMethod
    public static void applyConfigure(WeexPageHost pageHost, Map<String, Object> data, JSCallback callback) {
        String backgroundColor = (String) data.get("bgColor");
        String color = (String) data.get("titleColor");
        String title = (String) data.get("title");
        String leftIcon = (String) data.get("leftIcon");
        String rightIcon = (String) data.get("rightIcon");
        String rightTitle = (String) data.get("rightText");

        final NaviBar titleBarControl = pageHost.getPageControl().getNaviBar();
        ThemeListener statusBarController = pageHost.getPageControl().getThemeListener();
        Activity activity = pageHost.getPageControl().getActivity();


        // The status bar is recoloured only when the page runs inside MainActivity and the
        // immersion check on its fragment returns true. That fragment is cast to
        // WeexRenneVelFragment without a check.
        if (data.containsKey("statusBarColor") && activity instanceof MainActivity && ((WeexRenneVelFragment) pageHost.getPageControl().getFragment()).isImmersionEnabled()) {
            String statusBarColor = (String) data.get("statusBarColor");
            statusBarController.onStatusBarColor(Color.parseColor(statusBarColor));
        }
        if (data.containsKey("animated")) {
            boolean animated = (boolean) data.get("animated");
            titleBarControl.setShadowEnabled(animated);
        }

        // Only 0 (dark theme) and 1 (light theme) are handled; any other status value is ignored.
        if (data.containsKey("status")) {
            int status = (int) data.get("status");
            if (status == 0) {
                titleBarControl.applyTheme(WeexPageTheme.getDark(pageHost.getContext()));
            } else if (status == 1) {
                titleBarControl.applyTheme(WeexPageTheme.getLight(pageHost.getContext()));
            }
        }
        if (data.containsKey("fontSize")) {
            int fontSize = (int) data.get("fontSize");
            titleBarControl.setTitleTextSize(fontSize);
        }
        // A full theme is built only when both colours are given and the page is outside
        // MainActivity. Otherwise each colour is applied on its own. For example, both colours
        // inside MainActivity take the else branch and set the background and the title colour
        // separately.
        if (!TextUtils.isEmpty(backgroundColor) && !TextUtils.isEmpty(color) && !(activity instanceof MainActivity)) {
            titleBarControl.applyTheme(new WeexPageTheme(2, Color.parseColor(backgroundColor), Color.parseColor(color)));
        } else {
            if (!TextUtils.isEmpty(backgroundColor)) {
                titleBarControl.setBackgroundColor(Color.parseColor(backgroundColor));
            }
            if (!TextUtils.isEmpty(color)) {
                titleBarControl.setTitleColor(Color.parseColor(color));
            }
        }

        if (data.containsKey("naviAlpha")) {
            // String.valueOf accepts the value whether JS sent a number or a string, e.g. 0.5 or
            // "0.5" both parse to 0.5f.
            String naviAlpha = String.valueOf(data.get("naviAlpha"));
            float alpha = Float.parseFloat(naviAlpha);
            titleBarControl.setAlpha(alpha);
            // At zero alpha the bar itself is fully transparent, yet its background, and the
            // status bar under immersion, still get the fixed light grey.
            if (alpha == 0) {
                titleBarControl.setBackgroundColor(Color.parseColor("#f6f6f6"));
                if (activity instanceof MainActivity && ((WeexRenneVelFragment) pageHost.getPageControl().getFragment()).isImmersionEnabled()) {
                    statusBarController.onStatusBarColor(Color.parseColor("#f6f6f6"));
                }
            } else {
                if (!TextUtils.isEmpty(backgroundColor)) {
                    // The colour is interpolated channel by channel from fully transparent black
                    // toward bgColor by alpha. For example, "#FF0000" at 0.5 gives alpha 127 and
                    // red 127 after truncation, i.e. 0x7F7F0000. Without a bgColor, a non-zero
                    // alpha only changes the bar's view alpha.
                    int color2 = ColorUtils.blendARGB(0X00000000, Color.parseColor(backgroundColor), alpha);
                    titleBarControl.setBackgroundColor(color2);
                    if (activity instanceof MainActivity && ((WeexRenneVelFragment) pageHost.getPageControl().getFragment()).isImmersionEnabled()) {
                        statusBarController.onStatusBarColor(color2);
                    }
                }
            }
        }

        // Only null is skipped, so an empty string still replaces the current title.
        if (title != null) {
            titleBarControl.setTitle(title);
        }

        if (!TextUtils.isEmpty(rightTitle)) {
            titleBarControl.setRightText(rightTitle);
        }
        // The left icon takes precedence: the right icon is looked at only when leftIcon is empty.
        // A URL is loaded asynchronously and set when the drawable arrives; any other value is
        // handed to setTextAndColor as text.
        if (!TextUtils.isEmpty(leftIcon)) {
            if (UrlUtil.isUrl(leftIcon)) {
                ImageLoader.loadDrawableAsyncPlain(pageHost.getContext(), leftIcon, new Consumer<Drawable>() {
                    @Override
                    public void accept(Drawable drawable) {
                        titleBarControl.setIconDrawable(drawable, DIRECTION_LEFT);
                    }
                });
            } else {
                titleBarControl.setTextAndColor(leftIcon, DIRECTION_LEFT);
            }
        } else if (!TextUtils.isEmpty(rightIcon)) {
            if (UrlUtil.isUrl(rightIcon)) {
                ImageLoader.loadDrawableAsyncPlain(pageHost.getContext(), rightIcon, new Consumer<Drawable>() {
                    @Override
                    public void accept(Drawable drawable) {
                        titleBarControl.setIconDrawable(drawable, DIRECTION_RIGHT);
                    }
                });
            } else {
                titleBarControl.setTextAndColor(rightIcon, DIRECTION_RIGHT);
            }
        }

        // canClick is always passed to setFullScreen, but the title callback is registered only
        // when it is true; false does not unregister anything here.
        if (data.containsKey("canClick")) {
            boolean canClick = (boolean) data.get("canClick");
            titleBarControl.setFullScreen(canClick);
            if (canClick) {
                pageHost.getWeexLoaderControl().getEventRouter().registerCallback("OnClickTbTitle", callback);
            }
        }
    }

    /**
     * Restores the bar's default layout.
     */
    @JSMethod
    public static void applyNaviResetIconAnimation(WeexPageHost pageHost, JSCallback callback) {
        final NaviBar titleBarControl = pageHost.getPageControl().getNaviBar();
        titleBarControl.resetLayout();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as a
     * missing '#'.
     */
    @JSMethod
    public static void applyNavibarBarTint(WeexPageHost pageHost, String color) {
        NaviBar titleBarControl = pageHost.getPageControl().getNaviBar();
        titleBarControl.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * Replaces the left toolbar area with one view per item and hides the normal body layout.
     * INVISIBLE keeps the body's space in the layout. An item with a title becomes a TextView,
     * otherwise an item with an icon becomes an ImageView, and an item with neither adds no view
     * but still uses up its index. Clicking a view calls the callback with {"index": i}. Because
     * the call uses invokeAndKeepAlive, the same callback can fire on every click.
     */
    @JSMethod
    public static void applyNavibarLeftBtn(WeexPageHost pageHost, Map<String, Object> data, JSCallback callback) {
        Context context = pageHost.getContext();
        NaviBar.NaviBarViews views = pageHost.getPageControl().getNaviBar().getViews();
        List items = (List) data.get("items");
        // Clearing first makes repeated calls replace the buttons instead of appending to them.
        views.toolbarLayout.removeAllViews();
        views.toolbarLayout.setVisibility(View.VISIBLE);
        views.bodyLayout.setVisibility(View.INVISIBLE);
        for (int i = 0; i < items.size(); i++) {
            Map item = (Map) items.get(i);
            String title = (String) item.get("title");
            String color = (String) item.get("color");
            String icon = (String) item.get("icon");
            // 6dp of horizontal padding is converted to pixels for the current screen density.
            int padding = ScreenUtil.dipToPxInt(context, 6);
            if (!TextUtils.isEmpty(title)) {
                TextView textView = new TextView(context);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                textView.setPadding(padding, 0, padding, 0);
                if (item.containsKey("fontSize")) {
                    // The single-argument setTextSize treats the number as sp, so it matches the
                    // 16sp default below.
                    textView.setTextSize((int) item.get("fontSize"));
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
                textView.setText(title);
                if (!TextUtils.isEmpty(color)) {
                    textView.setTextColor(Color.parseColor(color));
                } else {
                    textView.setTextColor(Color.WHITE);
                }
                // A final copy of i is needed for the anonymous listener; it is the item's
                // position in the JS list.
                final int index = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Map<String, Object> map = new HashMap<>(1);
                        map.put("index", index);
                        callback.invokeAndKeepAlive(WeexResponse.data(map));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                views.toolbarLayout.addView(textView);
            } else if (!TextUtils.isEmpty(icon)) {
                ImageView iconView = new ImageView(context);
                // Icons are fixed at 18dp high and wrap their width.
                iconView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.dipToPxInt(context, 18)));
                iconView.setPadding(padding, 0, padding, 0);
                final int index = i;
                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Map<String, Object> map = new HashMap<>(1);
                        map.put("index", index);
                        callback.invokeAndKeepAlive(WeexResponse.data(map));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                views.toolbarLayout.addView(iconView);
                // A URL is loaded directly; any other string is treated as a drawable resource
                // name and resolved to its id.
                Object model = UrlUtil.isUrl(icon) ? icon : ResourceIdHelper.getDrawableId(icon);
                ImageLoader.loadNoPlaceholder(iconView, model);
            }
        }
    }

    /**
     * Fills the fixed right-hand slots of the bar, which must be a ToolbarController because of
     * the cast, and attaches an optional badge to each visible slot. All slots are hidden first,
     * so slots not covered by items stay hidden. Item count must not exceed the slot arrays, or
     * indexing throws. One callback is registered for the whole group under OnClickTbRight.
     */
    @JSMethod
    public static void applyNavibarRightBtn(final WeexPageHost pageHost, Map<String, Object> data, JSCallback callback) {
        ToolbarController titleBarControl = (ToolbarController) pageHost.getPageControl().getNaviBar();
        NaviBar.NaviBarViews views = titleBarControl.getViews();
        List items = (List) data.get("items");
        for (int i = 0; i < views.rightIcons.length; i++) {
            views.rightIcons[i].setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < views.rightTexts.length; i++) {
            views.rightTexts[i].setVisibility(View.INVISIBLE);
        }
        final List<DataBadge> badges = new ArrayList<>(3);

        for (int i = 0; i < items.size(); i++) {
            Map item = (Map) items.get(i);
            String title = (String) item.get("title");
            String color = (String) item.get("color");
            String icon = (String) item.get("icon");
            DataBadge dataBadge = null;
            if (item.containsKey("badge")) {
                // The badge value is turned back into JSON text with toString and parsed into a
                // DataBadge with FastJson.
                dataBadge = FastJsonUtils.parseObject(item.get("badge").toString(), DataBadge.class);
            }
            // Items are laid out in reverse, e.g. with 3 items item 0 goes to slot 2 and item 2 to
            // slot 0.
            int index = items.size() - 1 - i;
            // Inserting at the front keeps the badges in reversed item order
            badges.add(0, dataBadge);
            if (!TextUtils.isEmpty(title)) {
                views.rightTexts[index].setText(title);
                if (item.containsKey("fontSize")) {
                    views.rightTexts[index].setTextSize((int) item.get("fontSize"));
                }
                if (item.containsKey("bold")) {
                    // The cast requires a JS boolean; fake bold thickens the paint's text without
                    // switching to a bold typeface.
                    views.rightTexts[index].getPaint().setFakeBoldText((Boolean) item.get("bold"));
                }
                if (!TextUtils.isEmpty(color)) {
                    views.rightTexts[index].setTextColor(Color.parseColor(color));
                }
                views.rightTexts[index].setVisibility(View.VISIBLE);
                bindBadgeCase(pageHost, views.rightTexts[index], dataBadge);
            } else if (!TextUtils.isEmpty(icon)) {
                Object model = UrlUtil.isUrl(icon) ? icon : ResourceIdHelper.getDrawableId(icon);
                ImageLoader.loadNoPlaceholder(views.rightIcons[index], model);
                views.rightIcons[index].setVisibility(View.VISIBLE);
                bindBadgeCase(pageHost, views.rightIcons[index], dataBadge);
            }
        }

        // The list is stored on the controller so that badges.get(slot) lines up with the slot
        // each badge was bound to.
        titleBarControl.badges = badges;
        pageHost.getWeexLoaderControl().getEventRouter().registerCallback("OnClickTbRight", callback);
    }

    /**
     * Binds one badge view to the badge state held by the view model from MainActivity's provider.
     * Nothing happens for a null badge or when no MainActivity is on the activity stack. Observers
     * are tied to the page's activity lifecycle, and removeObservers first clears every observer
     * that activity holds on that LiveData, so repeated calls do not stack observers.
     */
    public static void bindBadgeCase(WeexPageHost pageHost, View view, DataBadge dataBadge) {
        if (dataBadge != null) {
            MainActivity mainActivity = (MainActivity) ActivityStack.getInstance().getActivity(MainActivity.class);
            if (mainActivity == null) {
                return;
            }
            MainAccountBadgeViewModel mainAccountBadgeViewModel = mainActivity.getViewModelProvider().get(MainAccountBadgeViewModel.class);
            final AppCompatActivity activity = (AppCompatActivity) pageHost.getActivityCompact();
            // For an already registered code, the status LiveData is observed directly. For any
            // other code, the account badge LiveData is observed first, and each non-null
            // AccountBadge it emits then hooks up the status LiveData for that badge's code.
            if (mainAccountBadgeViewModel.isBadgeRegistered(dataBadge.getCode())) {
                mainAccountBadgeViewModel.getStatusLiveData(dataBadge.getCode()).removeObservers(activity);
                mainAccountBadgeViewModel.getStatusLiveData(dataBadge.getCode()).observe(activity, new Observer<AbstractBadge>() {
                    @Override
                    public void onChanged(@Nullable AbstractBadge badge) {
                        fillBadgeViewCase(badge, view, dataBadge, mainAccountBadgeViewModel);
                    }
                });
                if (!(ActivityStack.getInstance().getTopActivity() instanceof MainActivity)) {
                    // Outside MainActivity, the registry's current badge is posted so the new
                    // observer renders it right away.
                    mainAccountBadgeViewModel.getStatusLiveData(dataBadge.getCode()).postValue(BadgeRegistry.getBadge(dataBadge.getCode()));
                }
            } else {
                mainAccountBadgeViewModel.getAccountBadgeLiveData(dataBadge.getCode()).removeObservers(activity);
                mainAccountBadgeViewModel.getAccountBadgeLiveData(dataBadge.getCode()).observe(activity, new Observer<AccountBadge>() {
                    @Override
                    public void onChanged(@Nullable AccountBadge accountBadge) {
                        if (accountBadge != null) {
                            mainAccountBadgeViewModel.getStatusLiveData(accountBadge.getCode()).removeObservers(activity);
                            mainAccountBadgeViewModel.getStatusLiveData(accountBadge.getCode()).observe(activity, new Observer<AbstractBadge>() {
                                @Override
                                public void onChanged(@Nullable AbstractBadge badge) {
                                    fillBadgeViewCase(badge, view, dataBadge, mainAccountBadgeViewModel);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Turns a badge update into a positioned badge on the view and records a display event. A null
     * badge is ignored. The offset depends on the DataBadge position. For position 0 with style 1,
     * (6,2) dp is subtracted from the offset; for other styles on position 0, (8,8) dp is
     * subtracted. For example, offset (10,4) with style 1 converts (4,2) dp to pixels. Position 1
     * adds 8dp to x, position 5 uses -8dp minus x, and both pass y through unconverted. Any other
     * position leaves the point at (0,0).
     */
    public static void fillBadgeViewCase(@Nullable AbstractBadge badge, View view, DataBadge dataBadge, MainAccountBadgeViewModel viewModel) {
        if (badge == null) {
            return;
        }

        Context context = view.getContext();
        Point point = new Point();

        switch (dataBadge.getPosition()) {
            case 0:
                if (badge.getStyle() == 1) {
                    point.x = ScreenUtil.dipToPxInt(context, dataBadge.getOffset().getX() - 6);
                    point.y = ScreenUtil.dipToPxInt(context, dataBadge.getOffset().getY() - 2);
                } else {
                    point.x = ScreenUtil.dipToPxInt(context, dataBadge.getOffset().getX() - 8);
                    point.y = ScreenUtil.dipToPxInt(context, dataBadge.getOffset().getY() - 8);
                }
                break;
            case 1:
                point.x = ScreenUtil.dipToPxInt(context, 8 + dataBadge.getOffset().getX());
                point.y = dataBadge.getOffset().getY();

                break;
            case 5:
                point.x = ScreenUtil.dipToPxInt(context, -8 - dataBadge.getOffset().getX());
                point.y = dataBadge.getOffset().getY();

                break;
        }

        // Any badge view already shown is hidden before being attached to this view.
        if (badge.getBadge() != null) {
            badge.hide();
        }

        badge.attachTo(view, dataBadge.getPosition(), point);
        badge.refresh();
        // The tracker receives the account badge that the view model holds under the badge's name.
        EventTracker.trackRedSpotDisplay(viewModel.getAccountBadge(badge.getName()));
    }

    @JSMethod
    public static void applyNavibarTitle(WeexPageHost pageHost, String text) {
        NaviBar titleBarControl = pageHost.getPageControl().getNaviBar();
        titleBarControl.setTitle(text);
    }

    /**
     * Sets only the title text colour; the background is left as it is.
     */
    @JSMethod
    public static void applyNavibarTint(WeexPageHost pageHost, String config) {
        NaviBar titleBarControl = pageHost.getPageControl().getNaviBar();
        titleBarControl.setTitleColor(Color.parseColor(config));
    }

    /**
     * 1 selects theme 1 and every other value selects theme 0.
     */
    @JSMethod
    public static void applyStatusBarStyle(WeexPageHost pageHost, int currentState) {
        WeexPageTheme pageTheme;
        if (currentState == 1) {
            pageTheme = new WeexPageTheme(1);
        } else {
            pageTheme = new WeexPageTheme(0);
        }

        NaviBar titleBarControl = pageHost.getPageControl().getNaviBar();
        titleBarControl.applyTheme(pageTheme);
    }

    /**
     * Once registered, back clicks are routed to this callback through the event router.
     */
    @JSMethod
    public static void forbidSystemBack(WeexPageHost pageHost, JSCallback jsCallback) {
        pageHost.getWeexLoaderControl().getEventRouter().registerCallback("OnClickBack", jsCallback);
    }

    @JSMethod
    public static void hide(WeexPageHost pageHost, String future) {
        NaviBar titleBarControl = pageHost.getPageControl().getNaviBar();
        // Only "true", in any case, hides the bar; null or any other string shows it.
        boolean hide = Boolean.parseBoolean(future);
        if (hide) {
            titleBarControl.hideRoot();
        } else {
            titleBarControl.show();
        }
    }

    /**
     * Applies the title-related subset of applyConfigure: title colour, text, side icon, shadow,
     * clickable title and font size. Background, alpha and theme are left untouched. The side icon
     * follows the same rule: the left icon wins and the right one is used only when left is empty.
     */
    @JSMethod
    public static void applyNaviTitleView(WeexPageHost pageHost, Map<String, Object> data, JSCallback callback) {
        final String color = (String) data.get("titleColor");
        final String title = (String) data.get("title");
        final String leftIcon = (String) data.get("leftIcon");
        final String rightIcon = (String) data.get("rightIcon");
        // Boolean.TRUE.equals yields false for a missing or non-boolean value instead of failing
        // on a cast.
        final boolean hasAnimation = Boolean.TRUE.equals(data.get("animated"));
        final NaviBar titleBarControl = pageHost.getPageControl().getNaviBar();

        if (!TextUtils.isEmpty(color)) {
            titleBarControl.setTitleColor(Color.parseColor(color));
        }
        if (title != null) {
            titleBarControl.setTitle(title);
        }
        if (!TextUtils.isEmpty(leftIcon)) {
            if (UrlUtil.isUrl(leftIcon)) {
                ImageLoader.loadDrawableAsyncPlain(pageHost.getContext(), leftIcon, new Consumer<Drawable>() {
                    @Override
                    public void accept(Drawable drawable) {
                        titleBarControl.setIconDrawable(drawable, DIRECTION_LEFT);
                    }
                });
            } else {
                titleBarControl.setTextAndColor(leftIcon, DIRECTION_LEFT);
            }
        } else if (!TextUtils.isEmpty(rightIcon)) {
            if (UrlUtil.isUrl(rightIcon)) {
                ImageLoader.loadDrawableAsyncPlain(pageHost.getContext(), rightIcon, new Consumer<Drawable>() {
                    @Override
                    public void accept(Drawable drawable) {
                        titleBarControl.setIconDrawable(drawable, DIRECTION_RIGHT);
                    }
                });
            } else {
                titleBarControl.setTextAndColor(rightIcon, DIRECTION_RIGHT);
            }
        }
        // The shadow is changed only when the key is present, so an absent key keeps the current
        // shadow.
        if (data.containsKey("animated")) {
            titleBarControl.setShadowEnabled(hasAnimation);
        }

        if (data.containsKey("canClick")) {
            boolean canClick = (boolean) data.get("canClick");
            titleBarControl.setFullScreen(canClick);
            if (canClick) {
                pageHost.getWeexLoaderControl().getEventRouter().registerCallback("OnClickTbTitle", callback);
            }
        }
        if (data.containsKey("fontSize")) {
            int fontSize = (int) data.get("fontSize");
            titleBarControl.setTitleTextSize(fontSize);
        }

    }
}
