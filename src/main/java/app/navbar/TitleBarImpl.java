/*
 * Builds a navigation bar from an inflated layout, holding its child views in a NavBarViews and
 * routing their clicks to an OnTitleBarListener. The constructor inflates and wires the views;
 * after that, setters change text, colours, tinted icons and visibility on those views. applyTheme
 * maps a theme code to one of three colour schemes, each of which first notifies the optional
 * ThemeListener. applyThemeForPage also caches the theme by page tag so restoreTheme can reapply
 * it. Every click is forwarded to at most one listener method and recorded once with the analytics
 * helper.
 */
package app.navbar;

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
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.app.R;
import com.brisatix.app.model.BrisatixPageTheme;

import java.util.HashMap;
import java.util.Map;

public class TitleBarImpl implements NavBar, View.OnClickListener {

    /**
     * Inflated root with no parent; getView hands it to whoever adds it to a container.
     */
    public View             rootView;
    public Context          context;
    public OnTitleBarListener clickListener;
    public NavBarViews views;
    /**
     * Not assigned in this class, so it stays null unless a caller sets it; the theme methods skip
     * the callback when it is null.
     */
    public ThemeListener      themeListener;


    /**
     * Last theme applied per page tag through applyThemeForPage.
     */
    public Map<String, BrisatixPageTheme> themeCache=new HashMap<>();

    /**
     * The setters dereference the views that initViews fills, so initViews must run first. The
     * NavBarViews created here is replaced inside initViews.
     */
    public TitleBarImpl(Activity activity, OnTitleBarListener onTitleBarListener) {
        this.context = activity;
        this.clickListener = onTitleBarListener;
        views = new NavBarViews();
        initViews();
        bindViews();
    }

    public void setLeftIcon(int res) {
        // Sets the back icon as-is, without the tint the theme methods apply.
        views.leftIv1.setImageResource(res);
    }

    @Override
    public void hide() {
        if (views.root != null) {
            views.root.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRightTextRes(int res) {
        if (views.rightTvs[0] != null) {
            views.rightTvs[0].setText(res);
        }
    }

    @Override
    public void setTitleSize(float textSize) {
        if (views.titleTv != null) {
            views.titleTv.setTextSize(textSize);
        }
    }

    @Override
    public void applyTheme(BrisatixPageTheme theme) {
        if(theme!=null) {
            // Code 0 selects the default scheme, 1 the dark one, and 2 custom colours taken from
            // the theme. Other codes and a null theme leave the bar unchanged.
            switch (theme.getTheme()) {
                case 0:
                    applyDefaultTheme();
                    break;
                case 1:
                    applyDarkTheme();
                    break;
                case 2:
                    applyLightTheme(theme.getBgColor(), theme.getColor());
                    break;
            }
        }
    }

    @Override
    public void applyThemeForPage(String tag,BrisatixPageTheme theme) {
        applyTheme(theme);
        // Stored after applying, so a null theme is cached too and a later restore of that tag
        // changes nothing.
        themeCache.put(tag,theme);
    }

    public void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_navibar, null);

        views = new NavBarViews();
        views.root = rootView.findViewById(R.id.nbRoot);
        views.line = rootView.findViewById(R.id.line);

        // Each lookup from here on is dereferenced at once to register the click listener, so the
        // layout must contain every one of these ids or construction throws NullPointerException.
        views.leftIv1 = rootView.findViewById(R.id.nbLeftIv1);
        views.leftIv1.setOnClickListener(TitleBarImpl.this);
        views.leftTv1 = rootView.findViewById(R.id.nbLeftTv1);
        views.leftTv1.setOnClickListener(TitleBarImpl.this);
        views.leftTv2 = rootView.findViewById(R.id.nbLeftTv2);
        views.leftTv2.setOnClickListener(TitleBarImpl.this);
        views.leftIv2 = rootView.findViewById(R.id.nbLeftIv2);
        views.leftIv2.setOnClickListener(TitleBarImpl.this);
        // Four right icons and two right texts; the array position is the index reported to
        // onTbRight.
        views.rightIvs = new ImageView[4];
        views.rightIvs[0] = rootView.findViewById(R.id.nbRightIv1);
        views.rightIvs[0].setOnClickListener(TitleBarImpl.this);
        views.rightIvs[1] = rootView.findViewById(R.id.nbRightIv2);
        views.rightIvs[1].setOnClickListener(TitleBarImpl.this);
        views.rightIvs[2] = rootView.findViewById(R.id.nbRightIv3);
        views.rightIvs[2].setOnClickListener(TitleBarImpl.this);
        views.rightIvs[3] = rootView.findViewById(R.id.nbRightIv4);
        views.rightIvs[3].setOnClickListener(TitleBarImpl.this);
        views.rightTvs = new TextView[2];
        views.rightTvs[0] = rootView.findViewById(R.id.nbRightTv1);
        views.rightTvs[0].setOnClickListener(TitleBarImpl.this);
        views.rightTvs[1] = rootView.findViewById(R.id.nbRightTv2);
        views.rightTvs[1].setOnClickListener(TitleBarImpl.this);
        views.titleTv = rootView.findViewById(R.id.nbTitle);
        views.titleTv.setOnClickListener(TitleBarImpl.this);
    }

