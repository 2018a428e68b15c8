/*
 * Holds one channel's headline state for a page. setChannel and switchChannel change the channel
 * directly, and loadChannel fetches the first page in the background. The headlines or the error
 * are then posted into LiveData for observers to read.
 */
package com.brisatix.rennevel.ui.main.headline.page;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.main.domain.model.HeadlineList;

import java.util.List;

import app.base.ErrorObserver;
import app.home.query.HeadlineQuery;
import async.task.TaskRunner;

/**
 * Headlines of one channel: the channel shown and the first page of its headlines.
 */
public class HeadLinePageViewModel extends ViewModel {

    /**
     * loadChannel always asks for page 1 with this many rows, so no later page is ever requested
     * here.
     */
    public static final int PAGE_SIZE = 20;

    public final MutableLiveData<String> channel = new MutableLiveData<>();
    public final MutableLiveData<List<HeadlineList.Headline>> headlines = new MutableLiveData<>();
    public final MutableLiveData<Throwable> error = new MutableLiveData<>();

    public MutableLiveData<String> getChannel() {
        return channel;
    }

    public MutableLiveData<List<HeadlineList.Headline>> getHeadlines() {
        return headlines;
    }

    public MutableLiveData<Throwable> getError() {
        return error;
    }

    /** Sets the channel without loading it. */
    public void setChannel(String category) {
        channel.setValue(category);
    }

    /** Switches to another channel: its old headlines are cleared until it is loaded. */
    public void switchChannel(String category) {
        channel.setValue(category);
        // setValue must run on the main thread; null tells observers there is nothing to show
        // until loadChannel posts the new list.
        headlines.setValue(null);
    }

    public void loadChannel(String category) {
        // The category is passed in rather than read from channel, so a load can be started for a
        // channel other than the one shown.
        TaskRunner.direct().startTask(new HeadlineQuery(), new HeadlineQuery.HeadlineRequest(1, PAGE_SIZE, category),
                new ErrorObserver<HeadlineQuery.HeadlineResult>() {
                    @Override
                    public void onSuccess(HeadlineQuery.HeadlineResult result) {
                        HeadlineList list = result.getHeadline();
                        // A result without a list posts null, the same empty state that
                        // switchChannel leaves.
                        headlines.postValue(list == null ? null : list.getRecords());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        error.postValue(throwable);
                    }
                });
    }
}
