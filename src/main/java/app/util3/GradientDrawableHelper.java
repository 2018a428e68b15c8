/*
 * Builds rounded GradientDrawable backgrounds from color strings. Each builder parses every string
 * with Color.parseColor and returns null when no colors are given, or when any string is empty or
 * has no '#'. The radius variant runs one radius through DensityHelper.dp2px; the radii variant
 * sets a per-corner array as given. The horizontal helpers fix the direction to LEFT_RIGHT.
 */
package app.util3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import app.core.common.screen.DensityHelper;

public class GradientDrawableHelper {

    /**
     * Colors are spread along the orientation in argument order, so "#FF0000", "#0000FF" fades
     * from red to blue.
     */
    public static GradientDrawable createGradientDrawable(Context context,
                                                          float cornerRadius,
                                                          GradientDrawable.Orientation orientation,
                                                          String... colors) {
        if (colors.length == 0) {
            return null;
        }
        int[] intColors = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            String strColor = colors[i];
            // Only emptiness and the '#' character are checked here; a string such as "#GG" still
            // reaches Color.parseColor, which throws IllegalArgumentException for text it cannot
            // parse.
            if (TextUtils.isEmpty(strColor) || !strColor.contains("#")) {
                return null;
            } else {
                intColors[i] = Color.parseColor(strColor);
            }
        }
        GradientDrawable gd = new GradientDrawable(orientation, intColors);
        // The single radius goes through DensityHelper.dp2px with the context, so every corner
        // gets the same converted value.
        gd.setCornerRadius(DensityHelper.dp2px(context, cornerRadius));
        gd.setDither(true);
        return gd;
    }

    public static GradientDrawable createHorizontalGradientDrawable(Context context, float cornerRadius, String... colors) {
        return createGradientDrawable(context, cornerRadius, GradientDrawable.Orientation.LEFT_RIGHT, colors);
    }

    public static GradientDrawable createGradientDrawableWithRadii(float[] cornerRadii,
                                                                   GradientDrawable.Orientation orientation,
                                                                   String... colors) {
        if (colors.length == 0) {
            return null;
        }
        int[] intColors = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            String strColor = colors[i];
            if (TextUtils.isEmpty(strColor) || !strColor.contains("#")) {
                return null;
            } else {
                intColors[i] = Color.parseColor(strColor);
            }
        }
        GradientDrawable gd = new GradientDrawable(orientation, intColors);
        // setCornerRadii takes eight values, an x and y radius for each corner from top-left
        // clockwise, and these are applied without conversion.
        gd.setCornerRadii(cornerRadii);
        gd.setDither(true);
        return gd;
    }

    public static GradientDrawable createHorizontalGradientDrawableWithRadii(float[] cornerRadii, String... colors) {
        return createGradientDrawableWithRadii(cornerRadii, GradientDrawable.Orientation.LEFT_RIGHT, colors);
    }

}
