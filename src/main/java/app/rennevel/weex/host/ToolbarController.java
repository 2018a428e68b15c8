/*
 * Drives a BrisatixToolbar for a hosted page: the constructor wires close, back and title clicks
 * to the NaviBarListener, looks up MainActivity's badge view model, and then calls release() to
 * install the right-item click handler. selectedIndex is shared state: setTextAndColor and
 * setIconDrawable store it, and the title click and resetLayout read it to pick which compound
 * drawable to flip. The theme methods pick colours per theme code and forward status bar changes
 * to the ThemeListener, while pageThemes lets restoreTheme reapply the theme last cached for a
 * url.
 */
package app.rennevel.weex.host;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.brisatix.rennevel.service.model.AccountBadge;
import com.brisatix.rennevel.ui.main.MainAccountBadgeViewModel;
import com.brisatix.rennevel.ui.main.MainActivity;
import com.brisatix.rennevel.widget.weex.DataBadge;
import com.brisatix.ui.R;
import com.brisatix.ui.widget.BrisatixToolbar;
import com.brisatix.weex.model.WeexPageTheme;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import o.e0.l.badge.AbstractBadge;
import o.e0.l.badge.BadgeLevels;
import o.e0.l.badge.BadgeRegistry;
import app.device.ui.ActivityStack;
import app.device.ui.InputMethodUtils;
import app.display.NotchScreenHelper;
import app.display.ScreenUtil;
import app.image.BitmapUtils;
import com.brisatix.util.collection.CollectionUtils;
import app.ui.navbar.NaviBar;
import app.ui.navbar.ThemeListener;

/**
 * NaviBar backed by a BrisatixToolbar. It forwards toolbar clicks to the listener and applies page
 * themes, changing the status bar only outside MainActivity. It also caches one theme per page url
 * and clears badges when right items are tapped.
 */
public class ToolbarController implements NaviBar {
    /**
     * One-based side of the title's compound drawable; reads use selectedIndex - 1 into the left,
     * top, right, bottom array, so the default 3 means the right drawable and values outside 1..4
     * throw.
     */
    public int selectedIndex = 3;
    public NaviBarListener toolbarListener;
    public BrisatixToolbar toolbar;
    public Context context;
    public NaviBarViews tabViews;
    /**
     * When true, each title click flips the title drawable by 180 degrees before the listener is
     * told; set through setShadowEnabled.
     */
    public boolean titleArrowOpen;
    public ThemeListener statusBarController;
    /**
     * Theme last cached per page url; a null theme may be stored.
     */
    public Map<String, WeexPageTheme> pageThemes = new HashMap<>();
    public ViewGroup rootView;
    public ViewGroup contentLayout;

