package app.webview.host;

import android.text.TextUtils;

import app.bridge.core.ResultFactory;
import app.bridge.core.WebResponder;

import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

/**
 * Routes native UI and page events to the web page. Method events reach only callbacks registered
 * under that name. Page events are sent by name without registration, but only once the page has
 * loaded.
 */
public class WebEventDispatcher implements WebEventListener {
    /**
     * Maps a method name, or a decimal index string, to the callback id handed to WebResponder.
     * There is one id per name, and a later registration replaces the earlier one.
     */
    public HashMap<String, String> callbacks = new HashMap<>();

    public WebView webView;
    public WebClient pageState;

    public WebEventDispatcher(WebView webView, WebClient pageState) {
        this.webView = webView;
        this.pageState = pageState;
    }

    /**
     * Sends the same result to every registered callback. Does nothing while webView is null.
     */
    public void dispatchToAll(Object obj) {
        if (this.webView == null) {
            return;
        }
        for (String str : this.callbacks.keySet()) {
            new WebResponder(this.callbacks.get(str), this.webView).sendResult(obj);
        }
    }

    /**
     * An unregistered method is not sent. Instead an error with code "3000", the current page URL
     * and "<method>未注册" (not registered) is reported.
     */
    public void dispatch(String method, Object result) {
        if (this.webView == null) {
            return;
        }
        if (!isRegistered(method)) {
            new WebResponder("3000", this.webView).reportError(this.webView.getUrl(), method + "未注册");
        } else {
            new WebResponder(this.callbacks.get(method), this.webView).sendResult(result);
        }
    }

    /**
     * An empty event name reports an error. Otherwise the event is dropped when pageState is null
     * or the page is not loaded yet, so early events are lost rather than queued.
     */
    public void dispatchPageEvent(String event, Object obj) {
        if (this.webView == null) {
            return;
        }
        if (TextUtils.isEmpty(event)) {
            new WebResponder("3000", this.webView).reportError(this.webView.getUrl(), event + "未注册");
        } else if (this.pageState != null && this.pageState.isPageLoaded()) {
            new WebResponder(this.webView).sendEvent(event, obj);
        }
    }

    public boolean isRegistered(String method) {
        return this.callbacks.containsKey(method);
    }

    public void unregister(String method) {
        if (this.callbacks.containsKey(method)) {
            this.callbacks.remove(method);
        }
    }

    /**
     * Drops both the document and the native listeners of this instance key in EventManager. The
     * local callbacks map is left unchanged.
     */
    public void removeEvents(String key) {
        EventManager.getInstance().removeInstance(key);
        EventManager.getInstance().removeNativeInstance(key);
    }

    @Override
    public void onEnterBackground() {
        dispatchPageEvent("sAppEnterBackground", new Object());
    }

    @Override
    public void onEnterForeground() {
        dispatchPageEvent("sAppEnterForeground", new Object());
    }

    @Override
    public void onChooseFile(Object obj) {
        dispatch("OnChooseFile", obj);
    }

    @Override
    public void onClickTbRight(int i10) {
        // Toolbar clicks wrap the button index, e.g. index 2 becomes success data {"index": 2}.
        HashMap map = new HashMap(1);
        map.put("index", Integer.valueOf(i10));
        dispatch("OnClickTbRight", ResultFactory.newSuccessWithData(map));
    }

    @Override
    public void onChoosePic(Object obj) {
        dispatch("OnChoosePic", obj);
    }

    @Override
    public void onSearch(Object obj) {
        dispatch("OnSearch", obj);
    }

    @Override
    public void onClickTbLeft(int i10) {
        HashMap map = new HashMap(1);
        map.put("index", Integer.valueOf(i10));
        dispatch("OnClickTbLeft", ResultFactory.newSuccessWithData(map));
    }

    @Override
    public void onClickTbBack() {
        dispatch("OnClickTbBack", new Object());
    }

    @Override
    public void onClickBack() {
        dispatch("OnClickBack", new Object());
    }

    @Override
    public void onClickTbTitle(int i10) {
        HashMap map = new HashMap(1);
        map.put("index", Integer.valueOf(i10));
        dispatch("OnClickTbTitle", ResultFactory.newSuccessWithData(map));
    }

    @Override
    public void onScanCode(Object obj) {
        dispatch("OnScanCode", obj);
    }

    @Override
    public void onPay(Object obj) {
        dispatch("OnPay", obj);
    }

    @Override
    public void onClickTbClose() {
        dispatch("OnClickTbClose", new Object());
    }

    @Override
    public void onChooseContact(Object obj) {
        dispatch("OnChooseContact", obj);
    }

    @Override
    public void onNetChanged(Object obj) {
        dispatch("OnNetChanged", obj);
    }

    @Override
    public void onTitleChanged(Object obj) {
        dispatch("OnTitleChanged", obj);
    }

    @Override
    public void onSwipeRefresh() {
        dispatch("OnSwipeRefresh", new Object());
    }

    @Override
    public void onShare(Object obj) {
        dispatch("OnShare", obj);
    }

    @Override
    public void onPageResult(Object obj) {
        dispatchPageEvent("sPageResultCallBack", obj);
    }

    @Override
    public void onPageLoad() {
        dispatchPageEvent("sPageLoad", new Object());
    }

    @Override
    public void onPageDestroy() {
        dispatchPageEvent("sPageDestroy", new Object());
    }

    @Override
    public void onPageDisAppear() {
        dispatchPageEvent("sPageDisAppear", new Object());
    }

    @Override
    public void onPageWillDisAppear() {
        dispatchPageEvent("sPageWillDisAppear", new Object());
    }

    @Override
    public void onPageAppear() {
        dispatchPageEvent("sPageAppear", new Object());
    }

    /**
     * Stores under the decimal string, so registerIndexed(3, id) is the same as
     * registerCallback("3", id) and makes isRegistered("3") true.
     */
    public void registerIndexed(int index, String str) {
        registerCallback(String.valueOf(index), str);
    }

    public void registerCallback(String method, String str) {
        this.callbacks.put(method, str);
    }
}
