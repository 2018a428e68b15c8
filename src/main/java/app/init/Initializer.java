package app.init;

import android.content.Context;

/**
 * 用来初始化系统中的一些对象
 */
public interface Initializer {

    /**
     * 初始化
     */
    void init(Context context);
}
