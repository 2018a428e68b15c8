package com.brisatix.rennevel.ui.finance.turnin;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.finance.domain.model.AvailableCouponTypeInfo;

import app.base.ErrorObserver;
import app.finance.data.FinanceRepository;
import app.finance.query.CouponTypesTask;
import app.loading.LoadingView2;
import app.net.error.ErrorMessages;
import app.display.ToastManager;
import async.task.TaskRunner;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The auto turn-in (auto purchase) setting (FinanceTurnInPresenter): the amount kept back from the
 * auto purchase, the coupon types a purchase may use, and setting a new amount kept back (cents).
 */
public class FinanceTurnInViewModel extends ViewModel {

    /** The amount kept back, as the server's text. */
    public final MutableLiveData<String> retainsAmount = new MutableLiveData<>();
    public final MutableLiveData<AvailableCouponTypeInfo[]> couponTypes = new MutableLiveData<>();
    /** The amount kept back that the server took last. */
    public final MutableLiveData<Long> savedAmount = new MutableLiveData<>();

    /** The amount kept back (v3/finance/user/auto/getamount). */
    public void loadTurnInData(LoadingView2 loadingView) {
        if (loadingView != null) {
            loadingView.showLoading();
        }
        FinanceRepository.getInstance().getAutoAmount().observeOn(AndroidSchedulers.mainThread()).subscribe(r -> {
            hide(loadingView);
            retainsAmount.setValue(r.result);
        }, throwable -> {
            hide(loadingView);
            ToastManager.getInstance().showShortText(ErrorMessages.toUserMessage(throwable));
        });
    }

    public void loadTurnInList(LoadingView2 loadingView) {
        TaskRunner.direct().startTask(new CouponTypesTask(), new CouponTypesTask.Request(),
                new ErrorObserver<CouponTypesTask.Result>() {
                    @Override
                    public void onSuccess(CouponTypesTask.Result result) {
                        couponTypes.postValue(result.getTypes());
                    }
                });
    }

    /** Opens the auto purchase keeping amountCents back. */
    public void submitTurnIn(LoadingView2 loadingView, long amountCents) {
        if (loadingView != null) {
            loadingView.showLoading();
        }
        FinanceRepository.getInstance().openAndSetAutoPurchaseRetainsAmount(amountCents)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(r -> {
                    hide(loadingView);
                    savedAmount.setValue(amountCents);
                }, throwable -> {
                    hide(loadingView);
                    ToastManager.getInstance().showShortText(ErrorMessages.toUserMessage(throwable));
                });
    }

    private static void hide(LoadingView2 loadingView) {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }
}
