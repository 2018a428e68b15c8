/*
 * Fetches the maximum withdrawable money for one withdraw mode and passes the FinanceMaxMoney
 * reply to the presenter callback inside a MaxMoneyResult. Only the mode is sent. perform
 * subscribes anew on each call and sets no scheduler of its own.
 */
package app.finance.withdraw.ui;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;
import app.loading.LoadingView2;
import async.task.ApiCall;
import com.brisatix.rennevel.data.model.finance.FinanceMaxMoney;

public class MaxMoneyUseCase extends BaseMvpPresenter<MaxMoneyUseCase.MaxMoneyParams, MaxMoneyUseCase.MaxMoneyResult> {

	public MaxMoneyUseCase(LoadingView2 viewInterface) {
		super(viewInterface);
	}

	@Override
	public void perform(MaxMoneyParams params) {
		FinanceRepository.getInstance().getWithdrawMaxMoney(params.withdrawMode)
				.subscribe(new LoadingObserver<FinanceMaxMoney>(this, getView()) {
					@Override
					public void onNext(FinanceMaxMoney financeMaxMoney) {
						getCallback().onSuccess(new MaxMoneyResult(financeMaxMoney));
					}
				});
	}

	public static class MaxMoneyParams implements ApiCall.Params {
		/**
		 * Package-private so that perform can read it directly.
		 */
		int withdrawMode;

		public MaxMoneyParams(int withdrawMode) {
			this.withdrawMode = withdrawMode;
		}
	}

	/**
	 * Immutable wrapper; getMaxMoney returns the repository object as it was received.
	 */
	public static class MaxMoneyResult implements ApiCall.Result {
		private final FinanceMaxMoney maxMoney;

		public MaxMoneyResult(FinanceMaxMoney maxMoney) {
			this.maxMoney = maxMoney;
		}

		public FinanceMaxMoney getMaxMoney() {
			return maxMoney;
		}

	}
}
