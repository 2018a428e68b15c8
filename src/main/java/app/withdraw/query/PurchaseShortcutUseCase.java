/*
 * Fetches the finance purchase shortcut from WithdrawApi and passes it to the presenter callback,
 * wrapped in a PurchaseShortcutResult, once delivery has moved to the Android main thread.
 * PurchaseShortcutParams carries no fields, and execute never reads it.
 */
package app.withdraw.query;

import com.brisatix.rennevel.data.model.finance.FinancePurchaseShortcut;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.WithdrawApi;
import app.ui.state.paging.ViewController;
import async.task.ApiCall.Params;
import async.task.ApiCall.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 采购快捷通道
 */
public class PurchaseShortcutUseCase extends BaseMvpPresenter<PurchaseShortcutUseCase.PurchaseShortcutParams, PurchaseShortcutUseCase.PurchaseShortcutResult> {

    /**
     * Hands both the loading view and the ViewController to the superclass.
     */
    public PurchaseShortcutUseCase(LoadingView2 loadingView, ViewController viewController) {
        super(loadingView, viewController);
    }

    /**
     * The observer receives the presenter, its view and its data view, the same three values the
     * other data-view use cases pass.
     */
    @Override
    public void execute(PurchaseShortcutParams params) {
        //采购快捷通道
        WithdrawApi.getInstance().getPurchaseShortcut()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<FinancePurchaseShortcut>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(FinancePurchaseShortcut purchaseShortcut) {
                        getCallback().onSuccess(new PurchaseShortcutResult(purchaseShortcut));
                    }
                });
    }

    //emit data
    public static class PurchaseShortcutParams  implements Params {

    }

    //result
    public static class PurchaseShortcutResult implements Result {
        /**
         * This field is not final, so a holder can replace the shortcut after construction.
         */
        public FinancePurchaseShortcut shortcut;

        public PurchaseShortcutResult(FinancePurchaseShortcut shortcut) {
            this.shortcut = shortcut;
        }

        public FinancePurchaseShortcut getShortcut() {
            return shortcut;
        }
    }
}
