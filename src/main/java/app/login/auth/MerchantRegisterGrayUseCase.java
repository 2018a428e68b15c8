/*
 * Answers the merchant-registration gray switch locally. execute builds a MerchantRegisterGray
 * with enabled set to false and reports it as a success.
 */
package app.login.auth;

import com.brisatix.rennevel.ui.login.domain.model.MerchantRegisterGray;

import app.base.BaseMvpPresenter;
import app.loading.LoadingView2;
import async.task.ApiCall;

public class MerchantRegisterGrayUseCase extends BaseMvpPresenter<MerchantRegisterGrayUseCase.Request, MerchantRegisterGrayUseCase.Response2> {

    public MerchantRegisterGrayUseCase(LoadingView2 view) {
        super(view);
    }
    public MerchantRegisterGrayUseCase() {
        super();
    }

    @Override
    public void execute(Request request) {
        // 不请求接口，直接返回关闭状态
        MerchantRegisterGray gray = new MerchantRegisterGray().setEnabled(false);
        // The callback fires synchronously on the calling thread before execute returns, so
        // whatever getCallback returns at that moment receives the result at once.
        getCallback().onSuccess(new Response2(gray));
    }

    public static class Request implements ApiCall.Params {

    }

    public static class Response2 implements ApiCall.Result {
        public final MerchantRegisterGray gray;

        public Response2(MerchantRegisterGray gray) {
            this.gray = gray;
        }

        public MerchantRegisterGray getGray() {
            return gray;
        }
    }
}
