/*
 * Holds the transfer-in page's LiveData and starts its requests through TaskRunner. Each result
 * posts only on success, so a failed request leaves the earlier value. A transfer takes two calls
 * in order: queryTransferIn, whose success posts the same cents to allowedAmount, then
 * submitTransferIn with the amount. Both calls send PURCHASE_MODE and PURCHASE_SCENE.
 */
package com.brisatix.rennevel.ui.finance.transferin;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.finance.domain.model.AllowPurchase;
import com.brisatix.rennevel.ui.finance.domain.model.FinanceRecords;
import com.brisatix.rennevel.ui.finance.domain.model.PurchaseResult;

import java.util.ArrayList;
import java.util.List;

import app.base.ErrorObserver;
import app.base.LoadingObserver;
import app.base.BaseMvpPresenter;
import app.finance.data.FinanceRepository;
import app.finance.query.PurchasePermissionTask;
import app.finance.query.PurchaseTask;
import app.finance.transferin.loader.TransferInLoader;
import app.loading.LoadingView2;
import async.task.ApiCall;
import async.task.TaskRunner;

/**
 * Transfer in (/page/finance/transfer/in): moves an amount into finance (a purchase), after the
 * server allows it; the finance balance and the transfers in so far.
 */
public class FinanceTransferInViewModel extends ViewModel {

    /** The purchase mode and scene of a transfer in from the balance. */
    public static final int PURCHASE_MODE = 1;
    public static final int PURCHASE_SCENE = 1;
    /** The fund records of transfers in (business_change_type). */
    public static final String TRANSFER_IN_TYPE = "purchase";

    /** The finance balance in cents, as the server's text. */
    public final MutableLiveData<String> balanceText = new MutableLiveData<>();
    /**
     * Never posted as null, because TransferListTask replaces a missing list with an empty one.
     */
    public final MutableLiveData<List<FinanceRecords.RecordsBean>> transfers = new MutableLiveData<>();
    /** The amount (cents) the server allowed to transfer in. */
    public final MutableLiveData<Long> allowedAmount = new MutableLiveData<>();
    /**
     * Posted once a purchase succeeds. The page reacts to any value it gets, not to the value's
     * fields.
     */
    public final MutableLiveData<PurchaseResult> transferResult = new MutableLiveData<>();

    public void loadTransferData(LoadingView2 loadingView) {
        TaskRunner.direct().startTask(new TransferInLoader(loadingView), new TransferInLoader.TransferInParams(),
                new ErrorObserver<TransferInLoader.TransferInResult>() {
                    @Override
                    public void onSuccess(TransferInLoader.TransferInResult result) {
                        balanceText.postValue(result.getResponse().result);
                    }
                });
    }

    /** The first page of the transfers in, newest first. */
    public void loadTransferList(LoadingView2 loadingView) {
        TaskRunner.direct().startTask(new TransferListTask(loadingView), new TransferListTask.Request(),
                new ErrorObserver<TransferListTask.Result>() {
                    @Override
                    public void onSuccess(TransferListTask.Result result) {
                        transfers.postValue(result.records);
                    }
                });
    }

    /** Asks the server whether amountCents may be transferred in; an answer posts allowedAmount. */
    public void queryTransferIn(long amountCents) {
        // Null is passed where the other requests here pass a loading view.
        TaskRunner.direct().startTask(new PurchasePermissionTask(null),
                new PurchasePermissionTask.Request(PURCHASE_MODE, amountCents, PURCHASE_SCENE),
                new ErrorObserver<PurchasePermissionTask.Result>() {
                    @Override
                    public void onSuccess(PurchasePermissionTask.Result result) {
                        // The posted value is the requested amount, not one read from the result.
                        // Asking for 10000 cents posts 10000 when the server answers with success.
                        allowedAmount.postValue(amountCents);
                    }
                });
    }

    public void submitTransferIn(LoadingView2 loadingView, long amountCents) {
        TaskRunner.direct().startTask(new PurchaseTask(loadingView),
                new PurchaseTask.Request(PURCHASE_MODE, amountCents, PURCHASE_SCENE),
                new ErrorObserver<PurchaseTask.Result>() {
                    @Override
                    public void onSuccess(PurchaseTask.Result result) {
                        transferResult.postValue(result.getResult());
                    }
                });
    }

    /** The fund records of type {@link #TRANSFER_IN_TYPE}, page 1. */
    public static class TransferListTask extends BaseMvpPresenter<TransferListTask.Request, TransferListTask.Result> {
        public TransferListTask(LoadingView2 loadingView) {
            super(loadingView);
        }

        @Override
        public void execute(Request request) {
            // Always page 1 of records whose change type is TRANSFER_IN_TYPE; the two null
            // arguments are passed as they are.
            FinanceRepository.getInstance().getFinanceRecords(1, null, null, TRANSFER_IN_TYPE)
                    .subscribe(new LoadingObserver<FinanceRecords>(this, getView()) {
                        @Override
                        public void onNext(FinanceRecords records) {
                            // A response with no records list becomes an empty list, so observers
                            // can iterate without a null check.
                            getCallback().onSuccess(new Result(records.records == null ? new ArrayList<>() : records.records));
                        }
                    });
        }

        /**
         * Empty request, because execute fixes both the page and the type.
         */
        public static class Request implements ApiCall.Params {
        }

        public static class Result implements ApiCall.Result {
            public final List<FinanceRecords.RecordsBean> records;

            public Result(List<FinanceRecords.RecordsBean> records) {
                this.records = records;
            }
        }
    }
}
