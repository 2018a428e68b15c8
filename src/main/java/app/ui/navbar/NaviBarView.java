/*
 * Inflates the navigation bar layout, collects its child views into a NaviBarViews holder and
 * registers itself as the click handler for each one, so taps land in onClick and are forwarded to
 * the NaviBarListener. Themes arrive as WeexPageTheme values. applyTheme picks one of three looks
 * by code, and cacheAndApplyTheme also keeps the theme per page id in themeCache so restoreTheme
 * can reapply it later. Setters for the title and right texts check that view first and otherwise
 * write straight to the inflated views. The root view is not attached anywhere here; hosts take it
 * from getView.
 */
package app.ui.navbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.brisatix.weex.R;
import com.brisatix.weex.model.WeexPageTheme;

import java.util.HashMap;
import java.util.Map;

public class NaviBarView implements NaviBar, View.OnClickListener {

    /**
     * Last theme passed to cacheAndApplyTheme for each page id; a later call for the same id
     * replaces the entry.
     */
    public Map<String, WeexPageTheme> themeCache = new HashMap<String, WeexPageTheme>();
    
    public View rootView;
    public NaviBarViews views;
    public Context context;
    /**
     * Optional; when set, each theme method notifies it first.
     */
    public ThemeListener themeListener;
    public NaviBarListener listener;

    /**
     * The activity is kept as the context used for inflation and for resolving drawables and
     * colours.
     */
    public NaviBarView(Activity activity, NaviBarListener listener) {
        super();
        this.context = activity;
        this.listener = listener;
        // Views must be built here, because setters read fields of views without checking views
        // itself.
        this.initViews();
        this.release();
    }

    @Override
    public NaviBarViews getViews() {
        return this.views;
    }

    @Override
    public void setTitleIcon(@DrawableRes int drawableResId) {
        this.applyTitleIcon(drawableResId);
    }

    @Override
    public void setTitleIconTintColor(@DrawableRes int drawableResId, @ColorInt int color) {
        this.applyTitleIconColor(drawableResId, color);
    }

    @Override
    public void setTitleIconTint(@DrawableRes int drawableResId, @ColorRes int colorResId) {
        this.applyTintedTitleIcon(drawableResId, colorResId);
    }

    @Override
    public void setLeftIconRes(int drawableResId) {
        views.leftIcon.setImageResource(drawableResId);
    }

