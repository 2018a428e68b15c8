package com.brisatix.rennevel.widget.map;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.widget.map.domain.model.AddressInfo;

import java.util.List;

import app.base.ErrorObserver;
import app.loading.LoadingView2;
import app.map.poisearch.PoiSearchPresenter;
import app.ui.state.paging.ViewController;
import async.task.TaskRunner;

/**
 * State of the simplified map address search: the keyword and city searched for and the addresses
 * found (one page per search).
 */
public class AbbrMapViewModel extends ViewModel {

    public MutableLiveData<String> keyword = new MutableLiveData<>();
    public MutableLiveData<String> city = new MutableLiveData<>();
    public MutableLiveData<List<AddressInfo>> addresses = new MutableLiveData<>();

    /** Searches POIs for the current keyword in the current city, one page at a time. */
    public void searchPoi(LoadingView2 loadingView, ViewController viewController, Context context,
                          int pageSize, int pageNum) {
        String key = keyword.getValue() != null ? keyword.getValue() : "";
        String cityName = city.getValue() != null ? city.getValue() : "";
        TaskRunner.direct().startTask(new PoiSearchPresenter(loadingView, viewController, context),
                new PoiSearchPresenter.PoiSearchRequest(key, cityName, pageSize, pageNum),
                new ErrorObserver<PoiSearchPresenter.AddressListResult>() {
                    @Override
                    public void onSuccess(PoiSearchPresenter.AddressListResult result) {
                        addresses.postValue(result.getAddresses());
                    }
                });
    }

    public MutableLiveData<String> getKeyword() {
        return keyword;
    }

    public MutableLiveData<String> getCity() {
        return city;
    }

    public MutableLiveData<List<AddressInfo>> getAddresses() {
        return addresses;
    }
}
