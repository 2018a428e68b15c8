/*
 * Makes the same getWithdrawFee request as WithdrawFeeUseCase and differs only in wrapping the
 * value in a WithdrawMinFeeResult. perform subscribes once per call, sets no scheduler, and
 * unwraps the LongResponse in onNext.
 */
package app.finance.withdraw.ui;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;
import app.loading.LoadingView2;
import async.task.ApiCall;
import com.brisatix.rennevel.data.model.base.LongResponse;

public class WithdrawMinFeeUseCase extends BaseMvpPresenter<WithdrawMinFeeUseCase.WithdrawMinFeeParams, WithdrawMinFeeUseCase.WithdrawMinFeeResult> {
	/**
	 * Passes no LoadingView2 to the superclass; the constructor below it takes one.
	 */
	public WithdrawMinFeeUseCase() {
	}

	@Override
	public void perform(WithdrawMinFeeParams params) {
		FinanceRepository.getInstance().getWithdrawFee(params.withdrawMode, params.amount)
				.subscribe(new LoadingObserver<LongResponse>(this, getView()) {
					@Override
					public void onNext(LongResponse longResponse) {
						getCallback().onSuccess(new WithdrawMinFeeResult(longResponse.getResult()));
					}
				});
	}

	public WithdrawMinFeeUseCase(LoadingView2 viewInterface) {
		super(viewInterface);
	}

	public static class WithdrawMinFeeParams implements ApiCall.Params {
		int withdrawMode;
		String amount;

		public WithdrawMinFeeParams(int withdrawMode, String amount) {
			this.withdrawMode = withdrawMode;
			this.amount = amount;
		}
	}

	public static class WithdrawMinFeeResult implements ApiCall.Result {
		private final Long fee;

		public WithdrawMinFeeResult(Long fee) {
			this.fee = fee;
		}

		public Long getFee() {
			return fee;
		}

	}
}
