/*
 * Contract for a page's title bar: title and subtitle, back and left controls, right buttons,
 * icons, divider, colors, theme and visibility. TitleBarListener receives taps on its parts, and
 * TitleBarViews bundles the child views that getViews hands out for direct access.
 */
package app.webview.host.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.brisatix.webview.bean.PageTheme;

public interface TitleBar {
    void applyTheme(String name, PageTheme theme);

    void setIcon(@DrawableRes int icon);

    void setRightIconRes(@ColorRes int drawable);

    void setLeftText(String text);

    void hideTitle();

    void setHint(String hint);

    /**
     * icon is a drawable resource and color is a color resource id.
     */
    void setRightIconAndColor(@DrawableRes int icon, @ColorRes int color);

    void hideRightButton();

    TitleBarViews getViews();

    ImageView getLeftIcon();

    TextView getTitleView();

    void show();

    /**
     * background is a drawable resource, while color is a resolved ARGB value, not a resource id.
     */
    void setBackgroundAndColor(@DrawableRes int background, @ColorInt int color);

    void hideBackButton();

    void setButtonsVisible(boolean visible, boolean animated);

    void setTheme(PageTheme theme);

    void hideBar();

    void setBackText(String text);

    void hideSubtitle();

    void setTitleColor(int color);

    void setTitleRes(@StringRes int title);

    void setSubtitle(String subtitle);

    void hideLeftButton();

    void setTextColor(int color);

    void hideDivider();

    void setCustomTitleView(View customView);

    void setTitleText(String title);

    void setLeftIconVisible(int resId);

    void setTitleWithSubtitle(String title, String subtitle);

    void showRightButton();

    void setRightText(String right);

    void setTitleSize(float size);

    void showDivider();

    /**
     * Takes a color resource id, whereas setBackgroundColor below takes a resolved ARGB value.
     */
    void setBackgroundRes(@ColorRes int color);

    void showLeftIcon();

    void hideLeftIcon();

    void setBackgroundColor(@ColorInt int bg);

    void showTitle();

    /** Shows the close button that leaves the page at once; bars without one ignore it. */
    default void showCloseButton() {
    }

    /**
     * Does nothing by default, so bars without a close button need not override it.
     */
    default void hideCloseButton() {
    }

    /**
     * Receives taps on the bar's left, right, back, title and close parts.
     */
    interface TitleBarListener {
        void onTbLeft(View view, int action);

        void onTbRight(View view, int action);

        void onTbBack();

        void onTbTitle(View view);

        void onTbClose(View view);
    }

    /**
     * Plain holder for the bar's child views. Its constructor sets nothing, so every field stays
     * null until a bar fills it.
     */
    class TitleBarViews {
        public View backView;
        public FrameLayout frameContainer;
        public TextView titleView;
        public TextView subtitleView;
        public ImageView leftIcon;
        public RelativeLayout relativeContainer;
        public ImageView[] rightIcons;
        public TextView[] rightTexts;
        public LinearLayout linearContainer;
        public View divider;

        public TitleBarViews() {
        }
    }
}
