/*
 * Per-page hook the registry calls to refresh, apply skin to a view, or destroy.
 */
package skin.factory;

import android.view.View;

/**
 * 换肤工厂接口
 */
public interface SkinFactory {
    /** 刷新换肤工厂 */
    void refresh();

    /** 销毁换肤工厂 */
    void destroy();

    void applySkin(View view);
}
