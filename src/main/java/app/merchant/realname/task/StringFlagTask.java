/*
 * Sends four values to RealNameApi.setManagerPassword and reports success with an empty
 * StringFlagResult, discarding the StringResponse. Callers build StringFlagParams with a code and
 * a flag, then may chain withEnabled and withExtra. perform reads all four values through the
 * static getters in a fixed order: code, flag, extra, enabled. The subscription uses a
 * LoadingObserver bound to this presenter and the view given to the constructor.
 */
package app.merchant.realname.task;

import com.brisatix.rennevel.data.model.base.StringResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.merchant.realname.RealNameApi;
import app.loading.LoadingView2;
import async.task.ApiCall;

import io.reactivex.annotations.NonNull;

public class StringFlagTask extends BaseMvpPresenter<StringFlagTask.StringFlagParams, StringFlagTask.StringFlagResult> {

    public StringFlagTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    public static class StringFlagParams implements ApiCall.Params {

        public static String getCode(StringFlagTask.StringFlagParams params) {
            return params.code;
        }

        public String code;

        public static boolean getFlag(StringFlagTask.StringFlagParams params) {
            return params.flag;
        }

        public boolean flag;

        public static String getExtra(StringFlagTask.StringFlagParams params) {
            return params.extra;
        }

        public String extra;

        public static boolean isEnabled(StringFlagTask.StringFlagParams params) {
            return params.enabled;
        }

        /**
         * Stays false unless withEnabled is called; extra likewise stays null and is passed on as
         * null.
         */
        public boolean enabled = false;

        public StringFlagParams(String code, boolean flag) {
            this.code = code;
            this.flag = flag;
        }

        /**
         * Changes and returns the same instance so calls can chain. For example, new
         * StringFlagParams(c, true).withEnabled(true).withExtra(e) yields code c, flag true,
         * enabled true and extra e.
         */
        public StringFlagParams withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public StringFlagParams withExtra(String extra) {
            this.extra = extra;
            return this;
        }
    }

    public static class StringFlagResult implements ApiCall.Result {

        public StringFlagResult() {
        }
    }

    @Override
    public void perform(StringFlagParams params) {

        RealNameApi.getInstance().setManagerPassword(
    StringFlagParams.getCode(params),
    StringFlagParams.getFlag(params),
    StringFlagParams.getExtra(params),
    StringFlagParams.isEnabled(params)).subscribe(new LoadingObserver<StringResponse>(this, getView()) {
            @Override
            public void onNext(@NonNull StringResponse stringResponse) {
                // The response body is ignored; the caller learns only that a value arrived.
                getCallback().onSuccess(new StringFlagResult());
            }
        });
    }
}
