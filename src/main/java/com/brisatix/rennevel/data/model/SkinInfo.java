package com.brisatix.rennevel.data.model;

import java.io.Serializable;

import app.cache.local.DynamicFontCache;

/**
 * The user's font setting: weight 0 standard, 1 large, 2 extra large, and whether pages follow it.
 * A new instance snapshots the current setting, so it can be sent to web pages as is.
 */
public class SkinInfo implements Serializable {

    public int fontWeight = getFontWeight();
    public boolean fontDynamical = isFontDynamical();

    public static int getFontWeight() {
        return DynamicFontCache.getInstance().getFontWeightOrDefault(0);
    }

    public static boolean isFontDynamical() {
        return DynamicFontCache.getInstance().isDynamicFontOrDefault(false);
    }

    /**
     * User agent tag telling web pages the font weight, e.g. "fontWeight/1".
     */
    public static String wrapFontTag() {
        return "fontWeight/" + getFontWeight();
    }
}
