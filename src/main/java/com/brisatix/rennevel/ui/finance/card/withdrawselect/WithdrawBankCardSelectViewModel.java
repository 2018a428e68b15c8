/*
 * Holds the state of a screen where a bank card is picked for withdrawals, and exposes each server
 * result as LiveData that the view observes. Each load method starts one task through TaskRunner
 * and posts the outcome with postValue, so results arrive asynchronously and may be set from a
 * background thread. Choosing a card goes through changeCard, which records the tapped card, shows
 * a confirmation dialog and calls bindBankCard only once the dialog is confirmed. The short
 * wrapper methods at the end group these loads under the names the presenter uses.
 */
package com.brisatix.rennevel.ui.finance.card.withdrawselect;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.service.model.Content;
import com.brisatix.rennevel.ui.finance.card.domain.model.AllowChangeTypesResult;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;
import com.brisatix.rennevel.ui.finance.card.domain.model.BindBankCardResult;

import java.util.List;

import app.base.ErrorObserver;
import app.bankcard.action.BankcardListUseCase;
import app.bankcard.action.BindBankCardAction;
import app.bankcard.action.ChangeCardDialogUseCase;
import app.bankcard.action.ChangeTypesUseCase;
import app.remote.usecase.AdContentUseCase;
import app.loading.LoadingView2;
import async.task.TaskRunner;

public class WithdrawBankCardSelectViewModel extends ViewModel {

    /**
     * Set by loadBankcards: the card list on success, or null when the request fails.
     */
    public MutableLiveData<List<BankcardManageModel.RecordsBean>> bankcardRecords = new MutableLiveData<>();

    public MutableLiveData<BindBankCardResult> bindResult = new MutableLiveData<>();

    public MutableLiveData<BankcardManageModel.RecordsBean> selectedCard = new MutableLiveData<>();

    /**
     * Posted by changeCard before the confirmation dialog opens, so it holds the last tapped card
     * even when the user declines or the bind fails.
     */
    public MutableLiveData<BankcardManageModel.RecordsBean> currentCard = new MutableLiveData<>();

    /**
     * A null value means loadChangeTypes failed, because its error path posts null instead of
     * keeping the old value.
     */
    public MutableLiveData<AllowChangeTypesResult> changeTypes = new MutableLiveData<>();

    public MutableLiveData<List<Content.Record>> addCardContent = new MutableLiveData<>();

    public MutableLiveData<List<Content.Record>> walletContent = new MutableLiveData<>();


    /**
     * Fetches the text-link content for the add-card entry. There is no onError override, so a
     * failure posts nothing and observers keep the list they last had.
     */
    public void loadAddCardContent() {
        TaskRunner.direct().startTask(new AdContentUseCase(), new AdContentUseCase.Request("bankcard_choose_addcard", "app_text_link"), new ErrorObserver<AdContentUseCase.Response2>() {
                    @Override
                    public void onSuccess(AdContentUseCase.Response2 response) {
                        addCardContent.postValue(response.getContent().getRecords());
                    }
                }
        );

    }

    public MutableLiveData<List<Content.Record>> getAddCardContent() {
        return addCardContent;
    }

    /**
     * A new use case is built on every call with the given loading view; loadWithdrawInfo calls
     * this with null.
     */
    public void loadChangeTypes(LoadingView2 loadingview) {
        TaskRunner.direct().startTask(new ChangeTypesUseCase(loadingview), new ChangeTypesUseCase.ChangeTypesParams(), new ErrorObserver<ChangeTypesUseCase.ChangeTypesResult>() {
            @Override
            public void onSuccess(ChangeTypesUseCase.ChangeTypesResult response) {
                changeTypes.postValue(response.getResult());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                changeTypes.postValue(null);
            }
        });
    }

    public MutableLiveData<AllowChangeTypesResult> getChangeTypes() {
        return changeTypes;
    }

