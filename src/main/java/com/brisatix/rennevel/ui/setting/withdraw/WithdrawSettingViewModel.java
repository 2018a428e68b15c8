package com.brisatix.rennevel.ui.setting.withdraw;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.data.model.UserInfo;
import com.brisatix.rennevel.data.model.WithdrawModeChangeRequest;

import app.base.ErrorObserver;
import app.cache.local.UserManager;
import app.loading.LoadingView2;
import app.setting.withdraw.action.WithdrawModeChangeAction;
import async.task.TaskRunner;

/**
 * The withdraw settings' withdraw mode: a change is sent for the signed-in admin's merchant, as
 * the withdraw page sends it (platform and remark "APP", the admin as operator).
 */
public class WithdrawSettingViewModel extends ViewModel {

    /** The withdraw mode the server took last. */
    public final MutableLiveData<Integer> withdrawMode = new MutableLiveData<>();

    public void updateWithdrawMode(int mode, LoadingView2 loadingView) {
        UserInfo admin = UserManager.getInstance().getUser().getAdmin();
        WithdrawModeChangeRequest request = new WithdrawModeChangeRequest()
                .setMerchant_id(admin.merchant_id)
                .setOperator(admin.getCellphone())
                .setOperator_id(admin.getId())
                .setPlatform("APP")
                .setWithdraw_mode(mode)
                .setRemark("APP");
        TaskRunner.direct().startTask(new WithdrawModeChangeAction(loadingView),
                new WithdrawModeChangeAction.WithdrawModeChangeParams(request),
                new ErrorObserver<WithdrawModeChangeAction.WithdrawModeChangeResult>() {
                    @Override
                    public void onSuccess(WithdrawModeChangeAction.WithdrawModeChangeResult result) {
                        withdrawMode.setValue(mode);
                    }
                });
    }
}
