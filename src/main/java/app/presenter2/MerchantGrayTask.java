/*
 * Sends the merchant type from Params to GrayApi.merchantGrayQuery. On the main thread, it
 * delivers the returned MerchantGrayInfo to the callback inside a Result.
 */
package app.presenter2;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.service.api.GrayApi;
import async.task.ApiCall;
import com.brisatix.rennevel.service.model.MerchantGrayInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MerchantGrayTask extends BaseMvpPresenter<MerchantGrayTask.Params, MerchantGrayTask.Result> {

    @Override
    public void execute(Params params) {
        // The LoadingObserver is given the task and its loading view but no data view.
        GrayApi.getInstance().merchantGrayQuery(Params.getMerchantType(params)).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<MerchantGrayInfo>(this, getView()) {
            @Override
            public void onNext(MerchantGrayInfo grayInfo) {
                getCallback().onSuccess(new Result(grayInfo));
            }
        });
    }

    public static class Result implements ApiCall.Result {

        public final MerchantGrayInfo grayInfo;

        public Result(MerchantGrayInfo grayInfo) {
            this.grayInfo = grayInfo;
        }

        public MerchantGrayInfo getGrayInfo() {
            return grayInfo;
        }
    }

    public static class Params implements ApiCall.Params {

        /**
         * Sent unchanged as the query argument. No range check is done here.
         */
        public int merchantType;

        public Params(int type) {
            this.merchantType = type;
        }


        public static int getMerchantType(Params params) {
            return params.merchantType;
        }
    }

}
