/*
 * Stops a large system font scale from enlarging text. normalizeFontScale records the reciprocal
 * of the first scale it sees and resets larger-than-default configurations, and
 * getFontScaleReciprocal exposes that recorded value.
 */
package app.ui2;

import android.content.res.Configuration;
import android.content.res.Resources;

public class FontScaleHelper {

    public final static float DEFAULT_SCALE = 1.0f;
    public static Float fontScaleReciprocal;

    public static Resources normalizeFontScale(Resources resources) {
        Configuration configuration = resources.getConfiguration();
        //缓存
        if (fontScaleReciprocal == null) {
            // Cached once from the first resources passed in; a scale of 1.25 stores 0.8.
            fontScaleReciprocal = 1 / configuration.fontScale;
        }
        if (isFontScaleLarge(configuration)) {
            //如果是大字体下，设置默认字体
            Configuration defaultConfig = new Configuration();
            // setToDefaults resets the whole configuration, not only fontScale, before it is
            // applied to these resources.
            defaultConfig.setToDefaults();
            resources.updateConfiguration(defaultConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

    public static Float getFontScaleReciprocal() {
        /**
         * 兼容处理
         */
        if (fontScaleReciprocal == null) {
            return 1.0f;
        }
        return fontScaleReciprocal;
    }

    /**
     * 判断字体大小是否大于默认大小
     *
     */
    public static boolean isFontScaleLarge(Configuration configuration) {
        return configuration.fontScale > DEFAULT_SCALE;
    }
}