    public ToolbarController(Activity activity, ViewGroup rootView, ViewGroup contentLayout, BrisatixToolbar toolbar, NaviBarListener listener, ThemeListener statusBarController) {
        this.context = activity;
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
        this.toolbarListener = listener;
        this.statusBarController = statusBarController;
        // The right text and icon arrays filled here are what the right-click handler compares
        // tapped views against.
        tabViews = new NaviBarViews();
        tabViews.rightIcons = toolbar.getTbRightIvs();
        tabViews.rightTexts = toolbar.getTbRightTvs();
        tabViews.toolbarLayout = toolbar.getLlLeftBtnGroup();
        tabViews.bodyLayout = toolbar.getRlNormalLeftGroup();

        toolbar.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden at once, but onTbClose runs 200 ms later through the
                // toolbar's postDelayed, and only if a listener was given.
                InputMethodUtils.hideKeyboard(toolbar);
                toolbar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onTbClose(view);
                        }
                    }
                }, 200);


            }
        });
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back, unlike close, reaches the listener immediately.
                InputMethodUtils.hideKeyboard(toolbar);
                if (listener != null) {
                    listener.onTbBack();
                }
            }
        });

        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with selectedIndex 3 and the arrow flag on, the right drawable is
                // rotated and put back at index 3; a missing drawable is left alone.
                if (titleArrowOpen) {
                    Drawable drawable = toolbar.getTvTitle().getCompoundDrawables()[selectedIndex - 1];
                    if (drawable != null) {
                        toolbar.setTitleDrawable(BitmapUtils.rotateDrawable(drawable, 180.0F), selectedIndex);
                    }
                }
                if (listener != null) {
                    listener.onTbTitle(view);
                }
            }
        });
        // badgeViewModel stays null when no MainActivity is in the activity stack, and then
        // consumeBadge does nothing.
        mainActivity = (MainActivity) ActivityStack.getInstance().getActivity(MainActivity.class);
        if (null != mainActivity) {
            badgeViewModel = mainActivity.getViewModelProvider().get(MainAccountBadgeViewModel.class);
        }
        // Installs the right-item click handler, which reads toolbar and tabViews set above.
        release();
    }

    @Override
    public void reset() {
        if (toolbar != null) {
            toolbar.reset();
        }
    }

    @Override
    public TextView getTitleView() {
        if (toolbar != null) {
            return toolbar.getTvRight();
        }
        return null;
    }

    @Override
    public void setLeftIconRes(int drawableRes) {
        if (toolbar != null) {
            toolbar.setNavigationDrawableResource(drawableRes);
        }
    }

    @Override
    public void hideRoot() {
        if (toolbar != null) {
            if (toolbar.visible) {
                toolbar.hide();
            }
        }
        // The content layout gets a top margin so it starts below the notch height when a notch is
        // reported, or below the status bar otherwise; nothing changes when the height is 0 or
        // before KitKat.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        if (statusBarHeight > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                if (NotchScreenHelper.hasNotch(context)) {
                    layoutParams.topMargin = NotchScreenHelper.getNotchHeight(context);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if (NotchScreenHelper.isCutoutEnabled()) {
                            layoutParams.topMargin = statusBarHeight;
                        } else {
                            layoutParams.topMargin = statusBarHeight;
                        }
                    } else {
                        layoutParams.topMargin = statusBarHeight;
                    }
                }
                // These params replace the content layout's existing ones; show() later sets the
                // margin back to 0.
                contentLayout.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void resetLayout() {
        if (toolbar != null) {
            // Rotates the drawable at selectedIndex by 180 degrees, the same flip a title click
            // makes, so calling it after an arrow-flipping click turns the arrow back.
            Drawable drawable = toolbar.getTvTitle().getCompoundDrawables()[selectedIndex - 1];
            if (drawable != null) {
                toolbar.setTitleDrawable(BitmapUtils.rotateDrawable(drawable, 180.0F), selectedIndex);
            }
        }
    }

    @Override
    public void setTextAndColor(String txt, int index) {
        // The index is stored before the toolbar check, so later flips target this side even when
        // there is no toolbar.
        selectedIndex = index;
        if (toolbar != null) {
            toolbar.loadTitleDrawable(txt, index);
        }
    }

    @Override
    public void setRightTextRes(int id) {
        if (toolbar != null) {
            toolbar.setRightTextRes(id);
        }
    }

    @Override
    public void setIconDrawable(Drawable drawable, int index) {
        // Also records the side, so later flips rotate this drawable.
        selectedIndex = index;
        if (toolbar != null) {
            toolbar.setTitleDrawable(drawable, index);
        }
    }

    @Override
    public void setTitleTextSize(float size) {
        if (toolbar != null) {
            toolbar.setTitleTextSize(size);
        }
    }

    @Override
    public void setShadowEnabled(boolean enabled) {
        // Only sets the arrow flag read by the title click; no view changes here.
        titleArrowOpen = enabled;
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        if (toolbar != null) {
            // Title taps are accepted only while fullScreen is true.
            toolbar.getTvTitle().setClickable(fullScreen);
        }
    }


    @Override
    public void applyTheme(WeexPageTheme theme) {
        if (toolbar != null) {
            if (theme != null) {
                // Theme codes: 0 bright, 1 dim, 2 colours taken from the theme; any other code, a
                // null theme or no toolbar leaves the bar unchanged.
                switch (theme.getTheme()) {
                    case 0:
                        applyBrightTheme();
                        break;

                    case 1:
                        applyDimTheme();
                        break;

                    case 2:
                        applyColorTheme(theme.getBgColor(), theme.getColor());
                        break;
                }

            }
        }


    }


    @Override
    public void cacheAndApplyTheme(String url, WeexPageTheme theme) {
        // The theme is applied before caching; a null theme is cached too and applies nothing.
        applyTheme(theme);
        pageThemes.put(url, theme);
    }


    public MainAccountBadgeViewModel badgeViewModel;
    public MainActivity mainActivity;
    public List<DataBadge> badges;

    private void consumeBadge(int index) {
        try {
            // badges.get throws for an index past the list end; the catch below swallows that like
            // any other failure.
            if (CollectionUtils.isEmpty(badges)) {
                return;
            }
            DataBadge dataBadge = badges.get(index);
            if (null == dataBadge) {
                return;
            }
            if (null == badgeViewModel) {
                return;
            }
            // If the view model does not hold this code, the code from its live badge value is
            // used instead, when that value is present.
            String code = dataBadge.getCode();
            boolean contains = badgeViewModel.containsBadge(code);
            if (!contains) {
                AccountBadge value = badgeViewModel.getBadgeLive(code).getValue();
                if (null != value) {
                    code = value.getCode();
                }
            }
            if (null == code) {
                return;
            }
            AbstractBadge badge = BadgeRegistry.getBadge(code);
            if (null == badge) {
                return;
            }
            // Only badges at BadgeLevels.minLevel are hidden and cleared; others stay shown.
            if (badge.getPosition() != BadgeLevels.minLevel) {
                return;
            }
            // The badge view is hidden first, then the view model forgets the code.
            badge.hide();
            badgeViewModel.clearBadge(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void release() {
        // Text views are searched before icons, and i is the position within its own array, so
        // text 0 and icon 0 both consume badges[0] and report index 0.
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap is ignored entirely, badges included.
                if (toolbarListener != null) {
                    if (tabViews.rightTexts != null) {
                        for (int i = 0; i < tabViews.rightTexts.length; i++) {
                            if (view == tabViews.rightTexts[i]) {
                                consumeBadge(i);
                                toolbarListener.onTbRight(view, i);
                                return;
                            }
                        }
                    }
                    if (tabViews.rightIcons != null) {
                        for (int i = 0; i < tabViews.rightIcons.length; i++) {
                            if (view == tabViews.rightIcons[i]) {
                                consumeBadge(i);
                                toolbarListener.onTbRight(view, i);
                                return;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void restoreTheme(String url) {
        // Example: a url never cached gives null, which applies nothing and stores null for that
        // url.
        cacheAndApplyTheme(url, pageThemes.get(url));
    }

    @Override
    public NaviBarViews getViews() {
        return tabViews;
    }

    /**
     * Badges are matched by position to right items: badges[i] belongs to right text or icon i.
     */
    public void setBadges(List<DataBadge> badges) {
        this.badges = badges;
    }

    public void applyColorTheme(@ColorInt int bgColor, @ColorInt int textColor) {
        // a white background falls back to the light theme
        if (bgColor == Color.WHITE) {
            // The dim theme then sets its own fixed colours, so textColor is ignored for white.
            applyDimTheme();
        } else {
            // Inside MainActivity the status bar is left alone; elsewhere it takes the bar colour.
            if (!(context instanceof MainActivity)) {
                statusBarController.onStatusBarColor(bgColor);
            }
            // Icons are tinted with the raw text colour int, unlike the resource-based setters in
            // the other themes.
            toolbar.setBackIconColorInt(R.drawable.ic_white_back, textColor);
            toolbar.setCloseIconColorInt(R.drawable.ic_white_close, textColor);
            toolbar.setBarBackgroundColor(bgColor);
            toolbar.setTitleTextColorInt(textColor);
            toolbar.hideDivider();
            if (toolbar != null) {
                toolbar.refreshStyle();
            }
        }
    }

    public void applyBrightTheme() {
        if (!(context instanceof MainActivity)) {
            statusBarController.onDefaultTheme();
        }

        // Bright: icons and title in cff on a c33 title background, with the divider hidden.
        toolbar.setBackIcon(R.drawable.ic_white_back, com.brisatix.biz.R.color.cff);
        toolbar.setCloseIcon(R.drawable.ic_white_close, com.brisatix.biz.R.color.cff);
        toolbar.setTitleBackground(R.color.c33);
        toolbar.setTitleTextColor(com.brisatix.biz.R.color.cff);
        toolbar.hideDivider();
        if (toolbar != null) {
            toolbar.refreshStyle();
        }

    }

    public void applyDimTheme() {
        if (!(context instanceof MainActivity)) {
            statusBarController.onDarkTheme();
        }
        // Dim leaves the divider as it was, unlike the bright and colour themes.
        toolbar.setBackIcon(R.drawable.ic_white_back, R.color.c4a);
        toolbar.setCloseIcon(R.drawable.ic_white_close, R.color.c4a);
        toolbar.setTitleBackground(com.brisatix.biz.R.color.cff);
        toolbar.setTitleTextColor(R.color.c4a);
        if (toolbar != null) {
            toolbar.refreshStyle();
        }

    }

    @Override
    public void showWithTitle(String title) {
        // The title is set before the bar is shown.
        setTitle(title);
        show();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void addCustomView(View child) {

    }

    @Override
    public void setAlpha(float alpha) {
        // alpha runs 0 to 1 and is scaled to 0..255 with truncation, so 0.5 gives 127.
        toolbar.getToolbar().getBackground().setAlpha((int) (alpha * 255));
    }

    @Override
    public void setBackgroundColor(int color) {
        // Unlike applyColorTheme, a white colour here gets no dim-theme fallback; the status bar
        // still follows unless in MainActivity.
        if (toolbar != null) {
            toolbar.setBarBackgroundColor(color);
            if (!(context instanceof MainActivity)) {
                statusBarController.onStatusBarColor(color);
            }
        }
    }

    @Override
    public void init() {
        if (toolbar != null) {
            toolbar.init();
        }
    }

    @Override
    public void hideRightIcon() {
        if (toolbar != null) {
            toolbar.hideRightIcon();
        }
    }

    @Override
    public void setRightTextColorRes(@ColorRes int color) {
        if (toolbar != null) {
            toolbar.setRightTextColorRes(color);
        }
    }

    @Override
    public void hideDivider() {
        if (toolbar != null) {
            toolbar.hideDivider();
        }
    }

    @Override
    public void setTitleRes(int titleRes) {
        if (toolbar != null) {
            toolbar.setTitleRes(titleRes);
        }
    }

    @Override
    public void showLeftIcon() {
        if (toolbar != null) {
            toolbar.showLeftIcon();
        }
    }

    @Override
    public void setRightText(String text) {
        if (toolbar != null) {
            toolbar.setRightText(text);
        }
    }

    @Override
    public void hideLeftIcon() {
        if (toolbar != null) {
            toolbar.hideLeftIcon();
        }
    }

    @Override
    public void setTitle(String text) {
        if (toolbar != null) {
            toolbar.setTitleText(text);
        }
    }

    @Override
    public void setTitleColor(int color) {
        if (toolbar != null) {
            toolbar.setTitleTextColorInt(color);
        }
    }

    @Override
    public void showDivider() {
        if (toolbar != null) {
            toolbar.showDivider();
        }
    }

    @Override
    public void show() {
        if (toolbar != null) {
            if (!toolbar.visible) {
                toolbar.show();
            }
        }
        // Undoes hideRoot's offset: when a status bar height is reported, the content layout gets
        // fresh match-parent params with top margin 0.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        if (statusBarHeight > 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            layoutParams.topMargin = 0;
            contentLayout.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void setTitleColorRes(@ColorRes int color) {
        if (toolbar != null) {
            toolbar.setTitleTextColor(color);
        }
    }

    @Override
    public void setRightTextColor(int color) {
        if (toolbar != null) {
            toolbar.setRightTextColor(color);
        }
    }

    @Override
    public void setTitleIconTint(@DrawableRes int resId, @ColorRes int tintColorRes) {
        if (toolbar != null) {
            toolbar.setTitleIconTinted(resId, tintColorRes);
        }
    }

    @Override
    public void showRightIcon() {
        if (toolbar != null) {
            toolbar.showRightIcon();
        }
    }

    @Override
    public void setTitleIconTintColor(@DrawableRes int resId, int tintColor) {
        if (toolbar != null) {
            toolbar.setTitleIconTintColor(resId, tintColor);
        }
    }

    @Override
    public void setTitleIcon(int resId) {
        if (toolbar != null) {
            toolbar.setTitleIcon(resId);
        }
    }

    @Override
    public ImageView getLeftIconView() {
        if (toolbar != null) {
            return toolbar.getImgRightIcon();
        }
        return null;
    }
}
