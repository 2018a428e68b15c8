/*
 * A ClickableSpan whose text and background colors switch between normal and pressed values.
 * SpanTouchHandler sets the pressed flag, and updateDrawState applies the matching colors when the
 * text is drawn. Colors come from the constructor or setters. applyTheme replaces a color by
 * resolving a theme attribute whenever the matching *Attr field is non-zero. Clicks reach
 * subclasses through onSpanClicked only while the widget is attached, and every click is also
 * reported to analytics.
 */
package app.text.touch;

import android.content.res.Resources;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class TouchableSpan extends ClickableSpan implements PressableSpan, ThemeUpdatable {
    public static final String TAG = "QMUITouchableSpan";

    /**
     * Read by updateDrawState, so a change appears only after the text is redrawn.
     */
    public boolean pressed;

    public @ColorInt
    int normalTextColor;
    public @ColorInt
    int pressedTextColor;
    public @ColorInt
    int normalBgColor;
    public @ColorInt
    int pressedBgColor;

    /**
     * Theme attribute ids; a value of 0 keeps the explicitly set color.
     */
    public int normalTextAttr;
    public int pressedTextAttr;
    public int normalBgAttr;
    public int pressedBgAttr;

    public boolean underline = false;

    public TouchableSpan(@ColorInt int normalTextColor, @ColorInt int pressedTextColor,
                         @ColorInt int normalBgColor, @ColorInt int pressedBgColor) {
        this.normalTextColor = normalTextColor;
        this.pressedTextColor = pressedTextColor;
        this.normalBgColor = normalBgColor;
        this.pressedBgColor = pressedBgColor;
    }

    /**
     * If the attribute is missing from the theme, it returns 0, a fully transparent ARGB color.
     * When the resolved value is itself an attribute reference, it follows the chain recursively
     * until it reaches a concrete value. resolveAttribute with resolveRefs true already follows
     * resource references.
     */
    private int resolveThemeColor(Resources.Theme theme, int attr) {
        TypedValue typedValue = new TypedValue();
        if (!theme.resolveAttribute(attr, typedValue, true)) {
            return 0;
        }
        boolean attrIsAttr = typedValue.type == TypedValue.TYPE_ATTRIBUTE;
        if (attrIsAttr) {
            return resolveThemeColor(theme, typedValue.data);
        } else {
            return typedValue.data;
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void applyTheme(@org.jetbrains.annotations.NotNull View view, int themeId, @org.jetbrains.annotations.NotNull Resources.Theme theme) {
        // Each attribute is checked separately, so themed and fixed colors can be mixed within one
        // span.
        if (normalTextAttr != 0) {
            normalTextColor = resolveThemeColor(theme, normalTextAttr);
        }
        if (pressedTextAttr != 0) {
            pressedTextColor = resolveThemeColor(theme, pressedTextAttr);
        }
        if (normalBgAttr != 0) {
            normalBgColor = resolveThemeColor(theme, normalBgAttr);
        }
        if (pressedBgAttr != 0) {
            pressedBgColor = resolveThemeColor(theme, pressedBgAttr);
        }
    }

    public int getNormalBgColor() {
        return normalBgColor;
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public int getPressedBgColor() {
        return pressedBgColor;
    }

    public int getPressedTextColor() {
        return pressedTextColor;
    }

    public boolean isUnderline() {
        return underline;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public void setPressedTextColor(int pressedTextColor) {
        this.pressedTextColor = pressedTextColor;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(final View widget) {
        // Only dispatch the click while the view is attached to a window
        if (ViewCompat.isAttachedToWindow(widget)) {
            this.onSpanClicked(widget);
        }
        // The analytics event is recorded even when the widget is detached and onSpanClicked is
        // skipped.
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The pressed flag picks both the text and background colors; a background color of 0
        // draws no highlight.
        ds.setColor(pressed ? pressedTextColor : normalTextColor);
        ds.bgColor = pressed ? pressedBgColor : normalBgColor;
        ds.setUnderlineText(underline);
    }

    /**
     * Called only when the widget is attached to a window.
     */
    public abstract void onSpanClicked(View widget);
}
