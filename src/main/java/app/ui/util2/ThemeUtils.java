/*
 * Resolves a theme attribute, following references, into an int, a pixel size or a float; each
 * call fills a fresh TypedValue. The int is the raw data field, the float is read with getFloat,
 * and a dimension is decoded through the display metrics.
 */
package app.ui.util2;

import android.content.Context;
import android.util.TypedValue;

public class ThemeUtils {
    public static int resolveThemeInt(Context context, int attrRes) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrRes, value, true);
        return value.data;
    }

    public static int resolveThemeDimensionPixelSize(Context context, int attrRes) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrRes, value, true);
        return TypedValue.complexToDimensionPixelSize(value.data, DisplayUtils2.getDisplayMetrics(context));
    }

    public static float resolveThemeFloat(Context context, int attrRes) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrRes, value, true);
        return value.getFloat();
    }

}
