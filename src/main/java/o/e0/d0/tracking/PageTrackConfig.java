package o.e0.d0.tracking;

import android.app.Activity;
import android.app.Application;

/**
 * 页面统计类配置接口
 */
public interface PageTrackConfig {

    /**
     * 初始化
     *
     * @param application 应用主类
     */
    void initialize(Application application);

    /**
     * 获取对应当前 Activity 的页面名称
     *
     * @param activity Activity 实例
     * @return 页面名称
     */
    String getPageName(Activity activity);

    /**
     * 是否需要统计
     *
     * @param pageName 页面名称
     * @return 是否需要统计
     */
    boolean isTrackable(String pageName);

}
