/*
 * Stores two per-user font settings, a dynamic-font flag and a font weight, in an MMKV instance
 * held by a lazily created singleton. Each key is prefixed with UserManager's current user id at
 * call time. The has and clear methods let callers tell an absent value from a stored one.
 */
package app.cache.local;

import com.tencent.mmkv.MMKV;

/**
 * @desc 动态字体（动态字体以及字体权重）
 */
public class DynamicFontCache {

    /**
     * The MMKV id is prefixed only once, with the user id at the moment the singleton is built,
     * while item keys are prefixed on each call.
     */
    public MMKV mmkv = MMKV.mmkvWithID(prefixedKey ("dynamicFont_mmkv"));
    public static DynamicFontCache mInstance;

    public static DynamicFontCache getInstance() {
        if (mInstance == null) {
            synchronized (DynamicFontCache.class) {
                if (mInstance == null)
                    mInstance = new DynamicFontCache();
            }
        }

        return mInstance;
    }

    public boolean hasDynamicFont() {
        return mmkv.contains(prefixedKey ("fontDynamical"));
    }

    public boolean hasFontWeight() {
        return mmkv.contains(prefixedKey ("fontWeight"));
    }

    public boolean isDynamicFont() {
        return mmkv.decodeBool(prefixedKey ("fontDynamical"));
    }

    public boolean isDynamicFontOrDefault(boolean aDefault) {
        return mmkv.decodeBool(prefixedKey ("fontDynamical"), aDefault);
    }

    public int getFontWeight() {
        return mmkv.decodeInt(prefixedKey ("fontWeight"));
    }

    public int getFontWeightOrDefault(int aDefault) {
        return mmkv.decodeInt(prefixedKey ("fontWeight"), aDefault);
    }

    public void clearDynamicFont() {
        mmkv.remove(prefixedKey ("fontDynamical"));
    }

    public void clearFontWeight() {
        mmkv.remove(prefixedKey ("fontWeight"));
    }

    public boolean setDynamicFont(boolean dynamicFont) {
        return mmkv.encode(prefixedKey ("fontDynamical"), dynamicFont);
    }

    public boolean setFontWeight(int weight) {
        return mmkv.encode(prefixedKey ("fontWeight"), weight);
    }

    /**
     * With user id u1, fontWeight becomes u1fontWeight.
     */
    private String prefixedKey(String key) {
        String prefix = UserManager.getInstance().getUserId();
        return prefix + key;
    }
}
