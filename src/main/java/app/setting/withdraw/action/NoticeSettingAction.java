/*
 * Fetches the notice setting for one merchant. perform reads the merchant id from
 * NoticeSettingParams, asks WithdrawRepository for the setting, switches to the Android main
 * thread, and hands each NoticeSetting to the callback wrapped in NoticeSettingResult.
 * LoadingObserver is built from this action, its loading view and its data view, and it covers the
 * stream's other events.
 */
package app.setting.withdraw.action;

import com.brisatix.rennevel.data.model.NoticeSetting;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.setting.withdraw.service.WithdrawRepository;
import async.task.ApiCall;
import app.loading.LoadingView2;

public class NoticeSettingAction extends BaseMvpPresenter<NoticeSettingAction.NoticeSettingParams, NoticeSettingAction.NoticeSettingResult> {

    public NoticeSettingAction(LoadingView2 view) {
        super(view);
    }

    @Override
    public void perform(NoticeSettingParams params) {
        // The static getter reads the field directly, so a null params throws here before any
        // request is made.
        WithdrawRepository.getInstance().getNoticeSetting(NoticeSettingParams.getMerchantId(params))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<NoticeSetting>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(NoticeSetting noticeSetting) {
                        NoticeSettingAction.this.getCallback().onSuccess(new NoticeSettingResult(noticeSetting));
                    }
                });

    }

    /**
     * Carries the merchant id that scopes the query. The id is passed to the repository without
     * any check, null included.
     */
    public static class NoticeSettingParams implements ApiCall.Params {
        public String merchantId;

        public NoticeSettingParams(String merchantId) {
            this.merchantId = merchantId;
        }

        public static String getMerchantId(NoticeSettingParams params) {
            return params.merchantId;
        }
    }

    public static class NoticeSettingResult implements ApiCall.Result {
        public NoticeSetting result;

        public NoticeSettingResult(NoticeSetting result) {
            this.result = result;
        }

        public NoticeSetting getResult() {
            return result;
        }
    }
}
