/*
 * Presenter that asks the repository whether a purchase is allowed for a product type, an amount
 * and a quantity, and returns the AllowPurchase answer through the base class callback. The three
 * values are read through the Request's static accessors and go to allowPurchase in that order;
 * nothing is validated or converted here. PurchaseTask takes the same three values, so one set of
 * inputs can feed both tasks.
 */
package app.finance.query;

import com.brisatix.rennevel.ui.finance.domain.model.AllowPurchase;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;

public class PurchasePermissionTask extends BaseMvpPresenter<PurchasePermissionTask.Request, PurchasePermissionTask.Result> {
    public PurchasePermissionTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void execute(Request request) {
        // The argument order is product type, amount, quantity; productType and quantity are both
        // int, so swapping them would still compile.
        FinanceRepository
                .getInstance()
                .allowPurchase(
                        Request.getProductType(request),
                        Request.getAmountFen(request),
                        Request.getQuantity(request)
                )
                .subscribe(new LoadingObserver<AllowPurchase>(this, getView()) {
                    @Override
                    public void onNext(AllowPurchase allowPurchase) {
                        PurchasePermissionTask.this.getCallback().onSuccess(new Result(allowPurchase));
                    }
                });
    }

    public static class Request implements ApiCall.Params {
        public final int productType;
        /**
         * Passed unchanged; no rounding or unit conversion happens here, so the caller must supply
         * the value in the unit allowPurchase expects.
         */
        public final long amountFen;
        /**
         * An int with no bounds check; zero or negative values reach the repository as given.
         */
        public final int quantity;

        public Request(int productType, long amountFen, int quantity) {
            this.productType = productType;
            this.amountFen = amountFen;
            this.quantity = quantity;
        }

        public static int getProductType(Request request) {
            return request.productType;
        }

        public static long getAmountFen(Request request) {
            return request.amountFen;
        }

        public static int getQuantity(Request request) {
            return request.quantity;
        }
    }

    public static class Result implements ApiCall.Result {
        public final AllowPurchase permission;

        public Result(AllowPurchase permission) {
            this.permission = permission;
        }

        public AllowPurchase getPermission() {
            return permission;
        }
    }
}
