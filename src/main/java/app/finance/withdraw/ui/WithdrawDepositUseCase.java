/*
 * Submits a withdrawal for a mode and amount through FinanceRepository.submitWithdraw and passes
 * the reply to the presenter callback as a WithdrawDepositResponse. perform subscribes once per
 * call and sets no scheduler of its own. onNext only wraps the WithdrawDepositResult and does not
 * inspect it.
 */
package app.finance.withdraw.ui;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;
import app.loading.LoadingView2;
import async.task.ApiCall;
import com.brisatix.rennevel.ui.finance.domain.model.WithdrawDepositResult;

public class WithdrawDepositUseCase extends BaseMvpPresenter<WithdrawDepositUseCase.WithdrawDepositParams, WithdrawDepositUseCase.WithdrawDepositResponse> {

	public WithdrawDepositUseCase(LoadingView2 viewInterface) {
		super(viewInterface);
	}

	@Override
	public void perform(WithdrawDepositParams params) {
		FinanceRepository.getInstance().submitWithdraw(params.withdrawMode, params.amount)
				.subscribe(new LoadingObserver<WithdrawDepositResult>(this, getView()) {
					@Override
					public void onNext(WithdrawDepositResult withdrawDepositResult) {

						getCallback().onSuccess(new WithdrawDepositResponse(withdrawDepositResult));
					}

				});
	}

	public static class WithdrawDepositParams implements ApiCall.Params {
		int withdrawMode;
		/**
		 * Held as a long, unlike the String amounts sent by the fee and allow use cases.
		 */
		long amount;

		public WithdrawDepositParams(int withdrawMode, long amount) {
			this.withdrawMode = withdrawMode;
			this.amount = amount;
		}
	}

	/**
	 * Wraps the domain WithdrawDepositResult unchanged; getResult returns it as it was received.
	 */
	public static class WithdrawDepositResponse implements ApiCall.Result {
		private final WithdrawDepositResult result;

		public WithdrawDepositResponse(WithdrawDepositResult result) {
			this.result = result;
		}

		public WithdrawDepositResult getResult() {
			return result;
		}
	}
}