    @Override
    public void hideRoot() {
        // GONE removes the bar from layout, not just from drawing; show restores VISIBLE.
        if (views.root != null) {
            views.root.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRightTextRes(@StringRes int stringResId) {
        // Only the first right text is affected; the second is reachable only through getViews.
        if (views.rightTexts[0] != null) {
            views.rightTexts[0].setText(stringResId);
        }
    }

    @Override
    public void setTitleTextSize(float textSize) {
        if (views.titleView != null) {
            // The size is read as scaled pixels, the TextView default unit.
            views.titleView.setTextSize(textSize);
        }
    }

    @Override
    public void applyTheme(WeexPageTheme theme) {
        if (theme != null) {
            // Code 0 uses the default look, 1 the dark look and 2 the theme's own background and
            // text colours. Any other code, or a null theme, changes nothing.
            switch (theme.getTheme()) {
                case 0:
                    applyDefaultTheme();
                    break;
                case 1:
                    applyDarkTheme();
                    break;
                case 2:
                    applyCustomTheme(theme.getBgColor(), theme.getColor());
                    break;
            }
        }
    }
    
    @Override
    public void cacheAndApplyTheme(String pageId, WeexPageTheme theme) {
        // The theme is stored even when it is null or has an unknown code, so a later restoreTheme
        // reapplies the same value.
        applyTheme(theme);
        themeCache.put(pageId, theme);
    }

    public void initViews() {
        // Inflated with no parent, so the view stays detached until a host adds the result of
        // getView.
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_navibar, null);
        this.views = new NaviBarViews();
        // Root and divider are kept as plain views; every other child is cast to its widget type
        // and wired to this click listener.
        this.views.root = rootView.findViewById(R.id.nbRoot);
        this.views.divider = rootView.findViewById(R.id.line);

        this.views.leftIcon = (ImageView) rootView.findViewById(R.id.nbLeftIv1);
        this.views.leftIcon.setOnClickListener(this);
        this.views.leftText = (TextView) rootView.findViewById(R.id.nbLeftTv1);
        this.views.leftText.setOnClickListener(this);
        this.views.leftText2 = (TextView) rootView.findViewById(R.id.nbLeftTv2);
        this.views.leftText2.setOnClickListener(this);
        this.views.leftIcon2 = (ImageView) rootView.findViewById(R.id.nbLeftIv2);
        this.views.leftIcon2.setOnClickListener(this);

        // Four slots, whose array index is the index passed to onTbRight.
        this.views.rightIcons = new ImageView[4];
        this.views.rightIcons[0] = (ImageView) rootView.findViewById(R.id.nbRightIv1);
        this.views.rightIcons[0].setOnClickListener(this);
        this.views.rightIcons[1] = (ImageView) rootView.findViewById(R.id.nbRightIv2);
        this.views.rightIcons[1].setOnClickListener(this);
        this.views.rightIcons[2] = (ImageView) rootView.findViewById(R.id.nbRightIv3);
        this.views.rightIcons[2].setOnClickListener(this);
        this.views.rightIcons[3] = (ImageView) rootView.findViewById(R.id.nbRightIv4);
        this.views.rightIcons[3].setOnClickListener(this);

        // Two slots whose indexes overlap the right icons' indexes, so the listener must use the
        // view to tell a text from an icon.
        this.views.rightTexts = new TextView[2];
        this.views.rightTexts[0] = (TextView) rootView.findViewById(R.id.nbRightTv1);
        this.views.rightTexts[0].setOnClickListener(this);
        this.views.rightTexts[1] = (TextView) rootView.findViewById(R.id.nbRightTv2);
        this.views.rightTexts[1].setOnClickListener(this);
        this.views.titleView = (TextView) rootView.findViewById(R.id.nbTitle);
        this.views.titleView.setOnClickListener(this);
    }

    public void applyCustomTheme(@ColorInt int color, @ColorInt int titleColor) {
        // The status bar gets the same colour as the bar background.
        if (themeListener != null)
            themeListener.onStatusBarColor(color);
        // The back icon, close icon, title and first right text all take titleColor, giving one
        // foreground colour over the background colour.
        this.applyLeftIconTintColor(R.drawable.ic_white_back, titleColor);
        this.applyTitleIconColor(R.drawable.ic_white_close, titleColor);
        this.setBackgroundColor(color);
        this.setTitleColor(titleColor);
        this.setRightTextColor(titleColor);
        this.hideDivider();
    }

    public void applyDefaultTheme() {
        // Same steps as the dark look, but with its own colour resources, and the divider is
        // hidden.
        if (themeListener != null)
            themeListener.onDefaultTheme();
        this.applyLeftIconTinted(R.drawable.ic_white_back, R.color.cff);
        // The close icon takes the colour already resolved to an int, while the back icon takes
        // the resource id and resolves it itself.
        this.applyTitleIconColor(R.drawable.ic_white_close, ContextCompat.getColor(context, R.color.cff));
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.c33));
        this.setTitleColorRes(R.color.cff);
        this.setRightTextColorRes(R.color.cff);
        this.hideDivider();
    }

    public void applyDarkTheme() {
        if (themeListener != null)
            themeListener.onDarkTheme();
        this.applyLeftIconTinted(R.drawable.ic_white_back, R.color.c4a);
        this.applyTitleIconColor(R.drawable.ic_white_close, ContextCompat.getColor(context, R.color.c4a));
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.cff));
        this.setTitleColorRes(R.color.c4a);
        this.setRightTextColorRes(R.color.c4a);
        // Only this look shows the divider; the other two hide it.
        this.showDivider();
    }

    public void applyLeftIcon(@DrawableRes int drawableResId) {
        // Loads the drawable with no theme, so theme attributes in it are not resolved.
        Drawable icon = ResourcesCompat.getDrawable(context.getResources(), drawableResId, null);
        views.leftIcon.setImageDrawable(icon);
    }

    public void applyLeftIconTinted(@DrawableRes int drawableResId, @ColorRes int colorResId) {
        Drawable icon = ResourcesCompat.getDrawable(context.getResources(), drawableResId, null);
        // The resource id is first resolved to a colour; SRC_ATOP then keeps the icon's shape and
        // paints its visible pixels in that colour.
        icon.setColorFilter(ContextCompat.getColor(context, colorResId), PorterDuff.Mode.SRC_ATOP);
        views.leftIcon.setImageDrawable(icon);
    }

    public void applyLeftIconTintColor(@DrawableRes int drawableResId, int color) {
        Drawable icon = ResourcesCompat.getDrawable(context.getResources(), drawableResId, null);
        icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        views.leftIcon.setImageDrawable(icon);
    }

    /**
     * Same tinting as the left icon, but applied to the second left view, whose taps go to
     * onTbClose.
     */
    public void applyLeftSecondIcon(@DrawableRes int drawableResId, @ColorRes int colorResId) {
        Drawable icon = ResourcesCompat.getDrawable(context.getResources(), drawableResId, null);
        icon.setColorFilter(ContextCompat.getColor(context, colorResId), PorterDuff.Mode.SRC_ATOP);
        views.leftIcon2.setImageDrawable(icon);
    }

    public void applyLeftSecondIconColor(@DrawableRes int drawableResId, int color) {
        Drawable icon = ResourcesCompat.getDrawable(context.getResources(), drawableResId, null);
        icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        views.leftIcon2.setImageDrawable(icon);
    }

    public void applyTitleIcon(@DrawableRes int drawableResId) {
        if (views.titleView != null) {
            Drawable icon = ContextCompat.getDrawable(context, drawableResId);
            // The icon is placed to the right of the title text and sized by its intrinsic bounds;
            // the other three sides are cleared.
            views.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        }
    }

    public void applyTintedTitleIcon(@DrawableRes int drawableResId, @ColorRes int colorResId) {
        if (views.titleView != null) {
            Drawable icon = ContextCompat.getDrawable(context, drawableResId);
            icon.setColorFilter(ContextCompat.getColor(context, colorResId), PorterDuff.Mode.SRC_ATOP);
            views.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        }
    }

    public void applyTitleIconColor(@DrawableRes int drawableResId, int color) {
        if (views.titleView != null) {
            Drawable icon = ContextCompat.getDrawable(context, drawableResId);
            icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            views.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        }
    }

    @Override
    public void show() {
        if (views.root != null) {
            views.root.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showWithTitle(String title) {
        // The title is set before the bar is made visible, so it appears already filled.
        setTitle(title);
        show();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {
    }

    @Override
    public void reset() {
    }

    @Override
    public ImageView getLeftIconView() {
        return null;
    }


    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public void setIconDrawable(Drawable drawable, int index) {
    }

    @Override
    public void setRightText(String text) {
        if (views.rightTexts[0] != null) {
            views.rightTexts[0].setText(text);
        }
    }

    @Override
    public void setRightTextColor(int color) {
        if (views.rightTexts[0] != null) {
            views.rightTexts[0].setTextColor(color);
        }
    }

    @Override
    public void setTextAndColor(String text, int color) {
    }

    @Override
    public void setTitle(String title) {
        if (views.titleView != null) {
            views.titleView.setText(title);
        }
    }

    @Override
    public void setTitleRes(@StringRes int title) {
        if (views.titleView != null) {
            views.titleView.setText(title);
        }
    }

    @Override
    public void setTitleColor(@ColorInt int color) {
        if (views.titleView != null) {
            views.titleView.setTextColor(color);
        }
    }

    @Override
    public void setTitleColorRes(@ColorRes int colorResId) {
        if (views.titleView != null) {
            views.titleView.setTextColor(ContextCompat.getColor(context, colorResId));
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Replaces the root's background with a colour drawable; setAlpha then changes the alpha
        // of that drawable.
        views.root.setBackgroundColor(color);
    }

    @Override
    public void setAlpha(float alpha) {
        // Alpha runs from 0 to 1 and is scaled to 0 to 255 with truncation: 0.5 gives 127 and 1
        // gives 255. The root must already have a background, such as one set by
        // setBackgroundColor.
        views.root.getBackground().setAlpha((int) (alpha * 0xFF));
    }

    @Override
    public void setRightTextColorRes(@ColorRes int colorResId) {
        if (views.rightTexts[0] != null) {
            views.rightTexts[0].setTextColor(ContextCompat.getColor(context, colorResId));
        }
    }

    @Override
    public void showLeftIcon() {
        if (views.leftIcon != null) {
            views.leftIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLeftIcon() {
        if (views.leftIcon != null) {
            views.leftIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRightIcon() {
        if (views.leftIcon2 != null) {
            views.leftIcon2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideRightIcon() {
        if (views.leftIcon2 != null) {
            views.leftIcon2.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDivider() {
        if (views.divider != null) {
            views.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideDivider() {
        if (views.divider != null) {
            views.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void addCustomView(View view) {
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
    }

    @Override
    public void setShadowEnabled(boolean enabled) {
    }

    @Override
    public void resetLayout() {
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped when no listener is set. Right texts are matched before right icons,
        // and each match returns at once, so a view found in an array never reaches the checks
        // below.
        if (listener != null) {
            if (this.views.rightTexts != null) {
                for (int i = 0; i < this.views.rightTexts.length; i++) {
                    if (view == this.views.rightTexts[i]) {
                        // The index is the position in rightTexts, so the first text and the first
                        // icon both report 0.
                        listener.onTbRight(view, i);
                        return;
                    }
                }
            }
            if (this.views.rightIcons != null) {
                for (int i = 0; i < this.views.rightIcons.length; i++) {
                    if (view == this.views.rightIcons[i]) {
                        listener.onTbRight(view, i);
                        return;
                    }
                }
            }
            // The first left icon means back; the left texts and the second left icon all mean
            // close and pass the tapped view on.
            if (view == this.views.titleView) {
                listener.onTbTitle(view);
            } else if (view == this.views.leftIcon) {
                listener.onTbBack();
            } else if (view == this.views.leftText || view == this.views.leftIcon2 || view == this.views.leftText2) {
                listener.onTbClose(view);
            }
        }
    }

    @Override
    public void restoreTheme(String identifier) {
        // An id that was never cached yields null, which applyTheme ignores. The entry is then
        // written back, so the map gains that id with a null value.
        WeexPageTheme weexPageTheme = themeCache.get(identifier);
        cacheAndApplyTheme(identifier, weexPageTheme);
    }
}
