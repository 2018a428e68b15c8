/*
 * A task that submits a login phone-number change through ResetLoginPasswordRemote. It reports an
 * empty ChangeCellphoneResult to its callback once a BooleanResponse item arrives. execute pulls
 * five strings from ChangeCellphoneParams through its static accessors. It then subscribes with a
 * LoadingObserver bound to this task and its view, and signals success from onNext.
 */
package app.setting.password.resetlogin.service.usecase;

import com.brisatix.rennevel.data.model.base.BooleanResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.setting.password.resetlogin.service.ResetLoginPasswordRemote;
import async.task.ApiCall;

public class ChangeCellphoneUseCase extends BaseMvpPresenter<ChangeCellphoneUseCase.ChangeCellphoneParams, ChangeCellphoneUseCase.ChangeCellphoneResult> {

    public ChangeCellphoneUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(ChangeCellphoneParams params) {
        // The accessors are called in the constructor's argument order. Subscribing starts the
        // request, and because only onNext is overridden, errors take LoadingObserver's inherited
        // handling.
        ResetLoginPasswordRemote.getInstance().changeCellphone(ChangeCellphoneParams.getPassword(params), ChangeCellphoneParams.getNewCellphone(params),
                ChangeCellphoneParams.getAuthCode(params), ChangeCellphoneParams.getOriginalCellphone(params), ChangeCellphoneParams.getOriginalAuthCode(params)).subscribe(new LoadingObserver<BooleanResponse>(this, getView()) {
            @Override
            public void onNext(BooleanResponse model) {
                // The BooleanResponse is ignored; any item that reaches onNext is reported as
                // success, with no data attached.
                getCallback().onSuccess(new ChangeCellphoneResult());
            }

        });
    }

    /**
     * An empty marker type that only signals success through the callback.
     */
    public static class ChangeCellphoneResult implements ApiCall.Result {
    }

    /**
     * Immutable holder for five values set once in the constructor. The fields declare the
     * original code before the original number, while the constructor and accessors take the
     * number first.
     */
    public static class ChangeCellphoneParams implements ApiCall.Params {
        public final String password;
        public final String newCellphone;
        public final String authCode;
        public final String originalAuthCode;
        public final String originalCellphone;

        /**
         * The last two parameters are the original number and then its code, which is the reverse
         * of the field declaration order, so callers must follow this signature.
         */
        public ChangeCellphoneParams(String password, String newCellphone, String authCode,
                                     String originalCellphone,String originalAuthCode) {
            this.password = password;
            this.newCellphone = newCellphone;
            this.authCode = authCode;
            this.originalAuthCode = originalAuthCode;
            this.originalCellphone = originalCellphone;
        }

        /**
         * Like every static accessor here, this takes the params object explicitly and throws
         * NullPointerException if it is null.
         */
        public static String getAuthCode(ChangeCellphoneParams params) {
            return params.authCode;
        }

        public static String getNewCellphone(ChangeCellphoneParams params) {
            return params.newCellphone;
        }

        public static String getPassword(ChangeCellphoneParams params) {
            return params.password;
        }

        public static String getOriginalAuthCode(ChangeCellphoneParams params) {
            return params.originalAuthCode;
        }

        public static String getOriginalCellphone(ChangeCellphoneParams params) {
            return params.originalCellphone;
        }
    }

}
