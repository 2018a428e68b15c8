/*
 * Looks up ARouter providers either by class or by route path, printing and swallowing any lookup
 * exception so that callers receive null instead.
 */
package app.router;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Description Provider 助手
 */

public class ProviderFinder {
    public static <T extends IProvider> T findProvider(Class<T> tClass) {
        T provider = null;
        try {
            provider = ARouter.getInstance().navigation(tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provider;
    }

    public static <T extends IProvider> T findProviderByPath(Class<T> tClass, String path) {
        if (TextUtils.isEmpty(path))
            return null;
        Object provider = null;
        try {
            provider = ARouter.getInstance().build(path).navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null provider casts to null, while a provider of another type makes cast throw
        // ClassCastException, which is not caught here.
        return tClass.cast(provider);
    }

}
