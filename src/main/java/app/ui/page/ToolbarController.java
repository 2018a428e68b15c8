/*
 * Beyond forwarding styling, it keeps the title compound-drawable position used for flipping and a
 * per-page theme map that restoreTheme replays. The constructor caches the toolbar's side views in
 * a NavBarViews, installs the close, back and title listeners, and calls bindViews for right-side
 * clicks. Theme methods restyle the toolbar and send status bar colors to the ThemeListener shared
 * with PageHost.
 */
package app.ui.page;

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

import com.brisatix.app.model.BrisatixPageTheme;
import com.brisatix.ui.R;
import com.brisatix.ui.widget.BrisatixToolbar;

import java.util.HashMap;
import java.util.Map;

import app.device.ui.InputMethodUtils;
import app.display.NotchScreenHelper;
import app.display.ScreenUtil;
import app.image.BitmapUtils;
import app.navbar.NavBar;
import app.navbar.NavBar.NavBarViews;
import app.navbar.NavBar.OnTitleBarListener;
import app.navbar.ThemeListener;

/**
 * NavBar over a BrisatixToolbar: forwards styling calls, maps toolbar clicks to the
 * OnTitleBarListener, and moves the content view on hide and show. Most calls skip silently when
 * toolbar is null. The constructor, bindViews, setRootAlpha and the theme methods need a non-null
 * toolbar.
 */
public class ToolbarController implements NavBar {

    public BrisatixToolbar toolbar;
    public Context context;
    /**
     * Set by setBackEnabled; when true, a title click flips the title's compound drawable before
     * the callback runs.
     */
    public boolean titleArrowEnabled;
    public ViewGroup rootView;
    public ViewGroup contentView;
    public NavBarViews toolbarViews;
    public OnTitleBarListener callback;
    public ThemeListener statusBarHelper;
    /**
     * One-based position of the title compound drawable. getCompoundDrawables orders left, top,
     * right, bottom, so the default 3 reads index 2, the right drawable. Values outside 1 to 4
     * make title clicks and refresh index outside that array.
     */
    public int titleDrawableIndex = 3;
    /**
     * Theme last applied per page key by applyThemeForPage; may hold null for a page restored
     * before any theme was stored.
     */
    public Map<String, BrisatixPageTheme> pageThemes = new HashMap<>();

    @Override
    public View getView() {
        return rootView;
    }

