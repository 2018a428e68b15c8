/*
 * Runs when the withdraw redirect page has been reached: it finishes the presenter's host
 * activity, then posts a PageKeyHolder on the default RxBus two seconds later. Observable.timer
 * runs on RxJava's computation scheduler, so the post does not depend on the finished activity.
 */
package withdraw.action.presenter;

import com.alibaba.android.arouter.facade.Postcard;
import com.brisatix.util.rx.RxBus;

import java.util.concurrent.TimeUnit;

import app.popup.rate.PageKeyHolder;
import app.router.RouteArrivalCallback;

import io.reactivex.Observable;

public class FinishAndAlertOnArrival extends RouteArrivalCallback {
    public final WithdrawActionPresenter presenter;

    public FinishAndAlertOnArrival(WithdrawActionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onArrival(Postcard postcard) {
        WithdrawActionPresenter.getActivity(presenter).finish();
        Observable.timer(2L, TimeUnit.SECONDS).subscribe(aLong -> {
            RxBus.getDefault().post(new PageKeyHolder("Alert_txsuccess_04"));
        });
    }
}
