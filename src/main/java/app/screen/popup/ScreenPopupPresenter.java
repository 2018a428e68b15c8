/*
 * Chooses which cached forced popup screen to show. perform returns a null screen straight away
 * when no admin is logged in or no forced ids are cached. Otherwise it resets screenShown and
 * subscribes a ScreenTimerSubscriber to a one-second timer, which requests the live open-screens
 * list. Every outcome of that request goes through notifyScreens to showFirstAvailableScreen. That
 * method picks the first cached id whose online window contains the current time and passes it, or
 * null, to the callback. screenShown lets only the first notification after each perform reach the
 * callback.
 */
package app.screen.popup;

import android.text.TextUtils;

import com.brisatix.rennevel.data.model.Screen;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.ui.domain.model.OpenScreens;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.base.BaseMvpPresenter;
import app.cache.local.AdCache;
import app.cache.local.UserManager;
import app.modules.framework.task.Task;

import io.reactivex.Observable;

/**
 * 弹屏任务
 */
public class ScreenPopupPresenter extends BaseMvpPresenter<ScreenPopupPresenter.ScreenRequest, ScreenPopupPresenter.ScreenResult> {

    /**
     * Guards the callback. perform sets it to false, and the first notifyScreens call sets it to
     * true.
     */
    public boolean screenShown = false;

    public static class ScreenRequest implements Task.Params {

    }

    public static class ScreenResult implements Task.Result {
        public final Screen screen;

        public ScreenResult(Screen screen) {
            this.screen = screen;
        }

        public Screen getScreen() {
            return screen;
        }
    }

    @Override
    public void perform(final ScreenRequest request) {
        // 未登录不请求
        User user = UserManager.getInstance().getUser();
        // A missing user, a missing admin, or an empty admin id all end the task with a null
        // screen, and no timer is started.
        if (user == null || user.getAdmin() == null || TextUtils.isEmpty(user.getAdmin().getId())) {
            getCallback().onSuccess(new ScreenResult(null));
            return;
        }

        List<String> ids = AdCache.getForceAdIds();
        // 无id不请求
        if (ids == null || ids.size() <= 0) {
            getCallback().onSuccess(new ScreenResult(null));
            return;
        }

        //屏幕未显示
        screenShown = false;

        //延迟1s
        Observable.timer(1000L, TimeUnit.MILLISECONDS).subscribe(new ScreenTimerSubscriber(ScreenPopupPresenter.this, ids));
    }

    public static void notifyScreens(ScreenPopupPresenter presenter, List<String> ids, List<OpenScreens.Screen> screens) {
        presenter.showFirstAvailableScreen(ids, screens);
    }

    /**
     * 获取当前活动的弹屏，时间作为过滤
     */
    private void showFirstAvailableScreen(List<String> ids, List<OpenScreens.Screen> screens) {
        // The flag is set before any work, so a later notification returns without calling the
        // callback again. For example, a timer error that arrives after the list callback is
        // ignored.
        if (screenShown) return;
        //屏幕已显示
        screenShown = true;

        Screen screen = null;

        // The map is keyed by pcid. If two records share a pcid, the later one wins, and a null
        // list leaves the map empty so the cached dates are used for every id.
        Map<String, OpenScreens.Screen> screenMap = new HashMap<>();
        if (screens != null) {
            for (int i = 0; i < screens.size(); i++) {
                OpenScreens.Screen item = screens.get(i);
                screenMap.put(item.getPcid(), item);
            }
        }

        // 按id顺序取出缓存的弹屏，找到第一个处于上线时间内的
        for (String id : ids) {
            Screen item = AdCache.getForceScreen(id);
            // 避免广告素材为空
            long now = System.currentTimeMillis();
            // Ids with no cached screen, or whose screen is already marked as displayed, are
            // skipped.
            if (item == null || item.isHasDisplay()) {
                continue;
            }

            long onlineTime;
            long offlineTime;
            //如果活动列表接口能拿到数据，以活动列表接口为准，否则以缓存为准
            if(screenMap.containsKey(id)){
                onlineTime = screenMap.get(id).getOnline_time();
                offlineTime = screenMap.get(id).getOffline_time();
            } else {
                onlineTime = item.getOnline_date();
                offlineTime = item.getOffline_date();
            }

            // Both bounds are inclusive. With online 1000 and offline 2000, now = 2000 is selected
            // and now = 2001 is skipped. If no id matches, screen stays null.
            if (now >= onlineTime && now <= offlineTime) {
                screen = item;
                break;
            }
        }
        // 使用弹屏数据回调
        getCallback().onSuccess(new ScreenResult(screen));
    }
}
