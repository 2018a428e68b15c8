/*
 * Fetches the pop-up configuration, moves delivery to the Android main thread and reports it
 * wrapped in a PopUpConfigResult. Calling applyConfig on that result then installs it for
 * AppRatePopup.
 */
package app.complaint.usecase;

import com.brisatix.rennevel.data.model.PopUpConfig;
import com.brisatix.util.app.BaseApplication;

import java.util.List;

import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.popup.rate.AppRatePopup;
import app.complaint.service.ComplaintRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PopUpConfigPresenter extends BaseMvpPresenter<PopUpConfigPresenter.PopUpConfigRequest, PopUpConfigPresenter.PopUpConfigResult> {

    @Override
    public void execute(PopUpConfigRequest request) {
        ComplaintRepository.getInstance().fetchPopUpConfig().observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<PopUpConfig>(this, getView()) {
            @Override
            public void onNext(PopUpConfig popUpConfig) {
                PopUpConfigPresenter.this.getViewController().onSuccess(new PopUpConfigResult(popUpConfig));
            }
        });
    }

    /**
     * Carries no fields, since the config call takes no arguments.
     */
    public static class PopUpConfigRequest implements ApiCall.Params {
    }

    public static class PopUpConfigResult implements ApiCall.Result {
        public final PopUpConfig config;

        public PopUpConfigResult(PopUpConfig config) {
            this.config = config;
        }

        public PopUpConfig getConfig() {
            return config;
        }

        /**
         * Stores the config in AppRatePopup's static field and registers each page config under
         * its name; the loop is skipped when the list is null. It then preloads the global score
         * image through Glide with the application context, so the image is cached before a pop-up
         * shows it.
         */
        public void applyConfig() {
            AppRatePopup.sPopUpConfig = config;
            final List<PopUpConfig.PageConfig> pageConfigs = config.getPageConfigs();
            if (pageConfigs != null) {
                for (PopUpConfig.PageConfig pageConfig : pageConfigs) {
                    AppRatePopup.sPageConfigs.put(pageConfig.getName(), pageConfig);
                }
            }

            com.bumptech.glide.Glide.with(BaseApplication.getInstance()).load(config.getGlobalConfig().getScore_image()).preload();
        }
    }
}
