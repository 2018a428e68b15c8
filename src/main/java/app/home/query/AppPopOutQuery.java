/*
 * Fetches one app pop-out by id from the main repository and passes it to the callback, wrapped in
 * AppPopOutResult. It extends ApiCall directly and sets no scheduler, so delivery happens on the
 * repository's emitting thread.
 */
package app.home.query;

import app.base.LoadingObserver;
import app.main.data.MainRepository;
import async.task.ApiCall;
import com.brisatix.rennevel.ui.main.domain.model.AppPopOut;

public class AppPopOutQuery extends ApiCall<AppPopOutQuery.AppPopOutRequest, AppPopOutQuery.AppPopOutResult> {
    public AppPopOutQuery() {

    }

    @Override
    public void perform(AppPopOutRequest input) {
        MainRepository.getInstance().fetchAppPopout(input.getPopOutId(input)).subscribe(new LoadingObserver<AppPopOut>(this) {
            @Override
            public void onNext(AppPopOut appPopOut) {
                getCallback().onSuccess(new AppPopOutResult(appPopOut));
            }
        });
    }

    public static class AppPopOutRequest implements ApiCall.Params {
        public String popOutId;

        public static String getPopOutId(AppPopOutRequest input) {
            return input.popOutId;
        }

        /**
         * The id is stored unchecked, so a null id goes straight to fetchAppPopout.
         */
        public AppPopOutRequest(String id) {
            popOutId = id;
        }
    }

    public static class AppPopOutResult implements ApiCall.Result {
        public final AppPopOut popOut;

        public AppPopOut getPopOut() {
            return popOut;
        }

        /**
         * Stores the pop-out reference; the field is final once set.
         */
        public AppPopOutResult(AppPopOut appPopOut) {
            popOut = appPopOut;
        }
    }
}
