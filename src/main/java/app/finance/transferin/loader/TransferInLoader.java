/*
 * Requests the balance text from WithdrawApi and delivers it, wrapped in a TransferInResult, to
 * the task callback. Loading state goes through a LoadingObserver tied to the owner view kept in a
 * field. The params type carries nothing.
 */
package app.finance.transferin.loader;

import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.WithdrawApi;
import com.brisatix.rennevel.data.model.base.StringResponse;

public class TransferInLoader extends BaseMvpPresenter<TransferInLoader.TransferInParams, TransferInLoader.TransferInResult> {
    /**
     * Kept here because the constructor hands nothing to super; perform passes it to the
     * LoadingObserver.
     */
    public LoadingView2 owner;

    public TransferInLoader(LoadingView2 owner) {
        this.owner = owner;
    }

    @Override
    public void perform(TransferInParams request) {
        // The params object is not read; the call always fetches the balance text.
        WithdrawApi.getInstance().getBalanceText().subscribe(new LoadingObserver<StringResponse>(this, owner) {
            @Override
            public void onNext(StringResponse stringResponse) {
                getCallback().onSuccess(new TransferInResult(stringResponse));
            }
        });
    }

    public static class TransferInResult implements ApiCall.Result {
        public StringResponse response;

        public TransferInResult(StringResponse response) {
            this.response = response;
        }

        public StringResponse getResponse() {
            return response;
        }
    }

    public static class TransferInParams implements ApiCall.Params {
    }
}
