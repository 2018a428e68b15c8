/*
 * Sends a merchant's new notice-setting switch to WithdrawRepository and reports the response on
 * the Android main thread as an UpdateNoticeSettingResult. WithdrawSettingPresenter creates it
 * with the fragment's loading view and starts it through TaskRunner. It passes the merchant id and
 * the target boolean in UpdateNoticeSettingParams.
 */
package app.setting.withdraw.action;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.setting.withdraw.service.WithdrawRepository;
import async.task.ApiCall;
import app.loading.LoadingView2;

public class UpdateNoticeSettingAction extends BaseMvpPresenter<UpdateNoticeSettingAction.UpdateNoticeSettingParams, UpdateNoticeSettingAction.UpdateNoticeSettingResult> {

    public UpdateNoticeSettingAction(LoadingView2 view) {
        super(view);
    }

    @Override
    public void perform(UpdateNoticeSettingParams params) {
        // Both values are read from params through static getters, so params must not be null.
        WithdrawRepository.getInstance().updateNoticeSetting(UpdateNoticeSettingParams.getMerchantId(params), UpdateNoticeSettingParams.isEnabled(params))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<Object>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(Object noticeSetting) {
                        UpdateNoticeSettingAction.this.getCallback().onSuccess(new UpdateNoticeSettingAction.UpdateNoticeSettingResult(noticeSetting));
                    }
                });

    }

    /**
     * Holds the merchant id and the desired on or off state for one update call.
     */
    public static class UpdateNoticeSettingParams implements ApiCall.Params {
        public String merchantId;
        public boolean enabled;

        /**
         * The argument to becomes the enabled flag that is forwarded to the repository.
         */
        public UpdateNoticeSettingParams(String merchantId, boolean to) {
            this.merchantId = merchantId;
            this.enabled = to;
        }

        public static String getMerchantId(UpdateNoticeSettingParams params) {
            return params.merchantId;
        }

        public static boolean isEnabled(UpdateNoticeSettingParams params) {
            return params.enabled;
        }
    }

    public static class UpdateNoticeSettingResult implements ApiCall.Result {
        public Object result;

        public UpdateNoticeSettingResult(Object result) {
            this.result = result;
        }

        public Object getResult() {
            return result;
        }
    }


}
