/*
 * Asks FinanceRepository whether a withdrawal of a given amount and mode is allowed, and hands the
 * AllowWithdraw answer to the presenter callback wrapped in AllowWithdrawResult. Each perform call
 * makes one subscription, moves delivery to the Android main thread, and builds the result in
 * onNext.
 */
package app.finance.withdraw.ui;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.FinanceRepository;
import async.task.ApiCall;
import com.brisatix.rennevel.http.model.AllowWithdraw;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AllowWithdrawUseCase extends BaseMvpPresenter<AllowWithdrawUseCase.AllowWithdrawParams, AllowWithdrawUseCase.AllowWithdrawResult> {
	public AllowWithdrawUseCase(LoadingView2 viewInterface) {
		super(viewInterface);
	}

	@Override
	public void perform(AllowWithdrawParams params) {
		// The repository takes the mode first and the amount second, the reverse of the
		// AllowWithdrawParams constructor order.
		FinanceRepository.getInstance().checkWithdrawAllow(params.withdrawMode, params.amount)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LoadingObserver<AllowWithdraw>(this, getView(), getDataView()) {
					@Override
					public void onNext(AllowWithdraw allowWithdraw) {
						getCallback().onSuccess(new AllowWithdrawResult(allowWithdraw));
					}
				});

	}

	public static class AllowWithdrawParams implements ApiCall.Params {
		private String amount;
		private int withdrawMode;

		/**
		 * The amount is kept as the caller's text and is not parsed.
		 */
		public AllowWithdrawParams(String amount, int withdrawMode) {
			this.amount = amount;
			this.withdrawMode = withdrawMode;
		}
	}

	public static class AllowWithdrawResult implements ApiCall.Result {
		AllowWithdraw mResult;

		public AllowWithdrawResult(AllowWithdraw allowWithdraw) {
			this.mResult = allowWithdraw;
		}

		public AllowWithdraw getResult() {
			return mResult;
		}
	}
}
