package app.webview.host;

/**
 * Native page and toolbar events that a web container forwards to the page scripts.
 */
public interface WebEventListener {
    void onEnterBackground();

    void onEnterForeground();

    void onChooseFile(Object obj);

    void onClickTbRight(int i10);

    void onChoosePic(Object obj);

    void onSearch(Object obj);

    void onClickTbLeft(int i10);

    void onClickTbBack();

    void onClickBack();

    void onClickTbTitle(int i10);

    void onScanCode(Object obj);

    void onPay(Object obj);

    void onClickTbClose();

    void onChooseContact(Object obj);

    void onNetChanged(Object obj);

    void onTitleChanged(Object obj);

    void onSwipeRefresh();

    void onShare(Object obj);

    void onPageResult(Object obj);

    void onPageLoad();

    void onPageDestroy();

    void onPageDisAppear();

    void onPageWillDisAppear();

    void onPageAppear();
}
