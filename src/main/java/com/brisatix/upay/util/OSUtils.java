/*
 * Identifies the device's vendor ROM and manufacturer. It reads system properties through a shared
 * PropertyReader, and for the manufacturer it reads Build.MANUFACTURER. getRomType tests property
 * keys in a fixed order and returns the first family that matches. getManufacturer maps known
 * manufacturer strings to constants, and both getRomType and getMiuiVersionName fall back to a
 * default result when the properties cannot be read.
 */
package com.brisatix.upay.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;

import app.util.PropertyReader;

public class OSUtils {
    public static final String EMPTY = "";
    public static final String MANUFACTURER_HUAWEI = "Huawei";//华为
    public static final String MANUFACTURER_MEIZU = "Meizu";  //魅族
    public static final String MANUFACTURER_XIAOMI = "Xiaomi";//小米
    public static final String MANUFACTURER_SONY = "Sony";   //索尼
    public static final String MANUFACTURER_OPPO = "OPPO";
    public static final String MANUFACTURER_LG = "LG";
    public static final String MANUFACTURER_VIVO = "vivo";
    public static final String MANUFACTURER_SAMSUNG = "samsung";  //三星
    public static final String MANUFACTURER_LETV = "Letv";  //乐视
    public static final String MANUFACTURER_ZTE = "ZTE";  //中兴
    public static final String MANUFACTURER_YULONG = "YuLong";  //酷派
    public static final String MANUFACTURER_LENOVO = "LENOVO";  //联想
    public static final String MANUFACTURER_360 = "360";

    public static final String FLYME_NAME = "Flyme";

    public static final String PROP_EMUI_VERSION = "ro.build.version.emui";
    public static final String PROP_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    public static final String PROP_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    // display id 中含有 Flyme 时也视为 Flyme 系统
    public static final String PROP_DISPLAY_ID = "ro.build.display.id";

    public static final String PROP_FLYME_PUBLISHED = "ro.flyme.published";
    public static final String PROP_FLYME_ICON = "persist.sys.use.flyme.icon";
    public static final String PROP_MEIZU_SETUPWIZARD = "ro.meizu.setupwizard.flyme";

    public static final String VERSION_V5 = "V5";
    public static final String VERSION_V6 = "V6";
    public static final String VERSION_V7 = "V7";
    public static final String VERSION_V8 = "V8";

    /**
     * An IOException from the reader is logged, and the method then returns EMPTY. A property that
     * is missing without an error returns whatever getProperty gives back.
     */
    public static String getMiuiVersionName() {
        try {
            PropertyReader reader = PropertyReader.getInstance();
            return reader.getProperty(PROP_MIUI_VERSION_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return EMPTY;
    }

    /**
     * The order of the checks decides the result when several keys exist: EMUI wins over MIUI, and
     * MIUI wins over Flyme.
     */
    public static ROM_TYPE getRomType() {

        ROM_TYPE result = ROM_TYPE.OTHER_ROM;

        try {
            PropertyReader reader = PropertyReader.getInstance();

            // The presence of the key is enough here; its value is never read.
            if (reader.hasProperty(PROP_EMUI_VERSION)) {
                return ROM_TYPE.EMUI_ROM;
            }

            if (reader.hasProperty(PROP_MIUI_VERSION_CODE) || reader.hasProperty(PROP_MIUI_VERSION_NAME)) {
                return ROM_TYPE.MIUI_ROM;
            }

            if (reader.hasProperty(PROP_FLYME_ICON) || reader.hasProperty(PROP_MEIZU_SETUPWIZARD) || reader.hasProperty(PROP_FLYME_PUBLISHED)) {
                return ROM_TYPE.FLYME_ROM;
            }

            // Used as a last resort for Flyme builds that lack the dedicated keys. For example, a
            // display id of "Flyme 6.1" matches, while an empty or null one does not.
            if (reader.hasProperty(PROP_DISPLAY_ID)) {
                String displayId = reader.getProperty(PROP_DISPLAY_ID);
                if (!TextUtils.isEmpty(displayId) && displayId.contains(FLYME_NAME)) {
                    return ROM_TYPE.FLYME_ROM;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getManufacturer() {
        // The string switch matches case-sensitively. A manufacturer such as "HUAWEI" therefore
        // falls to the default and yields EMPTY rather than MANUFACTURER_HUAWEI.
        switch (Build.MANUFACTURER) {
            case "Huawei":
                return MANUFACTURER_HUAWEI;
            case "Meizu":
                return MANUFACTURER_MEIZU;
            case "Xiaomi":
                return MANUFACTURER_XIAOMI;
            case "Sony":
                return MANUFACTURER_SONY;
            case "OPPO":
                return MANUFACTURER_OPPO;
            case "LG":
                return MANUFACTURER_LG;
            case "vivo":
                return MANUFACTURER_VIVO;
            case "samsung":
                return MANUFACTURER_SAMSUNG;
            case "Letv":
                return MANUFACTURER_LETV;
            case "ZTE":
                return MANUFACTURER_ZTE;
            case "YuLong":
                return MANUFACTURER_YULONG;
            case "LENOVO":
                return MANUFACTURER_LENOVO;
            default:
                return EMPTY;
        }
    }

    public enum ROM_TYPE {
        MIUI_ROM, FLYME_ROM, EMUI_ROM, OTHER_ROM
    }
}
