/*
 * Converts Chinese text between Simplified and Traditional script with JChineseConvertor, and
 * checks whether the device locale's country is China or Taiwan. The locale checks both read their
 * country code from getCountryCode.
 */
package app.util2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import java.io.IOException;

import taobe.tec.jcc.JChineseConvertor;

/**
 * 简繁转换及语言地区判断
 */
public class LocaleUtils {

    public static String toSimplifiedChinese(String src) {
        try {
            src = JChineseConvertor.getInstance().t2s(src);
        } catch (IOException e) {
            // On an IOException the input comes back unconverted.
            e.printStackTrace();
        }
        return src;
    }

    public static String toTraditionalChinese(String src) {
        try {
            src = JChineseConvertor.getInstance().s2t(src);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return src;
    }

    /**
     * 获取当前国家代码
     * API 24 及以上使用 getLocales().get(0)，以下使用 locale
     */
    public static String getCountryCode(Context context){
        Resources resources = context.getResources();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the configuration holds a locale list, and only its first entry is read.
            return resources.getConfiguration().getLocales().get(0).getCountry();
        } else {
            return resources.getConfiguration().locale.getCountry();
        }
    }

    /**
     * 是否是语言地区为中国
     */
    public static boolean isChinaLocale(Context context) {
        // This is a substring test, so any country code containing "CN" matches.
        return getCountryCode(context).contains("CN");
    }

    /**
     * 是否是语言地区为台湾
     */
    public static boolean isTaiwanLocale(Context context) {
        return getCountryCode(context).contains("TW");
    }

}
