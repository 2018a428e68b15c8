package app.router;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 路由组件
 */

public interface RouteComponent {

    /**
     * 处理导航到指定路径的事件
     *
     * @param path
     * @param params
     * @param callback
     */
    void navigate(Context context, String path, Map<String, Object> params, RouteCallback callback);

    /**
     * 获取该组件下的所有 Path
     *
     * @return list
     */
    List<String> getPaths();

    /**
     * 获取版本信息
     *
     * @return 版本号
     */
    String version();
}
