package com.brisatix.rennevel.service.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.ui.layout.Page;

import app.base.ErrorObserver;
import app.loading.LoadingView2;
import app.presenter2.PagePresenter;
import app.ui.state.paging.ViewController;
import async.task.TaskRunner;

/**
 * Loads the page node (its modules and entries) that a settings-style screen is built from, by the
 * node id the screen was opened with.
 */
public class ModuleViewModel extends ViewModel {

    public final MutableLiveData<Page> pageLiveData = new MutableLiveData<>();
    public final MutableLiveData<Throwable> errorLiveData = new MutableLiveData<>();

    public MutableLiveData<Page> getPageLiveData() {
        return pageLiveData;
    }

    public MutableLiveData<Throwable> getErrorLiveData() {
        return errorLiveData;
    }

    public void loadModule(String id, LoadingView2 loadingView, ViewController viewController) {
        TaskRunner.direct().startTask(new PagePresenter(loadingView, viewController), new PagePresenter.Request(id),
                new ErrorObserver<PagePresenter.Response2>() {
                    @Override
                    public void onSuccess(PagePresenter.Response2 response) {
                        pageLiveData.postValue(response.getPage());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        errorLiveData.postValue(throwable);
                    }
                });
    }

    /**
     * Reloads the node after the user acted on it.
     */
    public void submit(String id, LoadingView2 loadingView, ViewController viewController) {
        loadModule(id, loadingView, viewController);
    }
}
