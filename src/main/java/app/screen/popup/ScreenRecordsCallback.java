/*
 * Receives the open-screens response requested by ScreenTimerSubscriber. It passes the records to
 * ScreenPopupPresenter.notifyScreens with that subscriber's presenter and ids, or passes no list
 * when the request fails.
 */
package app.screen.popup;

import app.base.ErrorObserver;
import app.home.operation.presenter.OpenScreensPresenter;

public class ScreenRecordsCallback extends ErrorObserver<OpenScreensPresenter.OpenScreensResponse> {

    public final ScreenTimerSubscriber subscriber;

    public ScreenRecordsCallback(ScreenTimerSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(OpenScreensPresenter.OpenScreensResponse response) {
        // Dereferences getScreens(), so the response must carry a screens object.
        ScreenPopupPresenter.notifyScreens(subscriber.presenter, subscriber.screenIds, response.getScreens().getRecords());
    }

    @Override
    public void onError(Throwable e) {
        ScreenPopupPresenter.notifyScreens(subscriber.presenter, subscriber.screenIds, null);
    }
}
