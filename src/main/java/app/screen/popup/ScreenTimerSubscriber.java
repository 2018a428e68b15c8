/*
 * Observer of ScreenPopupPresenter's timer that carries the presenter and the cached ids. It
 * starts the OpenScreensPresenter request from onSubscribe, which RxJava calls when subscribe
 * runs, not when the timer emits. It routes a timer error to notifyScreens with no list.
 */
package app.screen.popup;

import java.util.List;

import app.home.operation.presenter.OpenScreensPresenter;
import async.task.TaskRunner;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ScreenTimerSubscriber implements Observer<Long> {

    public final ScreenPopupPresenter presenter;
    /**
     * A raw List that notifyScreens receives as the ids to check in order.
     */
    public final List screenIds;

    public ScreenTimerSubscriber(ScreenPopupPresenter presenter, List ids) {
        this.presenter = presenter;
        this.screenIds = ids;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // ScreenRecordsCallback gets this subscriber, so it can read the presenter and ids when
        // the response arrives.
        TaskRunner.mainThread().startTask(
                new OpenScreensPresenter(null),
                new OpenScreensPresenter.OpenScreensRequest(),
                new ScreenRecordsCallback(this));
    }

    @Override
    public void onNext(Long aLong) {
    }


    @Override
    public void onError(Throwable e) {
        ScreenPopupPresenter.notifyScreens(presenter, screenIds, null);
    }

    @Override
    public void onComplete() {

    }
}
