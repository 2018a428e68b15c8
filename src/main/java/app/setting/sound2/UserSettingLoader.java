/*
 * Reads the current UserSetting from SoundRepository.getUserSettings and returns it unchanged in a
 * UserSettingResult. PackSoundLoader writes settings through setUserSettings on the same
 * repository.
 */
package app.setting.sound2;

import com.brisatix.rennevel.data.model.UserSetting;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.sound.repository.SoundRepository;

public class UserSettingLoader extends BaseMvpPresenter<UserSettingLoader.UserSettingRequest, UserSettingLoader.UserSettingResult> {


    public UserSettingLoader(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void perform(UserSettingRequest request) {
        SoundRepository.getInstance().getUserSettings()
                .subscribe(new LoadingObserver<UserSetting>(this,getView()) {
                    @Override
                    public void onNext(UserSetting setting) {
                        // Delivered on the thread the repository emits on, since no observeOn is
                        // applied.
                        getCallback().onSuccess(new UserSettingResult(setting));
                    }
                });
    }



    /**
     * Empty; perform takes no input.
     */
    public static class UserSettingRequest implements async.task.ApiCall.Params {

    }
    public static class UserSettingResult implements async.task.ApiCall.Result {
        private UserSetting setting;

        public UserSettingResult(UserSetting setting) {
            this.setting = setting;
        }

        public UserSetting getSetting() {
            return setting;
        }
    }
}
