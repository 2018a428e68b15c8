/*
 * Presenter that submits a purchase of a product type, an amount and a quantity to the repository
 * and returns the PurchaseResult through the base class callback. Each execute call builds a fresh
 * first argument from the clock. Running execute twice with the same Request therefore submits a
 * different string each time, unless both calls fall in the same millisecond.
 */
package app.finance.query;

import com.brisatix.rennevel.ui.finance.domain.model.PurchaseResult;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;

public class PurchaseTask extends BaseMvpPresenter<PurchaseTask.Request, PurchaseTask.Result> {
    public PurchaseTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void execute(Request request) {
        // The first argument is System.currentTimeMillis() rendered as a decimal string, taken
        // when execute runs rather than when the Request was built; productType and quantity are
        // both int, so swapping them would still compile.
        FinanceRepository.getInstance().submitPurchase(
                String.valueOf(System.currentTimeMillis()),
                Request.getProductType(request),
                Request.getAmount(request),
                Request.getQuantity(request)
        ).subscribe(new LoadingObserver<PurchaseResult>(this, getView()) {
            @Override
            public void onNext(PurchaseResult purchaseResult) {
                PurchaseTask.this.getCallback().onSuccess(new Result(purchaseResult));
            }
        });
    }

    public static class Request implements ApiCall.Params {
        public final int productType;
        /**
         * Passed unchanged as the amount, in the same position that PurchasePermissionTask fills
         * with amountFen.
         */
        public final long amount;
        public final int quantity;

        public Request(int productType, long amount, int quantity) {
            this.productType = productType;
            this.amount = amount;
            this.quantity = quantity;
        }

        public static int getProductType(Request request) {
            return request.productType;
        }

        public static long getAmount(Request request) {
            return request.amount;
        }

        public static int getQuantity(Request request) {
            return request.quantity;
        }
    }

    public static class Result implements ApiCall.Result {
        public final PurchaseResult result;

        public Result(PurchaseResult result) {
            this.result = result;
        }

        public PurchaseResult getResult() {
            return result;
        }
    }
}
