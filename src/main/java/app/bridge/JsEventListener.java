/*
 * Groups app foreground and background changes, toolbar and back clicks, results of native actions
 * (with untyped payloads), and page visibility changes keyed by instance id.
 */
package app.bridge;

/**
 * Native page and toolbar events that the Weex page controller forwards to the page scripts.
 */
public interface JsEventListener {
    void onAppEnterBackground();

    void onAppEnterForeground();

    void onChooseFile(Object data);

    void onClickTbRight(int id);

    void onChoosePic(Object data);

    void onSearch(Object data);

    void onClickTbLeft(int id);

    void onClickTbBack();

    void onClickBack();

    void onClickTbTitle(int id);

    void onScanCode(Object data);

    void onPay(Object data);

    void onClickTbClose();

    void onChooseContact(Object data);

    void onNetChanged(Object data);

    /**
     * Identity names the page being destroyed.
     */
    void onPageDestroy(String identity);

    void onTitleChanged(Object data);

    void onSwipeRefresh();

    void onShare(Object data);

    void onPageResult(Object data);

    /**
     * These four report a page's appear and disappear stages, each for the render instance id
     * given.
     */
    void onViewWillDisappear(String instanceId);

    void onViewWillAppear(String instanceId);

    void onViewDidAppear(String instanceId);

    void onViewDidDisappear(String instanceId);
}
