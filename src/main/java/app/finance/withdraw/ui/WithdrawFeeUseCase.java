/*
 * Requests the withdrawal fee for a mode and amount from FinanceRepository and passes the value to
 * the presenter callback as a WithdrawFeeResult. The repository answers with a LongResponse.
 * onNext unwraps its getResult value and stores it as the fee. No scheduler is set here, so
 * delivery follows the repository's thread.
 */
package app.finance.withdraw.ui;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;
import app.loading.LoadingView2;
import async.task.ApiCall;
import com.brisatix.rennevel.data.model.base.LongResponse;

public class WithdrawFeeUseCase extends BaseMvpPresenter<WithdrawFeeUseCase.WithdrawFeeParams, WithdrawFeeUseCase.WithdrawFeeResult> {

	public WithdrawFeeUseCase(LoadingView2 viewInterface) {
		super(viewInterface);
	}

	@Override
	public void perform(WithdrawFeeParams params) {
		FinanceRepository.getInstance().getWithdrawFee(params.withdrawMode, params.amount)
				.subscribe(new LoadingObserver<LongResponse>(this, getView()) {
					@Override
					public void onNext(LongResponse longResponse) {
						getCallback().onSuccess(new WithdrawFeeResult(longResponse.getResult()));
					}
				});
	}

	public static class WithdrawFeeParams implements ApiCall.Params {
		int withdrawMode;
		/**
		 * Sent as text; it is not parsed here.
		 */
		String amount;

		public WithdrawFeeParams(int withdrawMode, String amount) {
			this.withdrawMode = withdrawMode;
			this.amount = amount;
		}
	}

	public static class WithdrawFeeResult implements ApiCall.Result {
		/**
		 * Boxed Long, passed through exactly as LongResponse.getResult returns it.
		 */
		private final Long fee;

		public WithdrawFeeResult(Long fee) {
			this.fee = fee;
		}

		public Long getFee() {
			return fee;
		}

	}
}
