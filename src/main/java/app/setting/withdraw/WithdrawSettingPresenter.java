/*
 * Drives the withdraw settings screen along two paths. One sends notice-setting changes through
 * TaskRunner with UpdateNoticeSettingAction. The other reacts to WithdrawAutoEvent bus events,
 * either by asking the view model to change the withdraw mode or by resetting the fragment's
 * auto-withdraw view. The fragment and its view model are captured once in the constructor and
 * shared by both paths.
 */
package app.setting.withdraw;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.rennevel.ui.setting.withdraw.WithdrawSettingFragment;
import com.brisatix.rennevel.ui.setting.withdraw.WithdrawSettingViewModel;
import com.brisatix.rennevel.ui.setting.withdraw.domain.model.WithdrawAutoEvent;

import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.cache.local.UserManager;
import app.setting.withdraw.action.UpdateNoticeSettingAction;
import async.task.TaskRunner;

public class WithdrawSettingPresenter extends ActivityPresenter<WithdrawSettingFragment> {

    public WithdrawSettingFragment fragment;
    public WithdrawSettingViewModel viewModel;

    public WithdrawSettingPresenter(WithdrawSettingFragment fragment) {
        super(fragment);
        this.fragment = fragment;
        // The view model comes from the fragment's own provider, so it is tied to that fragment
        // rather than created here.
        this.viewModel = fragment.getViewModelProvider().get(WithdrawSettingViewModel.class);
    }

    public void updateNoticeSetting(boolean to) {
        // The merchant id is read from the cached user at call time, so the user and its admin
        // must already be present or this throws before any request starts.
        String merchantId = UserManager.getInstance().getUser().admin.merchant_id;
        TaskRunner.direct().startTask(
                new UpdateNoticeSettingAction(getView().getLoadingView()),
                new UpdateNoticeSettingAction.UpdateNoticeSettingParams(merchantId, to),
                new ErrorObserver<UpdateNoticeSettingAction.UpdateNoticeSettingResult>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors are left to ErrorObserver's default handling.
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(UpdateNoticeSettingAction.UpdateNoticeSettingResult result) {
                    }
                }
        );
    }

    /**
     * RxBus calls this when a WithdrawAutoEvent is posted, as long as this presenter is registered
     * on the bus.
     */
    @Subscribe
    public void onWithdrawAutoEvent(WithdrawAutoEvent event) {
        // A result of 1 asks the view model for mode 2 and shows the loading view. Any other
        // result, for example 0, sends no request and only calls updateAutoWithdrawView(true,
        // false).
        if (event.getResult() == 1) {
            viewModel.updateWithdrawMode(2, getView().getLoadingView());
        } else {
            fragment.updateAutoWithdrawView(true, false);
        }
    }
}
