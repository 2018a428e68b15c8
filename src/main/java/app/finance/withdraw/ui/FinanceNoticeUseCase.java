/*
 * Fetches the rollout notice rule from FinanceRepository and passes it to the presenter callback
 * as a FinanceNoticeResult. The request takes no input, so FinanceNoticeParams is empty. No
 * scheduler is set here, so onNext runs on whatever thread the repository's observable emits on.
 */
package app.finance.withdraw.ui;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;
import app.loading.LoadingView2;
import async.task.ApiCall;
import com.brisatix.rennevel.data.model.finance.FinanceNotice;

public class FinanceNoticeUseCase extends BaseMvpPresenter<FinanceNoticeUseCase.FinanceNoticeParams, FinanceNoticeUseCase.FinanceNoticeResult> {

	public FinanceNoticeUseCase(LoadingView2 viewInterface) {
		super(viewInterface);
	}

	@Override
	public void perform(FinanceNoticeParams params) {
		// Each perform call starts a new subscription, and the observer gets this presenter and
		// its view.
		FinanceRepository.getInstance().getRolloutNoticeRule().subscribe(new LoadingObserver<FinanceNotice>(this, getView()) {
			@Override
			public void onNext(FinanceNotice financeNotice) {
				getCallback().onSuccess(new FinanceNoticeResult(financeNotice));
			}
		});
	}

	public static class FinanceNoticeParams implements ApiCall.Params {

	}

	public static class FinanceNoticeResult implements ApiCall.Result {
		private final FinanceNotice mNotice;

		public FinanceNoticeResult(FinanceNotice notice) {
			this.mNotice = notice;
		}

		public FinanceNotice getNotice() {
			return mNotice;
		}
	}
}
