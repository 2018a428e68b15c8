/*
 * Fetches the most recent transaction from UsersApi and hands it to the callback inside a Result.
 * The Result's notifyPaymentReceived can then turn it into an assistant event that is stored in
 * UserManager and posted on RxBus. Params is empty, so each execute issues the same query.
 */
package app.presenter2;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.cache.local.UserManager;
import app.remote.api.UsersApi;
import app.util2.NumberUtils;
import async.task.ApiCall;
import com.brisatix.rennevel.data.model.LastTransaction;
import com.brisatix.service.push.model.PushEvent;
import com.brisatix.util.rx.RxBus;

public class LastTransactionTask extends BaseMvpPresenter<LastTransactionTask.Params, LastTransactionTask.Result> {

    @Override
    public void execute(Params params) {
        UsersApi.getInstance().queryLastTransaction().subscribe(new LoadingObserver<LastTransaction>(this, getView()) {
            @Override
            public void onNext(LastTransaction lastTransaction) {
                getCallback().onSuccess(new Result(lastTransaction));
            }
        });
    }

    public static class Params implements ApiCall.Params {
    }

    public static class Result implements ApiCall.Result {

        public LastTransaction transaction;

        public Result(LastTransaction lastTransaction) {
            super();
            this.transaction = lastTransaction;
        }

        public LastTransaction getTransaction() {
            return transaction;
        }

        public void notifyPaymentReceived() {
            // Nothing happens for a null transaction or for an original amount below 1, so
            // zero-amount records never produce a notification.
            if (transaction != null && transaction.getOriginal_amount() >= 1) {
                // The amount string goes through NumberUtils.centsStringToYuan and is joined with
                // the payway name into the notification text. The same Assistant object is saved
                // as the last collection before it is posted, so UserManager readers and RxBus
                // subscribers see one value.
                String pay_successful_string = NumberUtils.centsStringToYuan(String.valueOf(transaction.getOriginal_amount()));
                String notificationString = transaction.getPayway_name() + "成功收款" + pay_successful_string + "元";
                PushEvent.Assistant assistant = new PushEvent.Assistant(notificationString, transaction.getChannel_finish_time(), transaction.getOrder_sn());
                UserManager.getInstance().setLastCollect(assistant);
                RxBus.getDefault().post(assistant);
            }
        }
    }

}
