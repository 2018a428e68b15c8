package app.loading;

import android.content.Context;

/**
 * 上下文管理.
 */
public interface ContextProvider {

    /**
     * 返回上下文对象.
     *
     * @return 上下文对象
     */
    public Context getContext();
}