    public void setLeftIcon2ColorRes(int res, @ColorRes int colorRes) {
        // mutate gives this drawable its own state, so the colour filter does not tint other
        // drawables loaded from the same resource.
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), res, null).mutate();
        drawable.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_ATOP);
        views.leftIv2.setImageDrawable(drawable);
    }

    public void setLeftIcon2Color(int res, int color) {
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), res, null);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        views.leftIv2.setImageDrawable(drawable);
    }

    public void applyLightTheme(int bgColor, int textColor) {
        // Custom scheme: background and text colours come from the theme. The back icon and the
        // close icon beside the title are tinted with the text colour, and the divider line is
        // hidden.
        if (themeListener != null) {
            themeListener.onBackgroundColor(bgColor);
        }
        setLeftIcon1Color(R.drawable.ic_white_back, textColor);
        setTitleIconColor(R.drawable.ic_white_close, textColor);
        setRootBackground(bgColor);
        setTitleColor(textColor);
        setRightTextColor(textColor);
        hideLine();
    }

    public void applyDefaultTheme() {
        if (themeListener != null) {
            themeListener.onDefaultTheme();
        }
        // The back icon and the close icon beside the title get the same colour as the title and
        // right text. The dark scheme below differs only in its colours and in showing the divider
        // line.
        setLeftIcon1ColorRes(R.drawable.ic_white_back, R.color.cff);
        setTitleIconColorRes(R.drawable.ic_white_close, R.color.cff);
        setRootBackground(ContextCompat.getColor(context, R.color.c33));
        setTitleColorRes(R.color.cff);
        setRightTextColorRes(R.color.cff);
        hideLine();
    }

    public void applyDarkTheme() {
        if (themeListener != null) {
            themeListener.onDarkTheme();
        }
        setLeftIcon1ColorRes(R.drawable.ic_white_back, R.color.c4a);
        setTitleIconColorRes(R.drawable.ic_white_close, R.color.c4a);
        setRootBackground(ContextCompat.getColor(context, R.color.cff));
        setTitleColorRes(R.color.c4a);
        setRightTextColorRes(R.color.c4a);
        showLine();
    }

    @Override
    public void reset() {

    }
    @Override
    public TextView getTitleView() {
        return null;
    }


    public void setLeftIcon1Res(int res) {
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), res, null);
        views.leftIv1.setImageDrawable(drawable);
    }

    public void setLeftIcon1ColorRes(int res, @ColorRes int colorRes) {
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), res, null).mutate();
        drawable.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_ATOP);
        views.leftIv1.setImageDrawable(drawable);
    }

    public void setLeftIcon1Color(int res, int color) {
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), res, null).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        views.leftIv1.setImageDrawable(drawable);
    }

    @Override
    public void setRightIconDrawable(Drawable drawable, int index) {

    }

    public void setTitleIconRes(int res) {
        // Places the icon to the right of the title text as a compound drawable, replacing any
        // drawable already there.
        if (views.titleTv != null) {
            Drawable drawable = ContextCompat.getDrawable(context, res);
            views.titleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    public void setTitleIconColorRes(int res, @ColorRes int color) {
        if (views.titleTv != null) {
            Drawable drawable = ContextCompat.getDrawable(context, res).mutate();
            drawable.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_ATOP);
            views.titleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    public void setTitleIconColor(int res, int color) {
        if (views.titleTv != null) {
            Drawable drawable = ContextCompat.getDrawable(context, res).mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            views.titleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    public void showWithTitle(String title) {
        setTitle(title);
        show();
    }

    public View getView() {
        return rootView;
    }

    public void setRootAlpha(float alpha) {
        // Scales 0..1 to 0..255 and truncates, so 0.5 gives 127. Only the background drawable
        // changes, so child views stay opaque; a root without a background throws
        // NullPointerException.
        views.root.getBackground().setAlpha((int) (alpha * 255));
    }

    public void setRootBackground(int color) {
        views.root.setBackgroundColor(color);
    }

    public void clearListeners() {
    }

    @Override
    public void setContentView(View view) {

    }

    public void hideLeftIcon2() {
        if (views.leftIv2 != null) {
            views.leftIv2.setVisibility(View.GONE);
        }
    }

    public void setRightTextColorRes(@ColorRes int color) {
        // Only the first right text view is affected by the right-text setters.
        if (views.rightTvs[0] != null) {
            views.rightTvs[0].setTextColor(ContextCompat.getColor(context, color));
        }
    }

    public void hideLine() {
        if (views.line != null) {
            views.line.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindViews() {

    }

    public void setTitleRes(int res) {
        if (views.titleTv != null) {
            views.titleTv.setText(res);
        }
    }

    public void showLeftIcon1() {
        if (views.leftIv1 != null) {
            views.leftIv1.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public ImageView getRightIcon() {
        return null;
    }

    @Override
    public void setRightIconRes(int res) {
        // Goes to the title's compound drawable, not to a right image view.
        setTitleIconRes(res);
    }

    @Override
    public void setRightText(String text) {
        if (views.rightTvs[0] != null) {
            views.rightTvs[0].setText(text);
        }
    }

    @Override
    public void setRightTextColor(int color) {
        if (views.rightTvs[0] != null) {
            views.rightTvs[0].setTextColor(color);
        }
    }

    public void hideLeftIcon1() {
        if (views.leftIv1 != null) {
            views.leftIv1.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        if (views.titleTv != null) {
            views.titleTv.setText(title);
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Right texts are checked before right icons, then the title, then the left views; the
        // first match wins.
        if (clickListener != null) {
            if (views.rightTvs != null) {
                for (int i = 0; i < views.rightTvs.length; i++) {
                    if (v == views.rightTvs[i]) {
                        // i is the position in rightTvs, so it overlaps the indices used for
                        // rightIvs.
                        clickListener.onTbRight(v, i);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }
            }
            if (views.rightIvs != null) {
                for (int i = 0; i < views.rightIvs.length; i++) {
                    if (v == views.rightIvs[i]) {
                        clickListener.onTbRight(v, i);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }
            }

            if (v == views.titleTv) {
                clickListener.onTbTitle(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (v == views.leftIv1) {
                // Only the first left icon means back; the other left views mean close.
                clickListener.onTbBack();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }else if(v == views.leftTv1||v == views.leftIv2||v == views.leftTv2){
                // No tracking call here, because the close branch falls through to the shared call
                // below.
                clickListener.onTbClose(v);
            }


        }
        // Reached for close clicks, for unmatched views and when no listener is set, so each click
        // is tracked exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    public void setTextWithIndex(String text, int index) {

    }

    @Override
    public void setBackEnabled(boolean enabled) {

    }

    @Override
    public void setCloseEnabled(boolean enabled) {

    }

    @Override
    public void restoreTheme(String tag) {
        // An unknown tag yields null, which applyTheme ignores and which is then cached under that
        // tag.
        BrisatixPageTheme theme=themeCache.get(tag);
        applyThemeForPage(tag,theme);
    }

    @Override
    public NavBarViews getViews() {
        return views;
    }

    @Override
    public void setTitleColor(@ColorInt int color) {
        if (views.titleTv != null) {
            views.titleTv.setTextColor(color);
        }
    }

    @Override
    public void showLine() {
        if (views.line != null) {
            views.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        if (views.root != null) {
            views.root.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitleColorRes(@ColorRes int res) {
        if (views.titleTv != null)
            views.titleTv.setTextColor(ContextCompat.getColor(context, res));
    }

    public void showLeftIcon2() {
        if (views.leftIv2 != null) {
            views.leftIv2.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftIconColor(int res, int color) {
        // Tints the icon and places it beside the title, not in the left image view.
        setTitleIconColor(res, color);
    }

    public void setLeftIconWithColorRes(int res, @ColorRes int colorRes) {
        setTitleIconColorRes(res, colorRes);
    }

}
