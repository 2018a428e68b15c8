/*
 * Fetches the open-screen list and returns it to the presenter's callback. execute takes the
 * Observable from the shared OperationRepository, observes it on the Android main thread, and
 * wraps each emitted OpenScreens in an OpenScreensResponse. Unlike MarqueePresenter, the
 * LoadingObserver here receives only the presenter and not the view.
 */
package app.home.operation.presenter;

import com.brisatix.rennevel.ui.domain.model.OpenScreens;

import app.loading.LoadingView2;

import app.base.BaseMvpPresenter;

import app.base.LoadingObserver;

import async.task.ApiCall;

import app.home.operation.OperationRepository;

public class OpenScreensPresenter extends BaseMvpPresenter<OpenScreensPresenter.OpenScreensRequest, OpenScreensPresenter.OpenScreensResponse> {

    public OpenScreensPresenter( LoadingView2 loadingView ) {
        super( loadingView );
    }

    @Override
    public void execute( OpenScreensPresenter.OpenScreensRequest param ) {
        OperationRepository.getInstance().fetchOpenScreens()
                .observeOn( io.reactivex.android.schedulers.AndroidSchedulers.mainThread() ).subscribe( new LoadingObserver<OpenScreens>( this ) {
            @Override
            public void onNext( OpenScreens openScreens ) {
                OpenScreensPresenter.this.getCallback().onSuccess( new OpenScreensResponse( openScreens ) );
            }
        } );
    }

    /**
     * The request has no fields, so every execution fetches the same list.
     */
    public static class OpenScreensRequest implements ApiCall.Params {
    }

    public static class OpenScreensResponse implements ApiCall.Result {

        public final OpenScreens screens;

        /**
         * Holds the emitted OpenScreens object as received, without copying or validating it.
         */
        public OpenScreensResponse( OpenScreens screens ) {
            this.screens = screens;
        }

        public OpenScreens getScreens() {
            return screens;
        }
    }
}
