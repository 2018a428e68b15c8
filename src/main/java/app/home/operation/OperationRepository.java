/*
 * Fetches marquee and open-screen data through ScrappyService, which the constructor builds from
 * the shared RetrofitClient. getInstance creates one instance on first use and returns it after
 * that. Each fetch method passes the raw service Observable through the apply method inherited
 * from RetryTransformer before returning it.
 */
package app.home.operation;

import com.brisatix.rennevel.ui.domain.ScrappyService;
import com.brisatix.rennevel.ui.domain.model.Marquee;
import com.brisatix.rennevel.ui.domain.model.OpenScreens;

import app.http3.RetrofitClient;

import app.http3.RetryTransformer;

import io.reactivex.Observable;

public final class OperationRepository extends RetryTransformer {

    public static OperationRepository instance;
    public ScrappyService scrappyService;

    public static OperationRepository getInstance() {
        // The instance is created on the first call; the constructor is also public, so other
        // instances can exist alongside this one.
        if ( instance == null ) {
            instance = new OperationRepository();
        }
        return instance;
    }

    public OperationRepository() {
        scrappyService = RetrofitClient.getInstance().create( ScrappyService.class );
    }

    public Observable<Marquee> fetchMarquee( String type ) {
        // The type string is passed to the service unchanged.
        return apply( scrappyService.getMarquee( type ) );
    }

    public Observable<OpenScreens> fetchOpenScreens() {
        return apply( scrappyService.getOpenScreenList() );
    }
}
