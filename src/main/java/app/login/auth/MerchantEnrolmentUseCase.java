/*
 * Queries a merchant's enrolment status by name, shop code and phone. execute reads the three
 * strings out of Request and passes them positionally to LoginApi.queryMerchantEnrolment. It then
 * delivers the MerchantEnrolment on the main thread to the callback in Response2. The Request
 * fields are public and mutable, so any change made before execute is what gets sent.
 */
package app.login.auth;

import com.brisatix.rennevel.ui.login.domain.model.MerchantEnrolment;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.login.remote.LoginApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import async.task.ApiCall;

public class MerchantEnrolmentUseCase extends BaseMvpPresenter<MerchantEnrolmentUseCase.Request, MerchantEnrolmentUseCase.Response2> {

    public MerchantEnrolmentUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(Request request) {
        // Order matters: LoginApi names these parameters user, safeCode and phone, so shopCode
        // lands in safeCode. All three are String, so swapping arguments would send the wrong
        // field without any compile error.
        String name = Request.getName(request);
        String shopCode = Request.getShopCode(request);
        String phone = Request.getPhone(request);
        LoginApi.getInstance().queryMerchantEnrolment(name, shopCode, phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<MerchantEnrolment>(this, getView()) {
                    @Override
                    public void onNext(MerchantEnrolment result) {
                        getCallback().onSuccess(new Response2(result));
                    }
                });
    }

    public static class Request implements ApiCall.Params {
        public String name;

        public String shopCode;

        public String phone;

        /**
         * Nothing is validated here; null or empty values are stored as given and forwarded to the
         * query.
         */
        public Request(String name, String shopCode, String phone) {
            this.name = name;
            this.shopCode = shopCode;
            this.phone = phone;
        }

        public static String getName(Request request) {
            return request.name;
        }

        public static String getShopCode(Request request) {
            return request.shopCode;
        }

        public static String getPhone(Request request) {
            return request.phone;
        }
    }

    public static class Response2 implements ApiCall.Result {
        public final MerchantEnrolment enrolment;

        public Response2(MerchantEnrolment enrolment) {
            this.enrolment = enrolment;
        }

        public MerchantEnrolment getEnrolment() {
            return enrolment;
        }
    }
}
