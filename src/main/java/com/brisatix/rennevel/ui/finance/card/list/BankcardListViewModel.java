/*
 * Holds the card list and the banner content for the list fragment as LiveData. loadBankcards and
 * loadTopBanners each start a use case through TaskRunner and post its result into the matching
 * LiveData, which the fragment observes. On failure the LiveData keeps its previous value.
 */
package com.brisatix.rennevel.ui.finance.card.list;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.service.model.Content;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;

import java.util.List;

import async.task.TaskRunner;
import app.loading.LoadingView2;
import app.bankcard.action.PromoBankListUseCase;
import app.remote.usecase.AdContentUseCase;
import app.base.ErrorObserver;

public class BankcardListViewModel extends ViewModel {

    /**
     * Has no value until the first successful load, and the fragment reacts only to posted values.
     */
    public MutableLiveData<List<BankcardManageModel.RecordsBean>> recordsLiveData = new MutableLiveData<>();
    public MutableLiveData<List<Content.Record>> contentLiveData = new MutableLiveData<>();

    public void loadBankcards(LoadingView2 loadingView) {
        TaskRunner.direct().startTask(new PromoBankListUseCase(loadingView), new PromoBankListUseCase.PromoBankListParams(), new ErrorObserver<PromoBankListUseCase.PromoBankListResult>(){

            @Override
            public void onSuccess(PromoBankListUseCase.PromoBankListResult response) {
                // postValue delivers the list on the main thread, so this callback may run on any
                // thread.
                getRecordsLiveData().postValue(response.getRecords());
            }

            @Override
            public void onError(Throwable e) {
                // Only the default error handling runs; recordsLiveData keeps its previous value.
                super.onError(e);
            }
        });
    }

    public MutableLiveData<List<BankcardManageModel.RecordsBean>> getRecordsLiveData() {
        return recordsLiveData;
    }

    public void loadTopBanners() {
        // Requests content for the banner slot key, the same key the fragment uses when it tracks
        // banner events.
        TaskRunner.direct().startTask(new AdContentUseCase(), new AdContentUseCase.Request("cardwallet_top_textlink", "app_text_link"), new ErrorObserver<AdContentUseCase.Response2>(){
            @Override
            public void onSuccess(AdContentUseCase.Response2 response) {
                // There is no onError override, so a failure gets ErrorObserver's default handling
                // and the banner stays as it was.
                getContentLiveData().postValue(response.getContent().getRecords());
            }
        });
    }

    public MutableLiveData<List<Content.Record>> getContentLiveData() {
        return contentLiveData;
    }
}
