/*
 * Holds the headline channels and the last load error as LiveData; loadHeadLines runs a
 * HeadlineChannelQuery and posts its result to one or the other.
 */
package com.brisatix.rennevel.ui.main.headline;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.main.domain.model.HeadlineChannelList;

import java.util.List;

import app.base.ErrorObserver;
import app.home.query.HeadlineChannelQuery;
import async.task.TaskRunner;

/**
 * Channels of the headline tab; {@link #loadHeadLines()} fetches them again.
 */
public class HeadLineViewModel extends ViewModel {

    public final MutableLiveData<List<HeadlineChannelList.HeadlineChannel>> channels = new MutableLiveData<>();
    /**
     * A failed load sets only this, leaving channels at its last value.
     */
    public final MutableLiveData<Throwable> error = new MutableLiveData<>();

    public MutableLiveData<List<HeadlineChannelList.HeadlineChannel>> getChannels() {
        return channels;
    }

    public MutableLiveData<Throwable> getError() {
        return error;
    }

    public void loadHeadLines() {
        // postValue may be called from any thread, so these callbacks work on whichever thread the
        // task runner uses. If several posts land before the main thread runs, observers see only
        // the latest one.
        TaskRunner.direct().startTask(new HeadlineChannelQuery(), new HeadlineChannelQuery.HeadlineChannelRequest(),
                new ErrorObserver<HeadlineChannelQuery.HeadlineChannelResult>() {
                    @Override
                    public void onSuccess(HeadlineChannelQuery.HeadlineChannelResult result) {
                        channels.postValue(result.getChannels());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        error.postValue(throwable);
                    }
                });
    }
}
