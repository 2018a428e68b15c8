package com.brisatix.rennevel.ui.main.home.component.notice;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.ui.main.domain.model.HomeNotice;

import app.base.ErrorObserver;
import app.cache.local.UserManager;
import app.home.query.HomeNoticeUseCase;
import app.loading.LoadingView2;
import async.task.TaskRunner;

/**
 * The latest notices of the merchant, shown in the notice strip of the home page.
 */
public class NoticeViewModel extends ViewModel {

    /**
     * Notices shown in the strip.
     */
    public static final int PAGE_SIZE = 3;

    public final MutableLiveData<HomeNotice> noticeData = new MutableLiveData<>();

    public MutableLiveData<HomeNotice> getNoticeData() {
        return noticeData;
    }

    /**
     * Loads the first page of notices; loadingView may be null for a silent reload.
     */
    public void loadNotices(LoadingView2 loadingView) {
        String merchantId = null;
        User user = UserManager.getInstance().getUser();
        if (user != null && user.merchant != null) {
            merchantId = user.merchant.id;
        }
        TaskRunner.direct().startTask(new HomeNoticeUseCase(loadingView),
                new HomeNoticeUseCase.HomeNoticeParams(merchantId, null, 1, PAGE_SIZE),
                new ErrorObserver<HomeNoticeUseCase.HomeNoticeResult>() {
                    @Override
                    public void onSuccess(HomeNoticeUseCase.HomeNoticeResult result) {
                        noticeData.postValue(result.getNotice());
                    }
                });
    }
}
