/*
 * Asks the debug repository for a token for a phone number, sending a new default-constructed
 * SugarLoginRequest body each time. It reports an empty SugarLoginResult when a response arrives.
 * The FinanceModule response is not read, so only success or failure reaches the caller.
 */
package app.remote.usecase;

import com.brisatix.rennevel.http.model.SugarLoginRequest;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.model.FinanceModule;
import app.remote.api.DebugRepository;
import async.task.ApiCall;

public class SugarLogin extends BaseMvpPresenter<SugarLogin.SugarLoginRequest2, SugarLogin.SugarLoginResult> {

    public SugarLogin() {

    }

    @Override
    public void execute(SugarLoginRequest2 sugarLoginRequest) {

        DebugRepository.getInstance().getToken(sugarLoginRequest.getPhone(), new SugarLoginRequest())
                .subscribe(new LoadingObserver<FinanceModule>(this) {
                    @Override
                    public void onNext(FinanceModule module) {
                        SugarLogin.this.getUseCaseCallback().onSuccess(new SugarLoginResult());
                    }

                    // On failure the error is passed to the base observer's error handling.
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
    }

    public static class SugarLoginResult implements ApiCall.Result {
    }

    /**
     * This type is distinct from the imported SugarLoginRequest model, because a nested class with
     * that name would shadow the import used as the request body in execute.
     */
    public static class SugarLoginRequest2 implements ApiCall.Params {
        private String phone;

        public SugarLoginRequest2(String phone) {
            this.phone = phone;
        }

        public String getPhone() {
            return phone;
        }
    }
}
