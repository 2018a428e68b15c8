package skin.core;

/**
 * 换肤状态监听器
 */
public interface SkinCallback {
    /** 换肤状态改变时回调 */
    void onSkinChanged();
}
