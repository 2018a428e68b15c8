/*
 * Looks up pre-check data for one bank card number through the withdraw API and hands the response
 * back through the presenter callback, wrapped in a result object. The caller builds
 * AccountPreParams with the card number, calls execute, and reads the card data from
 * AccountPreResult.getAccountPre.
 */
package app.bankcard.action;

import com.brisatix.rennevel.ui.finance.withdraw.card.change.domain.BankcardAccountPre;

import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.WithdrawApi;

public class AccountPreCheckUseCase extends BaseMvpPresenter<AccountPreCheckUseCase.AccountPreParams, AccountPreCheckUseCase.AccountPreResult> {




    public AccountPreCheckUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(AccountPreParams params) {

        // The request is built from cardNo alone. Only onNext is overridden, so a failed request
        // reaches just the base observer's own error handling and the callback gets no error.
        WithdrawApi.getInstance().getBankAccountPre(params.cardNo)
                .subscribe(new LoadingObserver<BankcardAccountPre>(this, getView()) {
                    @Override
                    public void onNext(BankcardAccountPre bankcardAccountPre) {
                        getCallback().onSuccess(new AccountPreResult(bankcardAccountPre));
                    }
                });

    }



    public static class AccountPreParams implements ApiCall.Params {
        /**
         * Sent as the only request argument; nothing here checks it.
         */
        public String cardNo;

        public AccountPreParams(String cardNo) {
            this.cardNo = cardNo;
        }
    }

    public static class AccountPreResult implements ApiCall.Result {
        public BankcardAccountPre accountPre;

        public AccountPreResult(BankcardAccountPre accountPre) {
            this.accountPre = accountPre;
        }

        public BankcardAccountPre getAccountPre() {
            return accountPre;
        }
    }
}
