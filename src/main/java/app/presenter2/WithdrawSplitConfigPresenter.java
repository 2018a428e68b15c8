/*
 * Fetches the merchant's withdraw split configuration and delivers it through the presenter
 * callback. request passes the Request's enabled flag to WalletApi.getMerchantWithdrawSplitConfig
 * and observes on the Android main thread. A LoadingObserver given the loading view and the data
 * view wraps each WithdrawSplitConfig in a Response2.
 */
package app.presenter2;

import com.brisatix.rennevel.data.model.finance.withdraw.WithdrawSplitConfig;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.service.api.WalletApi;

public class WithdrawSplitConfigPresenter extends BaseMvpPresenter<WithdrawSplitConfigPresenter.Request, WithdrawSplitConfigPresenter.Response2> {


    /**
     * Sole constructor, so every instance needs both a loading view and a ViewController.
     */
    public WithdrawSplitConfigPresenter(LoadingView2 loadingView2, ViewController viewController) {
        super(loadingView2, viewController);
    }

    @Override
    public void request(Request request) {
        // The enabled flag becomes the useCache parameter of the wallet call; what that value
        // selects is decided by WalletService.
        WalletApi.getInstance().getMerchantWithdrawSplitConfig(request.enabled)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<WithdrawSplitConfig>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(WithdrawSplitConfig withdrawSplitConfig) {
                        getCallback().onSuccess(new Response2(withdrawSplitConfig));
                    }
                });
    }


    public static class Request implements ApiCall.Params {
        public boolean enabled;

        public Request(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public static class Response2 implements ApiCall.Result {
        public WithdrawSplitConfig config;

        public Response2(WithdrawSplitConfig config) {
            this.config = config;
        }

        public WithdrawSplitConfig getConfig() {
            return config;
        }
    }
}
