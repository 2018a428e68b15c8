package app.setting.sound.store.device;

/**
 * 接口可见性提供者。
 */
public interface VisibilityProvider {
    /**
     * 获取可见性。
     * @return 可见性状态。
     */
    int getVisibility();

    /**
     * 获取隐藏可见性。
     * @return 隐藏可见性状态。
     */
    int getHiddenVisibility();
}
