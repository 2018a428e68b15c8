/*
 * Builds a two-row title bar in code: a 48dp row holding the left button group, the centred title
 * column and the right button group, and a thin divider below. Colour setters both paint their
 * view and store the colour in a field; refreshStyle repaints every part from those fields, and
 * applyLightStyle, resetStyle and reset write the defaults back before calling it. Many public
 * methods are aliases that forward to one implementation, some returning this for chaining. The
 * built-in back and close icons are inner drawables that read the bar's dp and iconColor and are
 * recoloured in place rather than tinted.
 */
package com.brisatix.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * The app's title bar (layout id inc_toolbar): back and close buttons on the left, a centred
 * title that may carry an icon, up to one text and two icon buttons on the right, and a divider
 * line underneath. Colour arguments named "...Int" are colour values; the others are colour
 * resource ids. The last colours set are kept so {@link #refreshStyle()} can apply them again and
 * {@link #resetStyle()} can return to the default light style.
 */
public class BrisatixToolbar extends LinearLayout {

    /**
     * Defaults as ARGB values, all opaque; applyLightStyle and resetStyle restore them.
     */
    public static final int DEFAULT_BACKGROUND = Color.WHITE;
    public static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    public static final int DEFAULT_ICON_COLOR = 0xFF4A4A4A;
    public static final int DEFAULT_DIVIDER_COLOR = 0xFFD9D9D9;

    /** Whether the bar is shown (see {@link #show()} / {@link #hide()}). */
    public boolean showing = true;
    /** Same as {@link #showing}, read by the Weex page host. */
    public boolean visible = true;

    public final RelativeLayout toolbar;
    public final LinearLayout llLeftBtnGroup;
    public final ImageView ivBack;
    public final ImageView ivClose;
    public final RelativeLayout rlNormalLeftGroup;
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    public final LinearLayout llRightBtnGroup;
    public final TextView tvRight;
    public final ImageView imgRightIcon;
    public final ImageView imgSecondRightIcon;
    public final View divider;

    /**
     * Last colours applied; refreshStyle reads these, so a colour set straight on a child view is
     * lost on the next refresh.
     */
    public int backgroundColor = DEFAULT_BACKGROUND;
    public int titleColor = DEFAULT_TEXT_COLOR;
    public int rightTextColor = DEFAULT_TEXT_COLOR;
    public int iconColor = DEFAULT_ICON_COLOR;
    public int dividerColor = DEFAULT_DIVIDER_COLOR;
    /**
     * 1-based compound drawable slot for the title icon (1 left, 2 top, 3 right, 4 bottom); the
     * default 3 puts tinted icons after the text.
     */
    public int titleDrawableIndex = 3;

    public BrisatixToolbar(Context context) {
        this(context, null);
    }

    public BrisatixToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrisatixToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        toolbar = new RelativeLayout(context);
        // Fixed 48dp height; every button below is sized to match it.
        addView(toolbar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        llLeftBtnGroup = new LinearLayout(context);
        llLeftBtnGroup.setId(View.generateViewId());
        llLeftBtnGroup.setOrientation(HORIZONTAL);
        llLeftBtnGroup.setGravity(Gravity.CENTER_VERTICAL);
        ivBack = newIcon(context);
        ivBack.setImageDrawable(new ChevronDrawable());
        ivClose = newIcon(context);
        ivClose.setImageDrawable(new CrossDrawable());
        ivClose.setVisibility(GONE);
        // Back takes 44dp and close 40dp, so the pair together is 84dp wide.
        llLeftBtnGroup.addView(ivBack, new LayoutParams(dp(44), dp(48)));
        llLeftBtnGroup.addView(ivClose, new LayoutParams(dp(40), dp(48)));
        RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftLp.addRule(RelativeLayout.ALIGN_PARENT_START);
        toolbar.addView(llLeftBtnGroup, leftLp);

        llRightBtnGroup = new LinearLayout(context);
        llRightBtnGroup.setId(View.generateViewId());
        llRightBtnGroup.setOrientation(HORIZONTAL);
        llRightBtnGroup.setGravity(Gravity.CENTER_VERTICAL);
        imgSecondRightIcon = newIcon(context);
        imgSecondRightIcon.setVisibility(GONE);
        imgRightIcon = newIcon(context);
        imgRightIcon.setVisibility(GONE);
        tvRight = new TextView(context);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setPadding(dp(12), 0, dp(15), 0);
        tvRight.setVisibility(GONE);
        // Added in this order, so from left to right the row reads second icon, right icon, then
        // the text at the far end.
        llRightBtnGroup.addView(imgSecondRightIcon, new LayoutParams(dp(40), dp(48)));
        llRightBtnGroup.addView(imgRightIcon, new LayoutParams(dp(44), dp(48)));
        llRightBtnGroup.addView(tvRight, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        toolbar.addView(llRightBtnGroup, rightLp);

        rlNormalLeftGroup = new RelativeLayout(context);
        LinearLayout titleColumn = new LinearLayout(context);
        titleColumn.setOrientation(VERTICAL);
        titleColumn.setGravity(Gravity.CENTER);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setCompoundDrawablePadding(dp(4));
        tvSubtitle = new TextView(context);
        tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tvSubtitle.setGravity(Gravity.CENTER);
        tvSubtitle.setVisibility(GONE);
        titleColumn.addView(tvTitle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleColumn.addView(tvSubtitle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams columnLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        columnLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlNormalLeftGroup.addView(titleColumn, columnLp);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 88dp on each side is wider than the 84dp that the two left buttons take together, so the
        // centred title cannot run under them.
        titleLp.setMarginStart(dp(88));
        titleLp.setMarginEnd(dp(88));
        toolbar.addView(rlNormalLeftGroup, titleLp);

        divider = new View(context);
        // dp truncates, so half a dp can be 0 pixels (density 1 gives 0.5, cast to 0); the max
        // keeps the line at least 1 pixel high.
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));

        // Back closes the hosting activity until a page sets its own listener.
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof android.app.Activity) {
                    ((android.app.Activity) getContext()).onBackPressed();
                }
            }
        });
        // Paints the initial default colours onto every part.
        refreshStyle();
    }

    private ImageView newIcon(Context context) {
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        return icon;
    }

    /**
     * Converts using the display density and truncates toward zero: at density 2.75, 15dp is 41.25
     * px and becomes 41.
     */
    public int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int color(@ColorRes int res) {
        return ContextCompat.getColor(getContext(), res);
    }

    /**
     * ChevronDrawable and its subclass CrossDrawable are recoloured in place, keeping the instance
     * already set on the view. Any other drawable is mutated before wrapping, so the tint does not
     * reach other users of the same resource state. A null drawable stays null.
     */
    private Drawable tinted(Drawable drawable, @ColorInt int color) {
        if (drawable == null) return null;
        if (drawable instanceof ChevronDrawable) {
            ((ChevronDrawable) drawable).setColor(color);
            return drawable;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, ColorStateList.valueOf(color));
        return wrapped;
    }

    private Drawable drawable(@DrawableRes int res) {
        // Resource id 0 means no drawable, and the callers turn that null into a cleared image.
        return res == 0 ? null : ContextCompat.getDrawable(getContext(), res);
    }

    // ------------------------------------------------------------------ views

    public RelativeLayout getToolbar() {
        return toolbar;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public ImageView getImgRightIcon() {
        return imgRightIcon;
    }

    /**
     * Returns a new array on each call, right icon first and second icon after it.
     */
    public ImageView[] getTbRightIvs() {
        return new ImageView[]{imgRightIcon, imgSecondRightIcon};
    }

    public TextView[] getTbRightTvs() {
        return new TextView[]{tvRight};
    }

    public LinearLayout getLlLeftBtnGroup() {
        return llLeftBtnGroup;
    }

    public RelativeLayout getRlNormalLeftGroup() {
        return rlNormalLeftGroup;
    }

    /** How many right-hand buttons are showing. */
    public int getRightButtonCounts() {
        int count = 0;
        if (tvRight.getVisibility() == VISIBLE) count++;
        if (imgRightIcon.getVisibility() == VISIBLE) count++;
        if (imgSecondRightIcon.getVisibility() == VISIBLE) count++;
        return count;
    }

    // ------------------------------------------------------------------ title

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public BrisatixToolbar setTitleText(CharSequence title) {
        tvTitle.setText(title);
        return this;
    }

    public void setTitleText(@StringRes int title) {
        tvTitle.setText(title);
    }

    public void setTitleRes(@StringRes int title) {
        tvTitle.setText(title);
    }

    /** Sets the title and moves its icon to the 1-based compound position index (1 left .. 4 bottom). */
    public void setTitleWithIndex(String title, int index) {
        tvTitle.setText(title);
        Drawable[] drawables = tvTitle.getCompoundDrawables();
        Drawable icon = null;
        for (Drawable d : drawables) {
            if (d != null) {
                icon = d;
                break;
            }
        }
        if (icon != null) setTitleDrawable(icon, index);
        titleDrawableIndex = index;
    }

    public void loadTitleDrawable(String title, int index) {
        setTitleWithIndex(title, index);
    }

    /** Puts drawable at the 1-based compound position index of the title (1 left, 2 top, 3 right, 4 bottom). */
    public void setTitleDrawable(Drawable drawable, int index) {
        Drawable[] d = new Drawable[4];
        if (drawable != null && drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        int slot = Math.max(1, Math.min(4, index)) - 1;
        d[slot] = drawable;
        tvTitle.setCompoundDrawables(d[0], d[1], d[2], d[3]);
        titleDrawableIndex = slot + 1;
    }

    public BrisatixToolbar setTitleIcon(@DrawableRes int res) {
        setTitleDrawable(drawable(res), 1);
        return this;
    }

    public void setTitleEndIcon(@DrawableRes int res) {
        setTitleDrawable(drawable(res), 3);
    }

    public void setTitleIconTinted(@DrawableRes int res, @ColorRes int colorRes) {
        // Uses the slot of the last title icon, so a tinted icon replaces the current one in
        // place.
        setTitleDrawable(tinted(drawable(res), color(colorRes)), titleDrawableIndex);
    }

    public void setTitleIconTintColor(@DrawableRes int res, @ColorInt int color) {
        setTitleDrawable(tinted(drawable(res), color), titleDrawableIndex);
    }

    public void setTitleSize(float sp) {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public BrisatixToolbar setTitleTextSize(float sp) {
        setTitleSize(sp);
        return this;
    }

    public void setTitleTextColor(@ColorRes int colorRes) {
        setTitleTextColorInt(color(colorRes));
    }

    public void setTitleTextColorInt(@ColorInt int color) {
        titleColor = color;
        tvTitle.setTextColor(color);
    }

    public void setTitleColorInt(@ColorInt int color) {
        setTitleTextColorInt(color);
    }

    public void setSubtitle(CharSequence subtitle) {
        tvSubtitle.setText(subtitle);
        // A null or empty subtitle also hides the line; setSubTitleText below sets the text only
        // and leaves visibility to showSubTitle and hideSubTitle.
        tvSubtitle.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    public BrisatixToolbar setSubTitleText(CharSequence subtitle) {
        tvSubtitle.setText(subtitle);
        return this;
    }

    public BrisatixToolbar showSubTitle() {
        tvSubtitle.setVisibility(VISIBLE);
        return this;
    }

    public BrisatixToolbar hideSubTitle() {
        tvSubtitle.setVisibility(GONE);
        return this;
    }

    public void hideSubtitle() {
        tvSubtitle.setVisibility(GONE);
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        tvTitle.setOnClickListener(listener);
    }

    public BrisatixToolbar setTitleClickListener(OnClickListener listener) {
        setOnTitleClickListener(listener);
        return this;
    }

    // ------------------------------------------------------------------ background and divider

    public void setTitleBackground(@ColorRes int colorRes) {
        setToolbarBackgroundColor(color(colorRes));
    }

    public void setTitleBackgroundInt(@ColorInt int color) {
        setToolbarBackgroundColor(color);
    }

    public void setToolbarBackgroundColor(@ColorInt int color) {
        backgroundColor = color;
        toolbar.setBackgroundColor(color);
    }

    /** Bar background: a colour value, or a colour resource id (0x7f...). */
    public BrisatixToolbar setToolbarBackground(int colorOrRes) {
        int color = colorOrRes;
        // App resource ids have 0x7f as their top byte, such as 0x7f060012. A colour value with
        // that top byte, such as 0x7fFF0000, is first looked up as a resource and is used as a
        // colour only when the lookup throws NotFoundException.
        if ((colorOrRes >>> 24) == 0x7f) {
            try {
                color = ContextCompat.getColor(getContext(), colorOrRes);
            } catch (android.content.res.Resources.NotFoundException ignored) {
                // a colour value after all
            }
        }
        setToolbarBackgroundColor(color);
        return this;
    }

    /** Applies the settings made so far. */
    public BrisatixToolbar build() {
        refreshStyle();
        return this;
    }

    public void setBarBackgroundColor(@ColorInt int color) {
        setToolbarBackgroundColor(color);
    }

    public void setBarColor(@ColorInt int color) {
        setToolbarBackgroundColor(color);
    }

    /** Background drawable for the bar, and one colour for its title and right text. */
    public void setBackgroundAndColor(@DrawableRes int drawableRes, @ColorInt int textColor) {
        // backgroundColor is not updated here, so a later refreshStyle or build paints the stored
        // colour over this drawable.
        toolbar.setBackgroundResource(drawableRes);
        setTitleTextColorInt(textColor);
        setRightTextColorInt(textColor);
    }

    /** Tints the title, the right text and every icon with one colour resource. */
    public void setAccentColor(@ColorRes int colorRes) {
        int c = color(colorRes);
        setTitleTextColorInt(c);
        setRightTextColorInt(c);
        // The colour also tints both right icons, through setNavigationIconColor.
        setNavigationIconColor(c);
    }

    public void setDividerColor(@ColorRes int colorRes) {
        dividerColor = color(colorRes);
        divider.setBackgroundColor(dividerColor);
    }

    public void hideDivider() {
        divider.setVisibility(GONE);
    }

    public void showDivider() {
        divider.setVisibility(VISIBLE);
    }

    public void hideLine() {
        hideDivider();
    }

    public void showLine() {
        showDivider();
    }

    // ------------------------------------------------------------------ left buttons

    public void setBackIcon(@DrawableRes int res, @ColorRes int colorRes) {
        setBackIconColorInt(res, color(colorRes));
    }

    public void setBackIconColorInt(@DrawableRes int res, @ColorInt int color) {
        // Stored as iconColor, so refreshStyle later uses it for the built-in icons. A resource id
        // of 0 clears the back image.
        iconColor = color;
        ivBack.setImageDrawable(tinted(drawable(res), color));
    }

    public void setNavigationIcon(@DrawableRes int res, @ColorRes int colorRes) {
        setBackIcon(res, colorRes);
    }

    public void setLeftIconWithColorRes(@DrawableRes int res, @ColorRes int colorRes) {
        setBackIcon(res, colorRes);
    }

    public void setLeftIconWithColorInt(@DrawableRes int res, @ColorInt int color) {
        setBackIconColorInt(res, color);
    }

    public void setNavigationDrawableResource(@DrawableRes int res) {
        // Untinted, and iconColor is left unchanged.
        ivBack.setImageDrawable(drawable(res));
        ivBack.setVisibility(VISIBLE);
    }

    public void setIcon(@DrawableRes int res) {
        setNavigationDrawableResource(res);
    }

    /** Tints the back and close icons with a colour value. */
    public void setNavigationIconColor(@ColorInt int color) {
        // Re-tints whatever drawables the four icons hold now, back, close and both right icons;
        // an empty icon stays empty.
        iconColor = color;
        ivBack.setImageDrawable(tinted(ivBack.getDrawable(), color));
        ivClose.setImageDrawable(tinted(ivClose.getDrawable(), color));
        imgRightIcon.setImageDrawable(tinted(imgRightIcon.getDrawable(), color));
        imgSecondRightIcon.setImageDrawable(tinted(imgSecondRightIcon.getDrawable(), color));
    }

    public void setCloseIcon(@DrawableRes int res, @ColorRes int colorRes) {
        setCloseIconColorInt(res, color(colorRes));
    }

    public void setCloseIconColorInt(@DrawableRes int res, @ColorInt int color) {
        // Unlike the back icon, this colour is not stored, so refreshStyle leaves the close icon's
        // tint alone.
        ivClose.setImageDrawable(tinted(drawable(res), color));
    }

    public void showBack() {
        ivBack.setVisibility(VISIBLE);
    }

    public void hideBack() {
        ivBack.setVisibility(GONE);
    }

    public void hideBackButton() {
        hideBack();
    }

    public void showClose() {
        ivClose.setVisibility(VISIBLE);
    }

    public void hideClose() {
        ivClose.setVisibility(GONE);
    }

    public void showLeftIcon() {
        showBack();
    }

    public void hideLeftIcon() {
        hideBack();
    }

    public void showLeftIcon1() {
        showBack();
    }

    public void hideLeftIcon1() {
        hideBack();
    }

    public void showLeftIcon2() {
        showClose();
    }

    public void hideLeftIcon2() {
        hideClose();
    }

    public void setOnBackClickListener(OnClickListener listener) {
        ivBack.setOnClickListener(listener);
    }

    public void setBackClickListener(OnClickListener listener) {
        ivBack.setOnClickListener(listener);
    }

    public void setNavigationClickListener(OnClickListener listener) {
        ivBack.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        ivClose.setOnClickListener(listener);
    }

    // ------------------------------------------------------------------ right buttons

    public BrisatixToolbar setRightText(CharSequence text) {
        tvRight.setText(text);
        // Null or empty text hides the button, so getRightButtonCounts counts it only when it has
        // text.
        tvRight.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return this;
    }

    public BrisatixToolbar setRightText(@StringRes int text) {
        return setRightText(getContext().getString(text));
    }

    public void setRightTextRes(@StringRes int text) {
        setRightText(text);
    }

    public BrisatixToolbar setRightTextColor(@ColorRes int colorRes) {
        setRightTextColorInt(color(colorRes));
        return this;
    }

    public void setRightTextColorRes(@ColorRes int colorRes) {
        setRightTextColor(colorRes);
    }

    public void setRightTextColorInt(@ColorInt int color) {
        rightTextColor = color;
        tvRight.setTextColor(color);
    }

    public BrisatixToolbar setRightIcon(@DrawableRes int res) {
        imgRightIcon.setImageDrawable(drawable(res));
        // Resource id 0 clears the image and hides the icon.
        imgRightIcon.setVisibility(res == 0 ? GONE : VISIBLE);
        return this;
    }

    public BrisatixToolbar setRightIconRes(@DrawableRes int res) {
        return setRightIcon(res);
    }

    public void setRightIconAndColor(@DrawableRes int res, @ColorRes int colorRes) {
        imgRightIcon.setImageDrawable(tinted(drawable(res), color(colorRes)));
        imgRightIcon.setVisibility(VISIBLE);
    }

    public BrisatixToolbar setSecondRightIcon(@DrawableRes int res) {
        imgSecondRightIcon.setImageDrawable(drawable(res));
        imgSecondRightIcon.setVisibility(res == 0 ? GONE : VISIBLE);
        return this;
    }

    public BrisatixToolbar setRightClickListener(OnClickListener listener) {
        // One listener serves both the right icon and the right text; the second icon keeps its
        // own.
        imgRightIcon.setOnClickListener(listener);
        tvRight.setOnClickListener(listener);
        return this;
    }

    public BrisatixToolbar setRightIconClickListener(OnClickListener listener) {
        imgRightIcon.setOnClickListener(listener);
        return this;
    }

    public BrisatixToolbar setSecondRightClickListener(OnClickListener listener) {
        imgSecondRightIcon.setOnClickListener(listener);
        return this;
    }

    public void setOnRightClickListener(OnClickListener listener) {
        setRightClickListener(listener);
    }

    public void setRightTextOnClickListener(OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }

    public void showRightIcon() {
        imgRightIcon.setVisibility(VISIBLE);
    }

    public void hideRightIcon() {
        imgRightIcon.setVisibility(GONE);
    }

    public void showRightButton() {
        llRightBtnGroup.setVisibility(VISIBLE);
    }

    public void hideRightButton() {
        llRightBtnGroup.setVisibility(GONE);
    }

    /**
     * The back button's listener is not cleared, so the default back handling or whatever a page
     * set stays active.
     */
    public void clearListeners() {
        tvTitle.setOnClickListener(null);
        tvRight.setOnClickListener(null);
        imgRightIcon.setOnClickListener(null);
        imgSecondRightIcon.setOnClickListener(null);
        ivClose.setOnClickListener(null);
    }

    // ------------------------------------------------------------------ showing

    public void show() {
        // Both flags move together with the view's visibility.
        showing = true;
        visible = true;
        setVisibility(VISIBLE);
    }

    public void hide() {
        showing = false;
        visible = false;
        setVisibility(GONE);
    }

    public void showToolbar() {
        show();
    }

    public void hideToolbar() {
        hide();
    }

    // ------------------------------------------------------------------ styles

    /** Applies the kept colours to every part of the bar again. */
    public void refreshStyle() {
        toolbar.setBackgroundColor(backgroundColor);
        tvTitle.setTextColor(titleColor);
        tvSubtitle.setTextColor(titleColor);
        tvRight.setTextColor(rightTextColor);
        divider.setBackgroundColor(dividerColor);
        if (ivBack.getDrawable() instanceof ChevronDrawable) {
            ((ChevronDrawable) ivBack.getDrawable()).setColor(iconColor);
        }
        if (ivClose.getDrawable() instanceof CrossDrawable) {
            ((CrossDrawable) ivClose.getDrawable()).setColor(iconColor);
        }
        requestLayout();
        invalidate();
    }

    public void refresh() {
        refreshStyle();
    }

    public void refreshLayout() {
        refreshStyle();
    }

    public void refreshTitle() {
        // Repaints only the title, leaving the other stored colours unapplied.
        tvTitle.setTextColor(titleColor);
        tvTitle.requestLayout();
    }

    public void applyTitleStyle() {
        refreshTitle();
    }

    /** White bar, dark title, text and icons. */
    public void applyLightStyle() {
        // The divider colour is not part of this style; resetStyle sets it.
        backgroundColor = DEFAULT_BACKGROUND;
        titleColor = DEFAULT_TEXT_COLOR;
        rightTextColor = DEFAULT_TEXT_COLOR;
        iconColor = DEFAULT_ICON_COLOR;
        refreshStyle();
    }

    /** Back to the default light style, with back button and divider showing. */
    public void resetStyle() {
        // applyLightStyle repaints the divider with the old dividerColor, so the default is
        // written and applied again afterwards.
        applyLightStyle();
        dividerColor = DEFAULT_DIVIDER_COLOR;
        divider.setBackgroundColor(dividerColor);
        divider.setVisibility(VISIBLE);
        ivBack.setVisibility(VISIBLE);
    }

    public void applyDefaults() {
        resetStyle();
    }

    public void init() {
        resetStyle();
        show();
    }

    /** Clears texts, icons and listeners and returns to the default style. */
    public void reset() {
        // The title icons are removed, but titleDrawableIndex keeps its value and the back icon
        // keeps its current drawable.
        tvTitle.setText(null);
        tvTitle.setCompoundDrawables(null, null, null, null);
        setSubtitle(null);
        setRightText((CharSequence) null);
        imgRightIcon.setVisibility(GONE);
        imgSecondRightIcon.setVisibility(GONE);
        ivClose.setVisibility(GONE);
        // Shows the right group again in case hideRightButton hid it; its buttons were just hidden
        // one by one.
        llRightBtnGroup.setVisibility(VISIBLE);
        clearListeners();
        resetStyle();
    }

    /** The default back arrow, drawn as a chevron. */
    public class ChevronDrawable extends Drawable {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ChevronDrawable() {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(2));
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(iconColor);
        }

        void setColor(int color) {
            paint.setColor(color);
            invalidateSelf();
        }

        @Override
        public int getIntrinsicWidth() {
            return dp(20);
        }

        @Override
        public int getIntrinsicHeight() {
            return dp(20);
        }

        @Override
        public void draw(Canvas canvas) {
            // Points at 62%/20%, 30%/50% and 62%/80% of the bounds make a left-pointing chevron;
            // in a 40 px box they are (24.8, 8), (12, 20) and (24.8, 32).
            float w = getBounds().width(), h = getBounds().height();
            Path p = new Path();
            p.moveTo(getBounds().left + w * 0.62f, getBounds().top + h * 0.2f);
            p.lineTo(getBounds().left + w * 0.3f, getBounds().top + h * 0.5f);
            p.lineTo(getBounds().left + w * 0.62f, getBounds().top + h * 0.8f);
            canvas.drawPath(p, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Only strokes are drawn, so the rest of the bounds stays transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }

    /** The default close icon, drawn as a cross. */
    public class CrossDrawable extends ChevronDrawable {
        @Override
        public void draw(Canvas canvas) {
            float l = getBounds().left, t = getBounds().top, w = getBounds().width(), h = getBounds().height();
            // Two diagonals between the 25% and 75% points of the bounds cross at the centre; in a
            // 40 px box they run from (10, 10) to (30, 30) and from (30, 10) to (10, 30).
            canvas.drawLine(l + w * 0.25f, t + h * 0.25f, l + w * 0.75f, t + h * 0.75f, paint);
            canvas.drawLine(l + w * 0.75f, t + h * 0.25f, l + w * 0.25f, t + h * 0.75f, paint);
        }
    }
}
