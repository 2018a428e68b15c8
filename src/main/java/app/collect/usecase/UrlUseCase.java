/*
 * Use case that asks the collect repository to generate a URL for the name held in the request.
 * Each string response is passed to the callback wrapped in UrlResponse, and loading and errors
 * are left to LoadingObserver.
 */
package app.collect.usecase;

import com.brisatix.rennevel.data.model.base.StringResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.collect.repository.CollectRepository;
import async.task.ApiCall;

public class UrlUseCase extends BaseMvpPresenter<UrlUseCase.UrlRequest, UrlUseCase.UrlResponse> {

    @Override
    public void execute(UrlRequest request) {
        CollectRepository.getInstance()
                .requestUrl(UrlRequest.getUrl(request))
                .subscribe(new LoadingObserver<StringResponse>(this, getView()) {
                    @Override
                    public void onNext(StringResponse response) {
                        UrlUseCase.this.getCallback().onSuccess(new UrlResponse(response));
                    }
                });
    }

    public static class UrlRequest implements ApiCall.Params {

        public final String url;

        public UrlRequest(String url) {
            this.url = url;
        }

        /**
         * Static accessor that takes the request as an argument and reads its field directly.
         */
        public static String getUrl(UrlRequest request) {
            return request.url;
        }
    }

    public static class UrlResponse implements ApiCall.Result {

        /**
         * The response is kept exactly as the repository emitted it.
         */
        public final StringResponse response;

        public UrlResponse(StringResponse response) {
            this.response = response;
        }

        public StringResponse getResponse() {
            return response;
        }
    }
}
