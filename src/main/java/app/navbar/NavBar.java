/*
 * Declares the title-bar operations a page uses: text and colour setters for the title and
 * right-hand items, icon visibility, theme application keyed by page tag, and access to the
 * underlying views. NavBarViews groups those views for direct access, and OnTitleBarListener
 * receives clicks on them; TitleBarImpl is the implementation shown.
 */
package app.navbar;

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

import com.brisatix.app.model.BrisatixPageTheme;

public interface NavBar {

    void setTitleColor(@ColorInt int color);
    void setTitleRes(@StringRes int res);
    void setTitle(String title);

    void setBackEnabled(boolean enabled);

    void setCloseEnabled(boolean enabled);

    void setLeftIcon(int res);

    void setLeftIconWithColorRes(@DrawableRes int resId, @ColorRes int color);

    void setLeftIconColor(@DrawableRes int resId, @ColorInt int color);

    void setRightIconRes(@DrawableRes int res);

    ImageView getRightIcon();

    void setRightIconDrawable(Drawable drawable, int tag);

    void setRightTextRes(@StringRes int res);

    void setRightText(String text);

    void setRightTextColor(@ColorInt int color);

    void setRightTextColorRes(@ColorRes int color);

    void setTextWithIndex(String text, int index);

    void setTitleSize(float textSize);

    void applyTheme(BrisatixPageTheme theme);
    /**
     * Applies the theme and remembers it under the tag, so restoreTheme can reapply it later.
     */
    void applyThemeForPage(String tag, BrisatixPageTheme theme);
    void showWithTitle(String title);
    void hide();
    void show();

    View getView();
    void setRootAlpha(float alpha);
    void setRootBackground(@ColorInt int color);

    void clearListeners();

    void hideLeftIcon2();

    void hideLine();

    void setTitleColorRes(@ColorRes int res);

    /**
     * Plain holder filled by the implementation; its fields stay null until populated.
     */
    class NavBarViews{
        public View root;
        public View line;
        public ImageView leftIv1;
        public ImageView leftIv2;
        /**
         * TitleBarImpl gives rightIvs four entries and rightTvs two; their positions are the index
         * passed to onTbRight.
         */
        public ImageView[] rightIvs;
        public TextView leftTv1;
        public TextView leftTv2;
        public TextView[] rightTvs;
        public TextView titleTv;
        public RelativeLayout titleBar;
        public FrameLayout contentFrame;
        public LinearLayout rightBar;
    }

    public NavBarViews getViews();

    /**
     * Click callbacks. index is the position within the clicked view's own array, so the first
     * right text and the first right icon both report 0.
     */
    interface OnTitleBarListener {
        void onTbTitle(View view);
        void onTbLeft(View view, int index);
        void onTbRight(View view, int index);
        void onTbBack();
        void onTbClose(View view);
    }

    void showLeftIcon1();
    void showLeftIcon2();
    void hideLeftIcon1();

    void refresh();

    void setContentView(View view);
    void reset();

    void bindViews();
    TextView getTitleView();

    void restoreTheme(String tag);

    void showLine();

}
