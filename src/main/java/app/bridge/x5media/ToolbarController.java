/*
 * Adapts a BrisatixToolbar and a StatusBarHelper to the TitleBar interface used by the web page
 * host. The constructor records the toolbar's right-side views, routes close, back and title
 * clicks to the TitleBarListener, and installs the right-button click dispatcher. Layout follows
 * toolbar.showing. Showing the toolbar resets the container's top margin to zero. Hiding it pushes
 * the container down by the notch or status-bar height. Theme calls set content background,
 * toolbar colors and status bar together so they stay matched.
 */
package app.bridge.x5media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.weltanix.lakala.R;
import com.brisatix.ui.widget.BrisatixToolbar;
import com.brisatix.webview.bean.PageTheme;

import java.util.HashMap;
import java.util.Map;

import app.device.ui.InputMethodUtils;
import app.display.ScreenUtil;
import app.display.NotchScreenHelper;
import app.webview.host.ui.ProgressControl;
import app.webview.host.ui.TitleBar;

/**
 * Controls the title bar over a BrisatixToolbar and the status bar through StatusBarHelper. Themes
 * and subtitles are stored per tag so they can be applied again later by tag.
 */
public class ToolbarController implements TitleBar {
    public ViewGroup contentView;
    public ViewGroup toolbarContainer;
    public ProgressControl statusBarController;//状态栏的实例对象
    public TitleBar.TitleBarListener listener;//标题栏回调事件
    public BrisatixToolbar toolbar;
    public TitleBarViews toolbarViews;
    public Context context;
    /**
     * Filled by applyTheme and read by setBackText, so a theme can be replayed by its key.
     */
    public Map<String, PageTheme> themeMap = new HashMap<>();
    /**
     * Filled by setTitleWithSubtitle and read by setRightText, which reapplies the stored subtitle
     * for a key.
     */
    public Map<String, String> titleMap = new HashMap<>();
    /**
     * Keys passed to setTitleText, each stored as true; setLeftText shows the toolbar only for
     * keys never recorded here.
     */
    public Map<String, Boolean> shownMap = new HashMap<>();


    public ToolbarController(Activity activity, ViewGroup contentView, ViewGroup toolbarContainer, BrisatixToolbar toolbar, TitleBar.TitleBarListener titleListener) {
        this.contentView = contentView;
        this.toolbarContainer = toolbarContainer;
        this.context = activity;
        this.toolbar = toolbar;
        this.listener = titleListener;
        // Each controller owns its own status-bar helper bound to the same activity, so theme
        // calls here also recolor the status bar.
        statusBarController = new StatusBarHelper(activity);
        toolbarViews = new TitleBarViews();
        // These arrays must be filled before hideLeftButton runs, because its click dispatcher
        // compares clicked views against them.
        toolbarViews.rightIcons = toolbar.getTbRightIvs();
        toolbarViews.rightTexts = toolbar.getTbRightTvs();
        toolbarViews.linearContainer = toolbar.getLlLeftBtnGroup();
        toolbarViews.relativeContainer = toolbar.getRlNormalLeftGroup();
        initToolbarListener();
        // Installs the right-button dispatcher; it reads toolbarViews, so it stays after the
        // assignments above.
        hideLeftButton();
    }


