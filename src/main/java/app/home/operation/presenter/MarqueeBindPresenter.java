/*
 * Loads marquee records for a key and binds them into a MarqueeView, or hides the view when none
 * are available. execute runs a MarqueePresenter through TaskRunner.direct(), giving it this
 * presenter's view as its loading view and the request key as the marquee type. Success and error
 * both go through onResult into applyResult; an error is passed as a null response. The key is
 * used twice: once as the marquee type to fetch and once as an argument to bindRecords.
 */
package app.home.operation.presenter;

import android.view.View;

import com.brisatix.rennevel.ui.domain.model.Marquee;
import com.brisatix.rennevel.widget.marquee.MarqueeView;

import java.util.List;

import app.base.BaseMvpPresenter;

import app.base.ErrorObserver;

import app.loading.LoadingView2;

import async.task.ApiCall;

import async.task.TaskRunner;

public class MarqueeBindPresenter extends BaseMvpPresenter<MarqueeBindPresenter.MarqueeBindRequest, MarqueeBindPresenter.MarqueeVisibilityResponse> {

    public MarqueeBindPresenter( LoadingView2 loadingView ) {
        super( loadingView );
    }

    @Override
    public void execute( MarqueeBindRequest param ) {
        TaskRunner.direct().startTask( new MarqueePresenter( getView() ), new MarqueePresenter.MarqueeRequest( MarqueeBindRequest.getKey( param ) ), new ErrorObserver<MarqueePresenter.MarqueeResponse>() {
            @Override
            public void onSuccess( MarqueePresenter.MarqueeResponse value ) {
                MarqueeBindPresenter.onResult( MarqueeBindPresenter.this,  param, value );
            }

            @Override
            public void onError( Throwable throwable ) {
                MarqueeBindPresenter.onResult( MarqueeBindPresenter.this, param,null );
            }
        } );
    }

    public static void onResult( MarqueeBindPresenter presenter, MarqueeBindPresenter.MarqueeBindRequest param, MarqueePresenter.MarqueeResponse response ) {
        presenter.applyResult( param, response );
    }

    private void applyResult( MarqueeBindPresenter.MarqueeBindRequest param, MarqueePresenter.MarqueeResponse response ) {
        // A failed fetch reports visible false to the callback and then hides the view.
        if ( response == null ) {
            getCallback().onSuccess( new MarqueeVisibilityResponse( false ) );
            MarqueeBindRequest.getMarqueeView( param ).setVisibility( View.GONE );
            return;
        }
        List<Marquee.MarqueeInfo> list = response.getRecords();
        // A null records list counts as empty, because MarqueePresenter wraps whatever list the
        // server returned, null included.
        if ( list != null && list.size() > 0 ) {
            // On this path applyResult sends nothing to the callback itself; the callback is
            // passed to bindRecords instead.
            MarqueeBindRequest.getMarqueeView( param ).bindRecords( list, MarqueeBindRequest.getKey( param ), getCallback() );
        } else {
            getCallback().onSuccess( new MarqueeVisibilityResponse( false ) );
            MarqueeBindRequest.getMarqueeView( param ).setVisibility( View.GONE );
        }
    }

    public static class MarqueeBindRequest implements ApiCall.Params {

        public String key;
        public MarqueeView marqueeView;

        public static String getKey( MarqueeBindRequest request ) {
            return request.key;
        }

        public static MarqueeView getMarqueeView( MarqueeBindRequest request ) {
            return request.marqueeView;
        }

        public MarqueeBindRequest( String key, MarqueeView marqueeView ) {
            this.key = key;
            this.marqueeView = marqueeView;
        }
    }

    /**
     * The constructor always overwrites the false default.
     */
    public static class MarqueeVisibilityResponse implements ApiCall.Result {
        public boolean visible = false;

        public MarqueeVisibilityResponse( boolean visible ) {
            this.visible = visible;
        }

        public boolean isVisible() {
            return visible;
        }
    }
}
