package app.tracking;

/**
 * 用于传递页面信息
 */
public class PageInfo {
    // 页面路径
    public String pageUrl;
    // 页面标题
    public String pageTitle;
    // 页面id
    public String pageId;

    // 页面名称
    public String pageName;
    // 页面分类
    public String typeName;
    // route地址
    public String routeName;
}
