/*
 * Presenter for the change-phone screen. requestAuthCode runs an AuthCodeAction through
 * TaskRunner.direct, using the fragment's loading view. When that action succeeds, it opens the
 * auth-code page for the same number.
 */
package app.setting.changephone;

import com.brisatix.rennevel.ui.setting.phone.ChangePhoneFragment;

import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.setting.changephone.action.AuthCodeAction;
import async.task.TaskRunner;

public class ChangePhonePresenter extends ActivityPresenter<ChangePhoneFragment> {
    public ChangePhonePresenter(ChangePhoneFragment view) {
        super(view);
    }

    /**
     * The phone argument is used twice: it is wrapped in the AuthCodeRequest that is sent to the
     * server, and the success handler captures it again for navigation.
     */
    public void requestAuthCode(String phone) {
        // The loading view from getView shows progress; failures go to ErrorObserver, not
        // onSuccess.
        TaskRunner.direct()
                .startTask(new AuthCodeAction(getView().getLoadingView()),
                        new AuthCodeAction.AuthCodeRequest(phone),
                        new ErrorObserver<AuthCodeAction.AuthCodeNavigator>() {
                            @Override
                            public void onSuccess(AuthCodeAction.AuthCodeNavigator result) {
                                // The number passed on comes from the method argument, not from
                                // the result, which carries no data of its own.
                                result.openPage(phone);
                            }
                        });
    }


}
