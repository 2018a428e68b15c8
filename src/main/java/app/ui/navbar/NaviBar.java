/*
 * Declares the navigation bar's contract: visibility, title, left and right icon and text
 * controls, colours, per-page theme caching, and a view holder plus a click listener for its
 * parts. NaviBarView implements it by inflating the bar and routing taps on its parts to
 * NaviBarListener.
 */
package app.ui.navbar;

import android.graphics.drawable.Drawable;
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

import com.brisatix.weex.model.WeexPageTheme;

public interface NaviBar {
    NaviBarViews getViews();

    void show();
    void hideRoot();

    View getView();

    void setTitleTextSize(float size);

    void setTitleIcon(@DrawableRes int resId);

    void setTitleIconTint(@DrawableRes int resId, @ColorRes int colorResId);

    void setTitleIconTintColor(@DrawableRes int resId, @ColorInt int color);

    void setShadowEnabled(boolean enabled);

    ImageView getLeftIconView();

    void setLeftIconRes(int resId);

    void setIconDrawable(Drawable drawable, int index);

    TextView getTitleView();

    void setRightTextRes(@StringRes int stringResId);

    void setRightText(String text);

    void setRightTextColor(@ColorInt int color);

    void setRightTextColorRes(@ColorRes int colorResId);

    void setTextAndColor(String text, @ColorInt int color);

    void setTitle(String title);

    void setTitleRes(@StringRes int title);

    void setTitleColor(@ColorInt int color);

    void setTitleColorRes(@ColorRes int colorResId);

    void setBackgroundColor(int color);

    void setAlpha(float alpha);

    /**
     * In NaviBarView this applies the theme and then stores it under the id, so restoreTheme with
     * the same id can reapply it.
     */
    void cacheAndApplyTheme(String itemId, WeexPageTheme theme);

    void restoreTheme(String pageId);

    void init();

    void release();

    void reset();

    void resetLayout();

    void setFullScreen(boolean fullScreen);

    void showWithTitle(String title);

    void showRightIcon();

    void hideRightIcon();

    void showLeftIcon();

    void hideLeftIcon();

    void showDivider();

    void hideDivider();

    void addCustomView(View view);

    void applyTheme(WeexPageTheme theme);

    /**
     * Plain holder for the bar's child views, filled once when the bar is inflated; NaviBarView
     * sizes rightIcons to four and rightTexts to two.
     */
    class NaviBarViews {
        public View root;
        public FrameLayout rootFrame;
        public RelativeLayout bodyLayout;
        public TextView titleView;
        public LinearLayout toolbarLayout;
        public ImageView leftIcon;
        public ImageView leftIcon2; // Close button
        public ImageView[] rightIcons;
        public TextView[] rightTexts;
        public TextView leftText;
        public TextView leftText2;
        public View divider;
    }

    /**
     * Receives taps from the bar: NaviBarView sends the left icon to onTbBack, the left texts and
     * second left icon to onTbClose, and right icons or texts to onTbRight with their array index.
     */
    interface NaviBarListener {
        void onTbLeft(View view, int index);
        void onTbRight(View view, int index);
        void onTbTitle(View view);
        void onTbBack();
        void onTbClose(View view);
    }
}
