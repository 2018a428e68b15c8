/*
 * Runs the delete-merchant-user request and reports the outcome as a Boolean LiveData that the
 * password fragment observes.
 */
package com.brisatix.rennevel.ui.setting.checkPassword;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.setting.domain.model.DeleteMerchantUserV2Request;

import app.loading.LoadingView2;
import async.task.TaskRunner;
import app.cache.local.UserManager;
import app.base.ErrorObserver;
import app.setting.merchant.delete.DeleteMerchantUserPresenter;
import app.display.ToastManager;

public class CheckPasswordViewModel extends ViewModel {

    public MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();
    
    /**
     * Sends validId and the typed password; the confirmed flag is set when the current user is a
     * group super admin.
     */
    public void deleteMerchantUser(String validId, String password, LoadingView2 loadingView) {
        DeleteMerchantUserV2Request request = new DeleteMerchantUserV2Request()
                .setValidId(validId)
                .setPassword(password);
        TaskRunner.direct().startTask(new DeleteMerchantUserPresenter(loadingView),
                new DeleteMerchantUserPresenter.DeleteParams(request).setConfirmed(UserManager.getInstance().getUser().isGroupSuperAdmin()),
                new ErrorObserver<DeleteMerchantUserPresenter.DeleteResult>() {
                    @Override
                    public void onSuccess(DeleteMerchantUserPresenter.DeleteResult result) {
                        // postValue hands the value to observers on the main thread. On false the
                        // toast appears, and the fragment then clears the field and finishes.
                        resultLiveData.postValue(result.getResult());
                        if (!result.getResult()) {
                            ToastManager.getInstance().showLong("密码错误，请重试");
                        }
                    }
                    
                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        // Errors are reported as false after super.onError runs, so the fragment
                        // treats them like a wrong password and closes.
                        resultLiveData.postValue(false);
                    }
                });
    }
    
    public MutableLiveData<Boolean> getResultLiveData() {
        return resultLiveData;
    }
}
