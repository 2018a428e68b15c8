/*
 * Checks whether the merchant may change to a given bank card and turns the server's answer into
 * either a dialog or a direct result. execute sends the merchant id, card number, bank name and
 * admin cellphone, then switches on the response code. One code reports success at once, two codes
 * open their own dialogs, and every other code opens an acknowledgement dialog. Each path that
 * reports ends in a ChangeCardDialogResult whose confirmed flag tells the caller how the check
 * ended. The dialogs are built on the Context carried in the params.
 */
package app.bankcard.action;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.ui.finance.card.domain.model.AllowChangeCardResult;

import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.cache.local.UserManager;
import app.remote.api.BankCardRepository;
import app.core.navigation.router.Router;
import app.util2.StringUtils;
import app.ui.dialog.CancelDialog;
import app.ui.dialog.ConfirmDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ChangeCardDialogUseCase extends BaseMvpPresenter<ChangeCardDialogUseCase.ChangeCardDialogParams, ChangeCardDialogUseCase.ChangeCardDialogResult> {


    public ChangeCardDialogUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(ChangeCardDialogParams params) {
        // Merchant id and cellphone are read from the cached user at call time. Results are moved
        // to the main thread because three of the four branches create and show dialogs.
        BankCardRepository.getInstance().checkChangeAllowed(UserManager.getInstance().getUser().merchant.id, params.cardNo, params.bankName, UserManager.getInstance().getUser().admin.cellphone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<AllowChangeCardResult>(this, getView()) {
                    @Override
                    public void onNext(AllowChangeCardResult result) {
                        // Only code "11000" gives confirmed=true with no user action. For "11017"
                        // and "10008" the callback fires only when the user presses the positive
                        // button, and nothing in this class calls it if the user leaves the dialog
                        // another way.
                        switch (result.getCode()) {
                            case "11000":
                                getCallback().onSuccess(new ChangeCardDialogResult(result, true));
                                break;

                            case "11017":
                                showVerifyDialog(ChangeCardDialogParams.getContext(params), result);
                                break;

                            case "10008":
                                showConfirmDialog(ChangeCardDialogParams.getContext(params), result);
                                break;

                            default:
                                showKnowDialog(ChangeCardDialogParams.getContext(params), result);
                                break;
                        }
                    }
                });

    }

    /**
     * Dialog for code "10008". Pressing its positive button reports confirmed=true, the same
     * outcome as the immediate success code, and the callback runs before the dialog is dismissed.
     */
    private void showConfirmDialog(Context context, AllowChangeCardResult result) {
        CancelDialog dialog = new CancelDialog(context);
        dialog.setMessage(result.getMessage())
                .setPositiveButton("确认", new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        getCallback().onSuccess(new ChangeCardDialogResult(result, true));
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .show();
    }

    /**
     * Acknowledgement dialog for every code not matched above. Its only button reports
     * confirmed=false together with the server's result and message.
     */
    private void showKnowDialog(Context context, AllowChangeCardResult result) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        ((ConfirmDialog) dialog.setMessage(result.getMessage()))
                .setPositiveButton("我知道了", new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        getCallback().onSuccess(new ChangeCardDialogResult(result, false));
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        dialog.show();
    }

    private void showVerifyDialog(Context context, AllowChangeCardResult result) {
        CancelDialog dialog = new CancelDialog(context);
        dialog.setMessage(result.getMessage())
                .setPositiveButton("立即验证", new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // The verification URL comes from the response with its tmRedirectUrl
                        // query parameter removed, and the route is started expecting a result.
                        // The callback then reports confirmed=false because the user leaves for
                        // verification instead of confirming.
                        Router.getInstance()
                                .route(StringUtils.removeQueryParam(result.getH5_url(), "tmRedirectUrl"))
                                .startWithResult();
                        getCallback().onSuccess(new ChangeCardDialogResult(result, false));
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .show();

    }




    public static class ChangeCardDialogParams implements ApiCall.Params {
        public final Context context;
        public String cardNo;
        public String bankName;

        /**
         * The two-argument form leaves bankName null, and that null is sent to checkChangeAllowed
         * as it is.
         */
        public ChangeCardDialogParams(Context context, String cardNo) {
            this.context = context;
            this.cardNo = cardNo;
        }

        public static Context getContext(ChangeCardDialogParams params) {
            return params.context;
        }

        public ChangeCardDialogParams(Context context, String cardNo, String bankName) {
            this.context = context;
            this.cardNo = cardNo;
            this.bankName = bankName;
        }
    }

    public static class ChangeCardDialogResult implements ApiCall.Result {
        public final AllowChangeCardResult result;
        /**
         * True only for the immediate success code or the confirm dialog's button; the verify and
         * acknowledgement paths set it to false.
         */
        public final boolean confirmed;

        public ChangeCardDialogResult(AllowChangeCardResult result, boolean confirmed) {
            this.result = result;
            this.confirmed = confirmed;
        }

        public AllowChangeCardResult getResult() {
            return result;
        }

        public boolean isConfirmed() {
            return confirmed;
        }
    }


}
