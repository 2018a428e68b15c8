package com.brisatix.rennevel.ui.finance.card.setting;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.events.EventBankcardListRefresh;
import com.brisatix.rennevel.events.EventCheckMerPswForDelBankCard;
import com.brisatix.util.rx.RxBus;

import app.bankcard.action.DeleteSameNameCardUseCase;
import app.base.ErrorObserver;
import app.finance.ui.FinanceRoutes;
import app.loading.LoadingView2;
import app.remote.usecase.CheckManagerPasswordUseCase;
import async.task.TaskRunner;

/**
 * State of the bank card setting page: the card and action waiting for a check (manager password
 * or liveness) and the token the password check gave.
 */
public class BankcardSettingViewModel extends ViewModel {

    /** The scene the manager password is checked for. */
    public static final String SCENE = "bankcard";

    public MutableLiveData<String> pendingCardId = new MutableLiveData<>();
    public MutableLiveData<String> pendingAction = new MutableLiveData<>();
    public MutableLiveData<String> pendingToken = new MutableLiveData<>();
    /** The id of the card last deleted. */
    public MutableLiveData<String> deletedCardId = new MutableLiveData<>();

    public MutableLiveData<String> getPendingCardId() {
        return pendingCardId;
    }

    public MutableLiveData<String> getPendingAction() {
        return pendingAction;
    }

    public MutableLiveData<String> getPendingToken() {
        return pendingToken;
    }

    /** A right password keeps its token and posts the checked event (type 0) that the presenter hands back to the page. */
    public void verifyPassword(String password, LoadingView2 loadingView) {
        TaskRunner.direct().startTask(new CheckManagerPasswordUseCase(), new CheckManagerPasswordUseCase.Request(password, SCENE),
                new ErrorObserver<CheckManagerPasswordUseCase.Response2>() {
                    @Override
                    public void onSuccess(CheckManagerPasswordUseCase.Response2 data) {
                        pendingToken.postValue(data.getPasswordInfo().getPwd_token());
                        RxBus.getDefault().post(new EventCheckMerPswForDelBankCard(0, pendingCardId.getValue()));
                    }
                });
    }

    /** Deletes the card; the card lists reload. */
    public void deleteBankcard(String id, LoadingView2 loadingView) {
        TaskRunner.direct().startTask(new DeleteSameNameCardUseCase(loadingView), new DeleteSameNameCardUseCase.DeleteSameNameCardParams(id),
                new ErrorObserver<DeleteSameNameCardUseCase.DeleteSameNameCardResult>() {
                    @Override
                    public void onSuccess(DeleteSameNameCardUseCase.DeleteSameNameCardResult data) {
                        deletedCardId.postValue(id);
                        RxBus.getDefault().post(new EventBankcardListRefresh());
                    }
                });
    }

    /** After a passed liveness check: a pending delete or unbind of the card runs. */
    public void submitAfterLiveness(Context context, String cardId, String action, String token, LoadingView2 loadingView) {
        if ((FinanceRoutes.BankcardExtras.DELE_BANK_CARD.equals(action) || FinanceRoutes.BankcardExtras.UNBIND_BANK_CARD.equals(action))
                && cardId != null) {
            deleteBankcard(cardId, loadingView);
        }
    }
}
