/*
 * Contract a web container implements to pass native lifecycle, toolbar, picker and payment events
 * on to page scripts. Methods taking Object carry an untyped payload, while the int toolbar
 * methods pass the index of the tapped item.
 */
package app.webview.host;

/**
 * Native page and toolbar events that a web container forwards to the page scripts.
 */
public interface WebEventListener {
    void onEnterBackground();

    void onEnterForeground();

    void onChooseFile(Object data);

    void onClickTbRight(int index);

    void onChoosePic(Object data);

    void onSearch(Object data);

    void onClickTbLeft(int index);

    void onClickTbBack();

    void onClickBack();

    void onClickTbTitle(int index);

    void onScanCode(Object data);

    void onPay(Object data);

    void onClickTbClose();

    void onChooseContact(Object data);

    void onNetChanged(Object data);

    void onTitleChanged(Object data);

    void onSwipeRefresh();

    void onShare(Object data);

    void onPageResult(Object data);

    void onPageLoad();

    void onPageDestroy();

    void onPageDisAppear();

    void onPageWillDisAppear();

    void onPageAppear();
}