    private void initToolbarListener() {
        toolbar.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {
                InputMethodUtils.hideSoftInput(toolbar);
                // The close callback fires 200 ms later on the toolbar's message queue. It reads
                // listener at that moment rather than at click time.
                toolbar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onTbClose(v);
                        }
                    }
                }, 200);
                // Click tracking is recorded at once, not after the delay.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                InputMethodUtils.hideSoftInput(toolbar);
                if (listener != null) {
                    listener.onTbBack();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTbTitle(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 根据屏幕状态设计标题栏
     */
    private void initData() {
        // 获取状态栏高度
        int statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        // Moves the toolbar container down only when a positive status-bar height is reported.
        // With a notch the margin is the notch height; otherwise both branches use the status-bar
        // height. For example, a 72 px status bar and no notch give topMargin 72. The new params
        // replace the container's existing ones entirely.
        if (statusBarHeight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //透明状态栏
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (NotchScreenHelper.hasNotch(context)) {
                //适配刘海
                layoutParams.topMargin = NotchScreenHelper.getNotchHeight(context);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && NotchScreenHelper.isCutoutEnabled()) {
                    layoutParams.topMargin = statusBarHeight;
                } else {
                    //正常的
                    layoutParams.topMargin = statusBarHeight;
                }
            }
            toolbarContainer.setLayoutParams(layoutParams);
        }
    }

    private void resetTopMargin() {
        // Replaces the container's layout params with full-size ones at zero top margin, undoing
        // the offset set by initData.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = 0;
        toolbarContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void setButtonsVisible(boolean hasBar, boolean dartResources) {
        statusBarController.setBarVisibility(hasBar, dartResources);
        // With hasBar false the content sits below the inc_toolbar view. With hasBar true it fills
        // the parent and lies under the transparent bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (!hasBar) {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.inc_toolbar);
        }
        contentView.setLayoutParams(layoutParams);
        // The status bar and content layout are already applied; only the container margin is left
        // as it is while the toolbar is visible.
        if (toolbar.showing) {
            //标题栏显示中，保持当前布局
            return;
        }
        if (hasBar) {
            resetTopMargin();
        } else {
            // No bar: push the container below the status bar or notch.
            initData();
        }
    }

    @Override
    public void hideDivider() {
        show();
    }

    @Override
    public void showDivider() {
        // Size 1 maps to alpha 255, a fully opaque toolbar background. Then a colored status bar
        // with dark font is applied, and the content is placed under the toolbar.
        setTitleSize(1);
        setButtonsVisible(false, true);
    }

    @Override
    public void applyTheme(String tag, PageTheme pageTheme) {
        setTheme(pageTheme);
        // Stored after applying, so setBackText(tag) can reapply the same theme later.
        themeMap.put(tag, pageTheme);
    }

    @Override
    public void setTitleWithSubtitle(String tag, String title) {
        setSubtitle(title);
        titleMap.put(tag, title);
    }

    @Override
    public void setRightText(String tag) {
        // An unknown tag gives null, which setSubtitle turns into an empty subtitle.
        setSubtitle(titleMap.get(tag));
    }

    @Override
    public void setTheme(PageTheme pageTheme) {
        if (toolbar == null || pageTheme == null) {
            return;
        }
        // 0 selects the default theme, 1 the light one and 2 custom colors from the bean; any
        // other value changes nothing.
        int type = pageTheme.getTheme();
        switch (type) {
            case 0:
                applyDefaultTheme();
                break;
            case 1:
                applyLightTheme();
                break;
            case 2:
                applyCustomTheme(pageTheme.getBgColor(), pageTheme.getColor());
                break;
        }
    }

    public void applyCustomTheme(@ColorInt int bgColor, @ColorInt int color) {
        // A custom white background is rendered exactly as the light theme, including its divider
        // and dark status-bar font.
        if (bgColor == Color.WHITE) {
            applyLightTheme();
        } else {
            contentView.setBackgroundColor(bgColor);
            // Passes the literal color to the status bar, which picks dark or light font from that
            // value.
            statusBarController.setProgress(bgColor);
            toolbar.setBackIconColorInt(com.brisatix.ui.R.drawable.ic_white_back, color);
            toolbar.setCloseIconColorInt(com.brisatix.ui.R.drawable.ic_white_close, color);
            toolbar.setTitleBackgroundInt(bgColor);
            toolbar.setTitleTextColorInt(color);
            toolbar.setRightTextColorInt(color);
            toolbar.hideDivider();
        }
    }

    public void applyDefaultTheme() {
        // Status bar gets the c33 resource with light font, matching the c33 backgrounds below.
        statusBarController.showProgress();
        contentView.setBackgroundColor(ContextCompat.getColor(context, com.brisatix.ui.R.color.c33));
        toolbar.setBackIcon(com.brisatix.ui.R.drawable.ic_white_back, com.brisatix.biz.R.color.cff);
        toolbar.setCloseIcon(com.brisatix.ui.R.drawable.ic_white_close, com.brisatix.biz.R.color.cff);
        toolbar.setTitleBackground(com.brisatix.ui.R.color.c33);
        toolbar.setTitleTextColor(com.brisatix.biz.R.color.cff);
        toolbar.setRightTextColor(com.brisatix.biz.R.color.cff);
        toolbar.hideDivider();
    }

    public void applyLightTheme() {
        // Status bar gets the cff resource with dark font, matching the white backgrounds below.
        statusBarController.hideProgress();
        contentView.setBackgroundColor(Color.WHITE);
        toolbar.setBackIcon(com.brisatix.ui.R.drawable.ic_white_back, com.brisatix.ui.R.color.c4a);
        toolbar.setCloseIcon(com.brisatix.ui.R.drawable.ic_white_close, com.brisatix.ui.R.color.c4a);
        toolbar.setTitleBackground(com.brisatix.biz.R.color.cff);
        toolbar.setTitleTextColor(com.brisatix.ui.R.color.c4a);
        toolbar.setRightTextColor(com.brisatix.ui.R.color.c4a);
        toolbar.showDivider();
    }

    @Override
    public void setLeftText(String title) {
        // Shows the toolbar only if this key was never passed to setTitleText.
        if (!shownMap.containsKey(title)) {
            show();
        }
    }

    @Override
    public void setTitleText(String text) {
        shownMap.put(text, true);
        // Hides the toolbar, which also offsets the container by the status-bar or notch height.
        hideTitle();
    }


    @Override
    public void setTitleSize(float size) {
        // Expects a fraction from 0 to 1; the cast truncates, so 0.5 gives alpha 127 (from 127.5).
        int progress = (int) (size * 255);
        toolbar.getToolbar().getBackground().setAlpha(progress);
    }

    @Override
    public void setLeftIconVisible(int visible) {
        if (toolbar != null) {
            // The argument is used as a color int for both the content and title backgrounds.
            contentView.setBackgroundColor(visible);
            toolbar.setTitleBackgroundInt(visible);
        }
    }

    @Override
    public void hideLeftIcon() {
        if (toolbar != null) {
            toolbar.hideLeftIcon();
        }
    }

    @Override
    public void showCloseButton() {
        if (toolbar != null) {
            toolbar.showClose();
        }
    }

    @Override
    public void hideCloseButton() {
        if (toolbar != null) {
            toolbar.hideClose();
        }
    }

    @Override
    public void showLeftIcon() {
        if (toolbar != null) {
            toolbar.showLeftIcon();
        }
    }

    @Override
    public void setRightIconRes(@ColorRes int res) {
        if (toolbar != null) {
            toolbar.setRightTextColor(res);
        }
    }

    @Override
    public void hideTitle() {
        // The toolbar is hidden only if currently showing, but the container margin is recomputed
        // in either case.
        if (toolbar != null && toolbar.showing) {
            toolbar.hideToolbar();
        }
        initData();
    }

    @Override
    public void showTitle() {
        if (toolbar != null) {
            toolbar.hideDivider();
        }
    }

    /**
     * 设置自定义标题类，未实现
     */
    @Override
    public void setCustomTitleView(View view) {

    }

    /**
     * 设置标题栏标题
     */
    @Override
    public void setTitleRes(int resId) {
        if (toolbar != null) {
            toolbar.setTitleRes(resId);
        }
    }

    @Override
    public void setTitleColor(int resId) {
        if (toolbar != null) {
            toolbar.setNavigationDrawableResource(resId);
        }
    }

    /**
     * 显示标题栏右边按钮
     */
    @Override
    public void showRightButton() {
        if (toolbar != null) {
            toolbar.showRightButton();
        }
    }

    /**
     * 隐藏标题栏右边按钮
     */
    @Override
    public void hideRightButton() {
        if (toolbar != null) {
            toolbar.hideRightButton();
        }
    }

    @Override
    public TextView getTitleView() {
        if (toolbar != null) {
            // Returns the toolbar's right-side text view, or null with no toolbar.
            return toolbar.getTvRight();
        }
        return null;
    }

    @Override
    public ImageView getLeftIcon() {
        if (toolbar != null) {
            // Returns the toolbar's right-side icon view, or null with no toolbar.
            return toolbar.getImgRightIcon();
        }
        return null;
    }

    @Override
    public void setSubtitle(String text) {
        if (toolbar != null) {
            // Null or empty text becomes an empty subtitle.
            toolbar.setSubtitle(TextUtils.isEmpty(text) ? "" : text);

        }
    }

    @Override
    public void hideSubtitle() {
        if (toolbar != null) {
            toolbar.hideSubtitle();
        }
    }

    @Override
    public void setHint(String text) {
        if (toolbar != null) {
            // Sets the toolbar's main title; WebPageHost.setTitle reaches the toolbar through this
            // method.
            toolbar.setTitle(text);
        }
    }

    @Override
    public void setBackgroundRes(@ColorRes int resId) {
        if (toolbar != null) {
            toolbar.setTitleTextColor(resId);
        }
    }


    @Override
    public void setTextColor(int color) {
        if (toolbar != null) {
            toolbar.setRightTextColorInt(color);
        }
    }

    /**
     * 设置右边按钮样式
     */
    @Override
    public void setRightIconAndColor(@DrawableRes int drawableId, @ColorRes int textId) {
        if (toolbar != null) {
            toolbar.setRightIconAndColor(drawableId, textId);
        }
    }

    /**
     * 隐藏标题栏返回按钮
     */
    @Override
    public void hideBackButton() {
        if (toolbar != null) {
            toolbar.hideBackButton();
        }
    }

    @Override
    public void setBackgroundAndColor(@DrawableRes int drawableId, int textId) {
        if (toolbar != null) {
            toolbar.setBackgroundAndColor(drawableId, textId);
        }
    }

    @Override
    public void setIcon(int resBackId) {
        if (toolbar != null) {
            toolbar.setIcon(resBackId);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (toolbar != null) {
            toolbar.setTitleTextColorInt(color);
        }
    }

    @Override
    public void hideLeftButton() {
        // Installs the shared right-button listener. The clicked view is matched by identity
        // against rightTexts first, then rightIcons, and the listener gets that array index. For
        // example, a click on rightIcons[1] that is absent from rightTexts gives onTbRight(view,
        // 1). If a view appears in both arrays, its text index wins.
        toolbar.setOnRightClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (toolbarViews.rightTexts != null) {
                    for (int i = 0; i < toolbarViews.rightTexts.length; i++) {
                        if (view == toolbarViews.rightTexts[i]) {
                            listener.onTbRight(view, i);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                    }
                }
                if (toolbarViews.rightIcons != null) {
                    for (int i = 0; i < toolbarViews.rightIcons.length; i++) {
                        if (view == toolbarViews.rightIcons[i]) {
                            listener.onTbRight(view, i);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                    }
                }
                // Clicks matching no known view are only tracked, not reported to the listener.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void setBackText(String tag) {
        // An unknown tag yields null, and setTheme returns early, so nothing changes.
        setTheme(themeMap.get(tag));
    }

    @Override
    public TitleBarViews getViews() {
        return toolbarViews;
    }

    @Override
    public void hideBar() {
        if (toolbar != null) {
            toolbar.showDivider();
        }
    }

    @Override
    public void show() {
        if (toolbar != null) {
            // Already visible: no layout change, which keeps show() idempotent.
            if (toolbar.showing) {
                return;
            }
            toolbar.showToolbar();
            // 如果没有状态栏高度，就不重新布局了
            if (ScreenUtil.getStatusBarHeight(context) > 0) {
                resetTopMargin();
            }
        }
    }
}
