package app.display;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * 屏幕尺寸与单位换算工具。
 * Guide-image positions (see parseBoxValues / dpToPxScaled) use a 375-unit wide design frame.
 */
public class ScreenUtil {

    /** Width of the design frame the guide-image positions are written in. */
    public static final float DESIGN_WIDTH = 375F;

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dipToPxInt(Context context, float dip) {
        return (int) (dipToPxFloat(context, dip) + 0.5F);
    }

    public static float dipToPxFloat(Context context, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics(context));
    }

    public static int dpToPxInt(Context context, float dp) {
        return dipToPxInt(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPxInt(context, dp);
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context));
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * The view's position on screen. When the activity draws under the status bar the screen
     * position already holds it; otherwise the status bar height is added.
     */
    public static int[] getLocationWithStatusBar(View view, Context context) {
        int[] location = new int[2];
        if (view == null) {
            return location;
        }
        view.getLocationOnScreen(location);
        if (context instanceof Activity) {
            View decor = ((Activity) context).getWindow().getDecorView();
            int[] decorLocation = new int[2];
            decor.getLocationOnScreen(decorLocation);
            if (decorLocation[1] > 0) {
                location[1] += getStatusBarHeight(context);
            }
        }
        return location;
    }

    /** Converts a pixel value on this screen into units of the 375-wide design frame. */
    public static int dpToPxScaled(Context context, float px) {
        int width = getScreenWidth(context);
        if (width <= 0) {
            return (int) px;
        }
        return Math.round(px * DESIGN_WIDTH / width);
    }

    /**
     * Parses {left, top, width, height} written in design units into pixels. An entry may be a
     * percentage of the screen ("50%"), optionally followed by a signed offset in design units
     * ("50%-187.5").
     */
    public static int[] parseBoxValues(Context context, List<String> values) {
        int[] rect = new int[4];
        if (values == null) {
            return rect;
        }
        int screenWidth = getScreenWidth(context);
        int screenHeight = getScreenHeight(context);
        float scale = screenWidth / DESIGN_WIDTH;
        for (int i = 0; i < 4 && i < values.size(); i++) {
            String value = values.get(i);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            value = value.trim();
            float result = 0F;
            int percent = value.indexOf('%');
            try {
                if (percent >= 0) {
                    float p = Float.parseFloat(value.substring(0, percent)) / 100F;
                    result = p * (i % 2 == 0 ? screenWidth : screenHeight);
                    String rest = value.substring(percent + 1).trim();
                    if (!rest.isEmpty()) {
                        result += Float.parseFloat(rest) * scale;
                    }
                } else {
                    result = Float.parseFloat(value) * scale;
                }
            } catch (NumberFormatException ignored) {
                result = 0F;
            }
            rect[i] = Math.round(result);
        }
        return rect;
    }
}