    /**
     * Works like loadAddCardContent with a different key pair and posts into walletContent. A
     * failure leaves walletContent untouched.
     */
    public void loadWalletContent() {
        TaskRunner.direct().startTask(new AdContentUseCase(), new AdContentUseCase.Request("bankcard_choose_card", "bankcard_wallet_display"), new ErrorObserver<AdContentUseCase.Response2>() {
                    @Override
                    public void onSuccess(AdContentUseCase.Response2 response) {
                        walletContent.postValue(response.getContent().getRecords());
                    }
                }
        );
    }

    public MutableLiveData<List<Content.Record>> getWalletContent() {
        return walletContent;
    }


    /**
     * autoDeduct is forwarded unchanged as the list request's filter.
     */
    public void loadBankcards(int autoDeduct, LoadingView2 loadingview) {
        TaskRunner.direct().startTask(new BankcardListUseCase(loadingview), new BankcardListUseCase.BankcardListParams(autoDeduct), new ErrorObserver<BankcardListUseCase.BankcardListResult>() {
            @Override
            public void onSuccess(BankcardListUseCase.BankcardListResult response) {
                bankcardRecords.postValue(response.getModel().getRecords());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Observers get null only from this failure path, because a LiveData that was
                // never set does not notify them.
                bankcardRecords.postValue(null);
            }
        });
    }

    public MutableLiveData<BankcardManageModel.RecordsBean> getCurrentCard() {
        return currentCard;
    }

    public MutableLiveData<BankcardManageModel.RecordsBean> getSelectedCard() {
        return selectedCard;
    }

    public MutableLiveData<List<BankcardManageModel.RecordsBean>> getBankcardRecords() {
        return bankcardRecords;
    }

    public MutableLiveData<BindBankCardResult> getBindResult() {
        return bindResult;
    }

    /**
     * bindResult is posted on success only, so after a failed bind it keeps its previous value.
     */
    public void bindBankCard(String cardNo, LoadingView2 loadingview) {
        TaskRunner.direct().startTask(new BindBankCardAction(loadingview), new BindBankCardAction.Params(cardNo), new ErrorObserver<BindBankCardAction.Result>() {
            @Override
            public void onSuccess(BindBankCardAction.Result response) {
                bindResult.postValue(response.getResult());
            }
        });
    }

    public void changeCard(Context context, BankcardManageModel.RecordsBean record, LoadingView2 loadingview) {
        // Posted before the dialog task starts, so it is set whatever the user answers.
        currentCard.postValue(record);
        TaskRunner.direct().startTask(new ChangeCardDialogUseCase(loadingview), new ChangeCardDialogUseCase.ChangeCardDialogParams(context, record.getNumber(), record.getBank_name()), new ErrorObserver<ChangeCardDialogUseCase.ChangeCardDialogResult>() {
            @Override
            public void onSuccess(ChangeCardDialogUseCase.ChangeCardDialogResult response) {
                // A declined dialog ends the flow here: there is no bind, and nothing is posted
                // beyond currentCard.
                if (response.isConfirmed()) {
                    // The bind is sent with record.getId() as its cardNo argument and reuses the
                    // same loading view.
                    bindBankCard(record.getId(), loadingview);
                }
            }
        });
    }

    // The names the selection's presenter calls these loads and the confirm by.

    /** The merchant's cards (autoDeduct 0: every card). */
    public void loadCardList(LoadingView2 loadingview) {
        loadBankcards(0, loadingview);
    }

    /** What decides the withdraw card: the allowed change types. */
    public void loadWithdrawInfo() {
        loadChangeTypes(null);
    }

    /** The page's text links: adding a card and the card wallet. */
    public void loadTips() {
        // The two requests run independently and post to separate LiveData, so either one may
        // finish first.
        loadAddCardContent();
        loadWalletContent();
    }

    /** Confirms record as the withdraw card: the change dialog, then the bind once confirmed. */
    public void confirmWithdrawCard(Context context, BankcardManageModel.RecordsBean record, LoadingView2 loadingview) {
        changeCard(context, record, loadingview);
    }
}
