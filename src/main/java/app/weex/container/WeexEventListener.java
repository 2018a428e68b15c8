/*
 * Event keys, each paired with the listener method that fires it. WeexEventDispatcher broadcasts
 * app background and foreground, page appear, disappear and destroy, and page-result keys as
 * notifications, adding _pageId to the page-scoped ones. The remaining On keys name JSCallbacks
 * that are registered in advance and fired repeatedly.
 */
package app.weex.container;

/**
 * 监听事件
 */
public interface WeexEventListener {
    /**
     * APP将要进入前台/重新回到前台
     */
    String EVENT_APP_WILL_ENTER_FOREGROUND = "sqb.weexcontainer.appwillenterforeground";

    void onAppWillEnterForeground();

    /**
     * APP已经进入后台
     */
    String EVENT_APP_DID_ENTER_BACKGROUND = "sqb.weexcontainer.appdidenterbackground";

    void onAppDidEnterBackground();

    /**
     * 页面消失前
     */
    String EVENT_VIEW_WILL_DISAPPEAR = "sqb.weexcontainer.viewwilldisappear";

    /**
     * Listeners receive no pageId. The dispatcher folds it into the notification key.
     */
    void onViewWillDisappear(String pageId);

    /**
     * 页面消失后
     */
    String EVENT_VIEW_DID_DISAPPEAR = "sqb.weexcontainer.viewdiddisappear";

    void onViewDidDisappear(String pageId);

    /**
     * 页面出现前
     */
    String EVENT_VIEW_WILL_APPEAR = "sqb.weexcontainer.viewwillappear";

    void onViewWillAppear(String pageId);

    /**
     * 页面出现后
     */
    String EVENT_VIEW_DID_APPEAR = "sqb.weexcontainer.viewdidappear";

    void onViewDidAppear(String pageId);

    /**
     * 页面销毁
     */
    String EVENT_VIEW_DESTROY = "sqb.weexcontainer.viewdestroy";

    void onPageDestroy(String pageId);

    /**
     * 页面间返回事件
     */
    String EVENT_PAGE_RESULT = "sPageResultCallBack";

    void setPageResult(Object param);

    /**
     * Keys from here down are callback-map keys. The no-argument ones are sent an empty Object
     * payload.
     */
    String EVENT_SWIPE_REFRESH = "OnSwipeRefresh";

    /**
     * 下拉刷新
     */
    void onSwipeRefresh();

    String EVENT_TB_BACK = "OnClickTbBack";
    /**
     * 返回键
     */
    void onTbBackClick();

    String EVENT_TB_CLOSE = "OnClickTbClose";
    /**
     * 关闭键
     */
    void onTbCloseClick();

    /**
     * The three toolbar keys carry a data response holding the clicked index.
     */
    String EVENT_TB_LEFT = "OnClickTbLeft";

    /**
     * 左侧工具栏按钮事件
     */
    void onTbLeftClick(int position);

    String EVENT_TB_TITLE = "OnClickTbTitle";

    /**
     * 标题栏按钮事件
     */
    void onTbTitleClick(int position);

    String EVENT_TB_RIGHT = "OnClickTbRight";
    /**
     * 右侧工具栏按钮事件
     */
    void onTbRightClick(int position);

    String EVENT_BACK = "OnClickBack";

    /**
     * 返回事件
     */
    void onBackClick();

    /**
     * Search, title, scan, pick, file, network, contact, share and pay events pass their param
     * object through unchanged.
     */
    String EVENT_SEARCH = "OnSearch";

    /**
     * 搜索事件
     */
    void onSearch(Object param);

    String EVENT_TITLE_CHANGED = "OnTitleChanged";
    /**
     * 标题变更
     */
    void onTitleChanged(Object param);

    String EVENT_SCAN_CODE = "OnScanCode";

    /**
     * 扫码事件
     */
    void onScanCode(Object param);

    String EVENT_CHOOSE_PIC = "OnChoosePic";

    /**
     * 照片选择事件
     */
    void onChoosePic(Object param);

    String EVENT_CHOOSE_FILE = "OnChooseFile";

    /**
     * 文件选择事件
     */
    void onChooseFile(Object param);

    String EVENT_NET_CHANGED = "OnNetChanged";

    /**
     * 网络切换事件
     */
    void onNetChanged(Object param);

    String EVENT_CHOOSE_CONTACT = "OnChooseContact";

    /**
     * 联系人选择事件
     */
    void onChooseContact(Object param);

    String EVENT_SHARE = "OnShare";

    /**
     * 分享事件
     */
    void onShare(Object param);

    String EVENT_PAY = "OnPay";

    /**
     * 支付事件
     */
    void onPay(Object param);

}
