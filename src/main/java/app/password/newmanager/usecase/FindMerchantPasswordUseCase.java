/*
 * Use case for the merchant manager password recovery request. execute() reads three strings from
 * the params through static getters and hands them to the shared repository's
 * findMerchantPassword. It subscribes with a LoadingObserver bound to this presenter and its view,
 * and reports each emitted response to the callback as an empty FindMerchantPasswordResponse.
 */
package app.password.newmanager.usecase;

import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.password.newmanager.repository.ManagerPasswordRepository;

public class FindMerchantPasswordUseCase extends BaseMvpPresenter<FindMerchantPasswordUseCase.FindMerchantPasswordParams, FindMerchantPasswordUseCase.FindMerchantPasswordResponse> {

    public FindMerchantPasswordUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(FindMerchantPasswordParams params) {
        // The three values go to the repository by position, so their order here decides which
        // server parameter each one fills.
        ManagerPasswordRepository.getInstance()
            .findMerchantPassword(FindMerchantPasswordParams.getUsername(params),
                FindMerchantPasswordParams.getPassword(params),
                FindMerchantPasswordParams.getCode(params))
            .subscribe(new LoadingObserver<Object>(this, getView()) {
                @Override
                public void onNext(Object response) {
                    // The reply body is discarded; getCallback() is read when the response
                    // arrives.
                    FindMerchantPasswordUseCase.this.getCallback().onSuccess(new FindMerchantPasswordResponse());
                }
            });
    }

    /**
     * Immutable triple whose fields are set once in the constructor.
     */
    public static class FindMerchantPasswordParams implements ApiCall.Params {
        public final String username;
        public final String password;
        public final String code;

        public FindMerchantPasswordParams(String username, String password, String code) {
            this.username = username;
            this.password = password;
            this.code = code;
        }

        public static String getUsername(FindMerchantPasswordParams params) {
            return params.username;
        }

        public static String getPassword(FindMerchantPasswordParams params) {
            return params.password;
        }

        public static String getCode(FindMerchantPasswordParams params) {
            return params.code;
        }
    }

    public static class FindMerchantPasswordResponse implements ApiCall.Result {

    }
}
