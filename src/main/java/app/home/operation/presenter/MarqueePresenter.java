/*
 * Fetches marquee records of a given type and returns them to the presenter's callback. execute
 * asks the shared OperationRepository for the type in the request and observes the result on the
 * Android main thread. onNext wraps the returned record list in a MarqueeResponse.
 * MarqueeBindPresenter runs this presenter and reads that response.
 */
package app.home.operation.presenter;

import com.brisatix.rennevel.ui.domain.model.Marquee;

import java.util.List;

import app.loading.LoadingView2;

import app.base.BaseMvpPresenter;

import app.base.LoadingObserver;

import async.task.ApiCall;

import app.home.operation.OperationRepository;

public class MarqueePresenter extends BaseMvpPresenter<MarqueePresenter.MarqueeRequest, MarqueePresenter.MarqueeResponse> {

    /**
     * String constants defined for callers; this class does not read them itself.
     */
    public static final String TYPE_0 = "0";
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
    public static final String HOMEPAGE_OPERATION = "homepage_operation";
    public static final String MY_OPERATION = "my_operation";

    public MarqueePresenter( LoadingView2 loadingView ) {
        super( loadingView );
    }

    @Override
    public void execute( final MarqueeRequest param ) {
        // Results are observed on the scheduler from io.reactivex.android.schedulers.AndroidSchedulers.mainThread(). LoadingObserver gets both
        // this presenter and the view.
        OperationRepository.getInstance().fetchMarquee( MarqueeRequest.getMarqueeType( param ) )
                .observeOn( io.reactivex.android.schedulers.AndroidSchedulers.mainThread() ).subscribe( new LoadingObserver<Marquee>( this, getView() ) {
            @Override
            public void onNext( Marquee value ) {
                // getRecords may return null, and the response keeps that null;
                // MarqueeBindPresenter handles a null list the same way as an empty one.
                MarqueePresenter.this.getCallback().onSuccess( new MarqueeResponse( value.getRecords() ) );
            }
        } );
    }

    public static class MarqueeRequest implements ApiCall.Params {
        public String marqueeType;

        public static String getMarqueeType( MarqueeRequest request ) {
            return request.marqueeType;
        }

        public MarqueeRequest( String marqueeType ) {
            this.marqueeType = marqueeType;
        }
    }

    public static class MarqueeResponse implements ApiCall.Result {

        /**
         * The constructor stores the list reference it receives, so any later change to that list
         * shows through getRecords.
         */
        public final List<Marquee.MarqueeInfo> records;

        public MarqueeResponse( List<Marquee.MarqueeInfo> records ) {
            this.records = records;
        }

        public List<Marquee.MarqueeInfo> getRecords() {
            return records;
        }
    }
}
