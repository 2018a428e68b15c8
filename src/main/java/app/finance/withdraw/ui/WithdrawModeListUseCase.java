/*
 * Loads the available withdraw modes from FinanceRepository and passes them to the presenter
 * callback as a WithdrawModeListResult. The request takes no input, so WithdrawModeListParams is
 * empty. perform subscribes once per call, sets no scheduler of its own, and passes the list on as
 * received, without copying or filtering it.
 */
package app.finance.withdraw.ui;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;
import app.loading.LoadingView2;
import async.task.ApiCall;
import com.brisatix.rennevel.data.model.finance.FinanceWithdrawMode;

import java.util.List;

public class WithdrawModeListUseCase extends BaseMvpPresenter<WithdrawModeListUseCase.WithdrawModeListParams, WithdrawModeListUseCase.WithdrawModeListResult>{

	public WithdrawModeListUseCase(LoadingView2 viewInterface) {
		super(viewInterface);
	}

	@Override
	public void perform(WithdrawModeListParams params) {
		FinanceRepository.getInstance().getWithdrawModes()
				.subscribe(new LoadingObserver<List<FinanceWithdrawMode>>(this, getView()) {
					@Override
					public void onNext(List<FinanceWithdrawMode> modes) {
						getCallback().onSuccess(new WithdrawModeListResult(modes));
					}
				});
	}

	public static class WithdrawModeListParams implements ApiCall.Params {

	}

	public static class WithdrawModeListResult implements ApiCall.Result{
		private final List<FinanceWithdrawMode> modes;

		public WithdrawModeListResult(List<FinanceWithdrawMode> modes) {
			this.modes = modes;
		}

		/**
		 * Returns the stored list reference itself.
		 */
		public List<FinanceWithdrawMode> getModes() {
			return modes;
		}
	}
}
