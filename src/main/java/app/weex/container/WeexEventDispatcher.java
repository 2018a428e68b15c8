/*
 * Sends container events to Weex in two ways. Keyed JSCallbacks in the callbacks map are fired
 * with invokeAndKeepAlive, so one registration answers every later event of that key. App and page
 * lifecycle events and page results are instead broadcast through WeexNotificationManager under a
 * key, and page-scoped keys get the page id appended. A callback must be registered with
 * registerCallback before its event fires, or the event is dropped. clearPage removes a page's
 * notification registrations, not its map callbacks.
 */
package app.weex.container;

import android.text.TextUtils;

import com.taobao.weex.bridge.JSCallback;
import com.brisatix.weex.model.WeexResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件分发中心
 */
public class WeexEventDispatcher implements WeexEventListener {

    // JSCallback 容器
    public HashMap<String, JSCallback> callbacks;

    /**
     * Callbacks keyed by event name, filled by registerCallback and read by dispatchCallback.
     */
    public WeexEventDispatcher() {
        callbacks = new HashMap<>();
    }

    public boolean hasCallback(String id) {
        return callbacks.containsKey(id);
    }

    public void removeCallback(String id) {
        if (callbacks.containsKey(id)) {
            callbacks.remove(id);
        }
    }

    /**
     * 删除监听器
     */
    public void clearPage(String pageId) {
        // Removes both the JS and the native notification registrations for the page. Callbacks in
        // this dispatcher's map are left untouched.
        WeexNotificationManager.getInstance().removeNotifications(pageId);
        WeexNotificationManager.getInstance().removeNativeNotifications(pageId);
    }

    @Override
    public void onAppDidEnterBackground() {
        // App-wide events go out as notifications with an empty Object payload, not to registered
        // callbacks.
        postEvent(EVENT_APP_DID_ENTER_BACKGROUND, new Object());
    }

    @Override
    public void onAppWillEnterForeground() {
        postEvent(EVENT_APP_WILL_ENTER_FOREGROUND, new Object());
    }

    @Override
    public void onChooseFile(Object param) {
        dispatchCallback(EVENT_CHOOSE_FILE, param);
    }

    @Override
    public void onTbRightClick(int position) {
        // The toolbar index is wrapped in a data response. For example, position 1 sends a map
        // whose index entry is 1.
        Map<String, Object> map = new HashMap<>(1);
        map.put("index", position);
        dispatchCallback(EVENT_TB_RIGHT, WeexResponse.data(map));
    }

    @Override
    public void onChoosePic(Object param) {
        dispatchCallback(EVENT_CHOOSE_PIC, param);
    }

    @Override
    public void onSearch(Object param) {
        dispatchCallback(EVENT_SEARCH, param);
    }

    @Override
    public void onTbLeftClick(int position) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("index", position);
        dispatchCallback(EVENT_TB_LEFT, WeexResponse.data(map));
    }

    @Override
    public void onTbBackClick() {
        dispatchCallback(EVENT_TB_BACK, new Object());
    }

    @Override
    public void onBackClick() {
        dispatchCallback(EVENT_BACK, new Object());
    }

    @Override
    public void onTbTitleClick(int position) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("index", position);
        dispatchCallback(EVENT_TB_TITLE, WeexResponse.data(map));
    }

    @Override
    public void onScanCode(Object param) {
        dispatchCallback(EVENT_SCAN_CODE, param);
    }

    @Override
    public void onPay(Object param) {
        dispatchCallback(EVENT_PAY, param);
    }

    @Override
    public void onTbCloseClick() {
        dispatchCallback(EVENT_TB_CLOSE, new Object());
    }

    @Override
    public void onChooseContact(Object param) {
        dispatchCallback(EVENT_CHOOSE_CONTACT, param);
    }

    @Override
    public void onNetChanged(Object param) {
        dispatchCallback(EVENT_NET_CHANGED, param);
    }

    @Override
    public void onPageDestroy(String pageId) {
        // Page-scoped keys append an underscore and the page id. For example, EVENT_VIEW_DESTROY
        // with page p1 becomes sqb.weexcontainer.viewdestroy_p1.
        postEvent(EVENT_VIEW_DESTROY + "_" + pageId, new Object());
    }

    @Override
    public void onTitleChanged(Object param) {
        dispatchCallback(EVENT_TITLE_CHANGED, param);
    }

    @Override
    public void onSwipeRefresh() {
        dispatchCallback(EVENT_SWIPE_REFRESH, new Object());
    }

    @Override
    public void onShare(Object param) {
        dispatchCallback(EVENT_SHARE, param);
    }

    @Override
    public void setPageResult(Object param) {
        // Page results are broadcast like lifecycle events, not sent to a registered callback.
        postEvent(EVENT_PAGE_RESULT, param);
    }

    @Override
    public void onViewWillDisappear(String pageId) {
        postEvent(EVENT_VIEW_WILL_DISAPPEAR + "_" + pageId, new Object());
    }

    @Override
    public void onViewWillAppear(String pageId) {
        postEvent(EVENT_VIEW_WILL_APPEAR + "_" + pageId, new Object());
    }

    @Override
    public void onViewDidAppear(String pageId) {
        postEvent(EVENT_VIEW_DID_APPEAR + "_" + pageId, new Object());
    }

    @Override
    public void onViewDidDisappear(String pageId) {
        postEvent(EVENT_VIEW_DID_DISAPPEAR + "_" + pageId, new Object());

    }

    /**
     * 注册WEEX监听器回调
     *
     * @param key JSCallback对象Key值
     * @param callback JSCallback对象
     */
    public void registerCallback(String key, JSCallback callback) {
        // Holds one callback per key, so registering the same key again replaces the earlier
        // callback.
        callbacks.put(key, callback);
    }

    /**
     * 分发WEEX监听事件，回调保持存活
     *
     * @param key JSCallback对象Key值
     * @param param 携带参数
     */
    public void dispatchCallback(String key, Object param) {
        // Empty keys, keys never registered and keys mapped to null are ignored without any error.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (hasCallback(key) && null != callbacks.get(key)) {
            callbacks.get(key).invokeAndKeepAlive(param);
        }
    }

    /**
     * 分发WEEX监听事件（注册广播监听事件）
     *
     * @param key 广播Key值
     * @param param 携带参数
     */
    public void postEvent(String key, Object param) {
        // Every broadcast goes through the WeexNotificationManager singleton, whichever page is
        // sending.
        WeexNotificationManager.getInstance().postNotificationWithData(key, param);
    }
}
