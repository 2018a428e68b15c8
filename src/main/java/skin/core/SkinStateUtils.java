/*
 * Page skin-state queries that ignore their page: the switch reads false, the level reads 0, and
 * refreshSkin does nothing.
 */
package skin.core;

/**
 * 换肤状态控制器
 */
public final class SkinStateUtils {

    /** 获取指定页面的换肤开关状态 */
    public static boolean isSkinEnabled(DynamicSkinPage page) {
        return false;
    }

    /** 获取指定页面的换肤级别 */
    public static int getSkinLevel(DynamicSkinPage page) {
        return 0;
    }

    public static void refreshSkin(DynamicSkinPage page) {
    }
}
