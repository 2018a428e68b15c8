/*
 * Holds two LiveData streams for the main screen and fills them from queries started through
 * TaskRunner. loadCareSelect fetches the store tab config, caches it in GrayDataMMKV and
 * prefetches its two tab icons, then posts to storeVisible; a failure posts false instead.
 * loadNonTradeSounds posts the loaded sound list. Values arrive through postValue, so observers
 * receive them on the main thread.
 */
package com.brisatix.rennevel.ui.main;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bumptech.glide.Priority;
import com.brisatix.rennevel.cache.service.GrayDataMMKV;
import com.brisatix.rennevel.ui.main.domain.model.CareSelect;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.NonTradeSound;
import com.brisatix.util.app.BaseApplication;

import java.util.List;

import app.glide.helper.GlideAccess;
import app.base.ErrorObserver;
import app.home.query.YouzanCareSelectQuery;
import app.setting.sound2.SoundListLoader;
import async.task.TaskRunner;

public class MainViewModel extends ViewModel {

    public MutableLiveData<List<NonTradeSound>> nonTradeSounds = new MutableLiveData<>();

    public MutableLiveData<Boolean> storeVisible = new MutableLiveData<>();


    public MutableLiveData<Boolean> getStoreVisible() {
        return storeVisible;
    }

    public void loadCareSelect() {
        TaskRunner.direct().startTask(new YouzanCareSelectQuery(), new YouzanCareSelectQuery.YouzanCareSelectRequest(), new ErrorObserver<YouzanCareSelectQuery.YouzanCareSelectResult>() {
            @Override
            public void onSuccess(YouzanCareSelectQuery.YouzanCareSelectResult result) {
                CareSelect select = result.getSecondary();
                if (select != null) {
                    // Visibility and the full config are cached before the icon downloads start,
                    // so readers of GrayDataMMKV see them whatever the downloads do.
                    GrayDataMMKV.setStoreVisibile(select.isDisplay());
                    GrayDataMMKV.setCareSelect(select);
                    // 优选页切换的icon
                    GlideAccess.with(BaseApplication.getInstance()).downloadOnly()
                            .load(select.getTab_icon_checked())
                            .listener(null)
                            .priority(Priority.NORMAL).submit();
                    // downloadOnly with submit puts the image into Glide's cache without a target,
                    // ready for the tab to show later.
                    GlideAccess.with(BaseApplication.getInstance()).downloadOnly()
                            .load(select.getTab_icon_normal())
                            .listener(null)
                            .priority(Priority.NORMAL).submit();
                }
                // Posted even when the result has no secondary config, so true here means the
                // query succeeded, not that the store should display; the display flag itself goes
                // to GrayDataMMKV.
                storeVisible.postValue(Boolean.TRUE);
            }

            @Override
            public void onError(Throwable t) {
                storeVisible.postValue(Boolean.FALSE);
            }
        });
    }


    public MutableLiveData<List<NonTradeSound>> getNonTradeSounds() {
        return nonTradeSounds;
    }

    public void loadNonTradeSounds() {
        // No onError is overridden, so nothing here posts to nonTradeSounds when loading fails.
        TaskRunner.direct().startTask(new SoundListLoader(), new SoundListLoader.SoundListRequest(false), new ErrorObserver<SoundListLoader.SoundListResult>() {
            @Override
            public void onSuccess(SoundListLoader.SoundListResult result) {
                nonTradeSounds.postValue(result.getSounds());
            }
        });
    }

}