    public ToolbarController(Activity activity, ViewGroup rootView, ViewGroup contentView, final BrisatixToolbar toolbar, final OnTitleBarListener callback, ThemeListener statusBarHelper) {
        context = activity;
        this.rootView = rootView;
        this.contentView = contentView;
        this.toolbar = toolbar;
        this.callback = callback;
        this.statusBarHelper = statusBarHelper;
        toolbarViews = new NavBarViews();
        // Right-click matching in bindViews uses these references captured here.
        toolbarViews.rightIvs = toolbar.getTbRightIvs();
        toolbarViews.rightTvs = toolbar.getTbRightTvs();
        toolbarViews.rightBar = toolbar.getLlLeftBtnGroup();
        toolbarViews.titleBar = toolbar.getRlNormalLeftGroup();
        toolbar.setOnCloseClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                InputMethodUtils.hideSoftInput(toolbar);
                // The close callback is posted 200 ms after the soft keyboard is asked to hide,
                // while back is delivered at once.
                toolbar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onTbClose(view);
                        }
                    }
                }, 200);
            }
        });
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodUtils.hideSoftInput(toolbar);
                if (callback != null) {
                    callback.onTbBack();
                }
            }
        });
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titleArrowEnabled) {
                    // Rotating by 180 degrees on each click flips the drawable back and forth;
                    // with no drawable at that position, only the callback runs.
                    Drawable drawable = toolbar.getTvTitle().getCompoundDrawables()[titleDrawableIndex - 1];
                    if (drawable != null) {
                        Drawable newDrawable = BitmapUtils.rotateDrawable(drawable, 180f);
                        toolbar.setTitleDrawable(newDrawable, titleDrawableIndex);
                    }
                }
                if (callback != null) {
                    callback.onTbTitle(view);
                }
            }
        });
        bindViews();
    }

    @Override
    public void setContentView(View page) {

    }

    @Override
    public void reset() {
        if (toolbar != null) {
            toolbar.reset();
        }
    }

    @Override
    public NavBarViews getViews() {
        return toolbarViews;
    }

    @Override
    public ImageView getRightIcon() {
        if (toolbar != null) {
            return toolbar.getImgRightIcon();
        }
        return null;
    }

    @Override
    public TextView getTitleView() {
        if (toolbar != null) {
            return toolbar.getTvTitle();
        }
        return null;
    }

    @Override
    public void setTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitleText(title);
        }
    }

    @Override
    public void bindViews() {
        // Matches the clicked view against the text views first, then the icons, and reports its
        // position in whichever array holds it. A text and an icon at the same position report the
        // same index. Example: a click on rightIvs[1] calls onTbRight(view, 1). Unmatched views
        // and a null callback are ignored.
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    if (toolbarViews.rightTvs != null) {
                        for (int i = 0; i < toolbarViews.rightTvs.length; i++) {
                            if (view == toolbarViews.rightTvs[i]) {
                                callback.onTbRight(view, i);
                                return;
                            }
                        }
                    }
                    if (toolbarViews.rightIvs != null) {
                        for (int i = 0; i < toolbarViews.rightIvs.length; i++) {
                            if (view == toolbarViews.rightIvs[i]) {
                                callback.onTbRight(view, i);
                                return;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void hide() {
        if (toolbar != null && toolbar.showing) {
            toolbar.hideToolbar();
        }
        // The margin changes only with a positive status bar height on API 19 or later; otherwise
        // only the toolbar is hidden.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        if (statusBarHeight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // New MATCH_PARENT RelativeLayout params replace whatever layout params contentView
            // had, including any other margins or rules.
            RelativeLayout.LayoutParams blankParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (NotchScreenHelper.hasNotch(context)) {
                // Example: with no notch on API 27, the margin is a fixed 25 dp, which is 75 px at
                // density 3. With a notch it is the notch height plus 5 dp. With no notch on API
                // 28 or later and cutout enabled, it is the status bar height plus 5 dp.
                blankParams.topMargin = NotchScreenHelper.getNotchHeight(context) + ScreenUtil.dipToPxInt(context, 5);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && NotchScreenHelper.isCutoutEnabled()) {
                    blankParams.topMargin = statusBarHeight + ScreenUtil.dipToPxInt(context, 5);
                } else {
                    blankParams.topMargin = ScreenUtil.dipToPxInt(context, 25);
                }
            }
            contentView.setLayoutParams(blankParams);
        }
    }

    @Override
    public void show() {
        if (toolbar != null && !toolbar.showing) {
            toolbar.showToolbar();
        }
        // Unlike hide, there is no API level check; the margin returns to 0 with new params
        // whenever the status bar height is positive.
        if (ScreenUtil.getStatusBarHeight(context) > 0) {
            RelativeLayout.LayoutParams blankParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            blankParams.topMargin = 0;
            contentView.setLayoutParams(blankParams);
        }
    }

    @Override
    public void refresh() {
        if (toolbar != null) {
            // Same flip as a title click, but it skips the titleArrowEnabled check and does not
            // call the listener.
            Drawable drawable = toolbar.getTvTitle().getCompoundDrawables()[titleDrawableIndex - 1];
            if (drawable != null) {
                Drawable newDrawable = BitmapUtils.rotateDrawable(drawable, 180f);
                toolbar.setTitleDrawable(newDrawable, titleDrawableIndex);
            }
        }
    }

    @Override
    public void setTextWithIndex(String title, int index) {
        // Stored even when toolbar is null, so later flips target the new drawable position.
        titleDrawableIndex = index;
        if (toolbar != null) {
            toolbar.setTitleWithIndex(title, index);
        }
    }

    @Override
    public void setTitleRes(int resId) {
        if (toolbar != null) {
            toolbar.setTitleRes(resId);
        }
    }

    @Override
    public void setTitleColor(int newColor) {
        if (toolbar != null) {
            toolbar.setTitleTextColorInt(newColor);
        }
    }

    @Override
    public void setTitleColorRes(@ColorRes int colorId) {
        if (toolbar != null) {
            toolbar.setTitleTextColor(colorId);
        }
    }

    @Override
    public void setTitleSize(float titleSizeSp) {
        if (toolbar != null) {
            toolbar.setTitleSize(titleSizeSp);
        }
    }

    @Override
    public void setLeftIcon(@DrawableRes int iconId) {
        if (toolbar != null) {
            toolbar.setNavigationDrawableResource(iconId);
        }
    }

    @Override
    public void setBackEnabled(boolean enabled) {
        // Only sets the flag read by the title click listener; the toolbar's back button is
        // unaffected.
        this.titleArrowEnabled = enabled;
    }

    @Override
    public void setCloseEnabled(boolean enabled) {
        if (toolbar != null) {
            toolbar.getTvTitle().setClickable(enabled);
        }
    }

    @Override
    public void setLeftIconWithColorRes(@DrawableRes int iconId, @ColorRes int tintId) {
        if (toolbar != null) {
            toolbar.setLeftIconWithColorRes(iconId, tintId);
        }
    }

    @Override
    public void setLeftIconColor(@DrawableRes int iconId, int tintId) {
        if (toolbar != null) {
            toolbar.setLeftIconWithColorInt(iconId, tintId);
        }
    }

    @Override
    public void setRootAlpha(float alpha) {
        // alpha is expected in 0 to 1 and is scaled to 0 to 255 with truncation, so 0.5 gives 127.
        // Needs a non-null toolbar background.
        toolbar.getToolbar().getBackground().setAlpha((int) (alpha * 255));
    }

    @Override
    public void showLeftIcon1() {
        if (toolbar != null) {
            toolbar.showLeftIcon1();
        }
    }

    @Override
    public void setRightTextRes(int resId) {
        if (toolbar != null) {
            toolbar.setRightTextRes(resId);
        }
    }

    @Override
    public void setRightIconRes(int resId) {
        if (toolbar != null) {
            toolbar.setRightIconRes(resId);
        }
    }

    @Override
    public void setRightTextColor(int colorInt) {
        if (toolbar != null) {
            toolbar.setRightTextColorInt(colorInt);
        }
    }

    @Override
    public void setRightTextColorRes(@ColorRes int colorId) {
        if (toolbar != null) {
            toolbar.setRightTextColor(colorId);
        }
    }

    @Override
    public void setRightText(String text) {
        if (toolbar != null) {
            toolbar.setRightText(text);
        }
    }

    @Override
    public void setRightIconDrawable(Drawable drawable, int index) {
        // Shares titleDrawableIndex with setTextWithIndex, so this drawable becomes the one
        // flipped by title clicks and refresh.
        titleDrawableIndex = index;
        if (toolbar != null) {
            toolbar.setTitleDrawable(drawable, index);
        }
    }

    @Override
    public void showWithTitle(String title) {
        setTitle(title);
        show();
    }

    @Override
    public void hideLeftIcon1() {
        if (toolbar != null) {
            toolbar.hideLeftIcon1();
        }
    }

    @Override
    public void hideLeftIcon2() {
        if (toolbar != null) {
            toolbar.hideLeftIcon2();
        }
    }

    @Override
    public void showLeftIcon2() {
        if (toolbar != null) {
            toolbar.showLeftIcon2();
        }
    }

    @Override
    public void setRootBackground(int colorInt) {
        if (toolbar != null) {
            toolbar.setToolbarBackgroundColor(colorInt);
            // The status bar follows the toolbar color; white gets dark status bar text in
            // StatusBarHelper.
            statusBarHelper.onBackgroundColor(colorInt);
        }

    }

    @Override
    public void showLine() {
        if (toolbar != null) {
            toolbar.showLine();
        }
    }

    @Override
    public void hideLine() {
        if (toolbar != null) {
            toolbar.hideLine();
        }
    }

    @Override
    public void applyThemeForPage(String page, BrisatixPageTheme theme) {
        // The theme is applied before it is stored; a null theme skips styling but is still stored
        // under the page key.
        applyTheme(theme);
        pageThemes.put(page, theme);
    }

    @Override
    public void applyTheme(BrisatixPageTheme theme) {
        if (toolbar == null || theme == null) {
            return;
        }
        // 0: dark toolbar, 1: light toolbar, 2: custom colors
        switch (theme.getTheme()) {
            case 0:
                applyDarkTheme();
                break;
            case 1:
                applyLightTheme();
                break;

            // Values other than 0, 1 and 2 fall through with no styling.
            case 2:
                applyColorTheme(theme.getBgColor(), theme.getColor());
                break;
        }
    }

    public void applyColorTheme(@ColorInt int bgColor, @ColorInt int textColor) {
        // Opaque white falls back to the light theme, and textColor is ignored.
        if (bgColor == Color.WHITE) {
            applyLightTheme();
        } else {
            // For other colors, the status bar takes bgColor, with dark text only for the light
            // grey value StatusBarHelper checks. Icons, title and right text are tinted with
            // textColor.
            statusBarHelper.onBackgroundColor(bgColor);
            toolbar.setBackIconColorInt(R.drawable.ic_white_back, textColor);
            toolbar.setCloseIconColorInt(R.drawable.ic_white_close, textColor);
            toolbar.setToolbarBackgroundColor(bgColor);
            toolbar.setTitleTextColorInt(textColor);
            toolbar.setRightTextColorInt(textColor);
            toolbar.hideLine();
            if (toolbar != null) {
                toolbar.refreshStyle();
            }
        }
    }

    public void applyDarkTheme() {
        // Light status bar text on c33, cff-tinted icons and text on a c33 title background, and
        // the divider line hidden.
        statusBarHelper.onDefaultTheme();
        toolbar.setBackIcon(R.drawable.ic_white_back, com.brisatix.biz.R.color.cff);
        toolbar.setCloseIcon(R.drawable.ic_white_close, com.brisatix.biz.R.color.cff);
        toolbar.setTitleBackground(R.color.c33);
        toolbar.setTitleTextColor(com.brisatix.biz.R.color.cff);
        toolbar.setRightTextColor(com.brisatix.biz.R.color.cff);
        toolbar.hideLine();
        if (toolbar != null) {
            toolbar.refreshStyle();
        }
    }

    public void applyLightTheme() {
        // Dark status bar text on cff; unlike the dark and color themes, this leaves the divider
        // line's visibility unchanged.
        statusBarHelper.onDarkTheme();
        toolbar.setBackIcon(R.drawable.ic_white_back, R.color.c4a);
        toolbar.setCloseIcon(R.drawable.ic_white_close, R.color.c4a);
        toolbar.setTitleBackground(com.brisatix.biz.R.color.cff);
        toolbar.setTitleTextColor(R.color.c4a);
        toolbar.setRightTextColor(R.color.c4a);
        if (toolbar != null) {
            toolbar.refreshStyle();
        }
    }

    @Override
    public void restoreTheme(String page) {
        // For a page with no stored theme, get returns null, so nothing is styled and null is
        // stored for that page.
        applyThemeForPage(page, pageThemes.get(page));
    }

    @Override
    public void clearListeners() {
        if (toolbar != null) {
            toolbar.clearListeners();
        }
    }


}
