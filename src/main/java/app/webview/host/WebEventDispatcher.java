/*
 * Delivers native host events to JavaScript in the page shown by a WebView. Named callbacks such
 * as "OnPay" are registered with a page callback id and answered through a WebResponder built from
 * that id. An unregistered name produces an error report that carries the page URL. Page lifecycle
 * and app foreground/background events go out as page events instead, and only after the page
 * state reports the page as loaded. removeEvents clears an instance's listeners from the shared
 * EventManager.
 */
package app.webview.host;

import android.text.TextUtils;

import app.bridge.core.ResultFactory;
import app.bridge.core.WebResponder;

import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

public class WebEventDispatcher implements WebEventListener {
    /**
     * Maps a method name to the callback id the page registered; there is one id per name, and a
     * later registration replaces the earlier one.
     */
    public HashMap<String, String> callbacks = new HashMap<>();

    public WebView webView;
    public WebClient pageState;

    public WebEventDispatcher(WebView webView, WebClient pageState) {
        this.webView = webView;
        this.pageState = pageState;
    }

    /**
     * Sends the same result to every registered callback, in no particular order.
     */
    public void dispatchToAll(Object result) {
        if (this.webView == null) {
            return;
        }
        for (String method : this.callbacks.keySet()) {
            new WebResponder(this.callbacks.get(method), this.webView).sendResult(result);
        }
    }

    public void dispatch(String method, Object result) {
        if (this.webView == null) {
            return;
        }
        // An unregistered name gets the fixed code "3000" and the message "<method>未注册" (not
        // registered), along with the current URL.
        if (!isRegistered(method)) {
            new WebResponder("3000", this.webView).reportError(this.webView.getUrl(), method + "未注册");
        } else {
            new WebResponder(this.callbacks.get(method), this.webView).sendResult(result);
        }
    }

    public void dispatchPageEvent(String event, Object data) {
        if (this.webView == null) {
            return;
        }
        // An empty event name is reported as an error. A named event is dropped without any report
        // when there is no page state or the page has not loaded yet.
        if (TextUtils.isEmpty(event)) {
            new WebResponder("3000", this.webView).reportError(this.webView.getUrl(), event + "未注册");
        } else if (this.pageState != null && this.pageState.isPageLoaded()) {
            new WebResponder(this.webView).sendEvent(event, data);
        }
    }

    public boolean isRegistered(String method) {
        return this.callbacks.containsKey(method);
    }

    /**
     * Does nothing for a name that is not registered.
     */
    public void unregister(String method) {
        if (this.callbacks.containsKey(method)) {
            this.callbacks.remove(method);
        }
    }

    /**
     * Clears both document and native listeners for the key in the shared EventManager, while
     * callbacks held by this dispatcher stay.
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
    public void onChooseFile(Object data) {
        dispatch("OnChooseFile", data);
    }

    /**
     * Toolbar click handlers wrap the index in a success result; for example, index 2 sends data
     * {index: 2}.
     */
    @Override
    public void onClickTbRight(int index) {
        HashMap map = new HashMap(1);
        map.put("index", Integer.valueOf(index));
        dispatch("OnClickTbRight", ResultFactory.newSuccessWithData(map));
    }

    @Override
    public void onChoosePic(Object data) {
        dispatch("OnChoosePic", data);
    }

    @Override
    public void onSearch(Object data) {
        dispatch("OnSearch", data);
    }

    @Override
    public void onClickTbLeft(int index) {
        HashMap map = new HashMap(1);
        map.put("index", Integer.valueOf(index));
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
    public void onClickTbTitle(int index) {
        HashMap map = new HashMap(1);
        map.put("index", Integer.valueOf(index));
        dispatch("OnClickTbTitle", ResultFactory.newSuccessWithData(map));
    }

    @Override
    public void onScanCode(Object data) {
        dispatch("OnScanCode", data);
    }

    @Override
    public void onPay(Object data) {
        dispatch("OnPay", data);
    }

    @Override
    public void onClickTbClose() {
        dispatch("OnClickTbClose", new Object());
    }

    @Override
    public void onChooseContact(Object data) {
        dispatch("OnChooseContact", data);
    }

    @Override
    public void onNetChanged(Object data) {
        dispatch("OnNetChanged", data);
    }

    @Override
    public void onTitleChanged(Object data) {
        dispatch("OnTitleChanged", data);
    }

    @Override
    public void onSwipeRefresh() {
        dispatch("OnSwipeRefresh", new Object());
    }

    @Override
    public void onShare(Object data) {
        dispatch("OnShare", data);
    }

    @Override
    public void onPageResult(Object data) {
        dispatchPageEvent("sPageResultCallBack", data);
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
     * Stores the id under the index as text, so registerIndexed(2, id) makes dispatch("2", result)
     * reach it.
     */
    public void registerIndexed(int index, String callbackId) {
        registerCallback(String.valueOf(index), callbackId);
    }

    public void registerCallback(String method, String callbackId) {
        this.callbacks.put(method, callbackId);
    }
}
