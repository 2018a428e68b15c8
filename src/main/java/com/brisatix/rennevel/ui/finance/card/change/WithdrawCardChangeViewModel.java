package com.brisatix.rennevel.ui.finance.card.change;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;

import java.io.File;

import app.bankcard.action.BankcardRecordQuery;
import app.base.ErrorObserver;
import app.loading.LoadingView2;
import app.remote.usecase.UploadImageUseCase;
import async.task.TaskRunner;

/**
 * State of the withdraw card change page: the uploaded proof picture's URL (shown, or saved to the
 * change) and the account record of a submitted card number.
 */
public class WithdrawCardChangeViewModel extends ViewModel {

    public static final String UPLOAD_URL = "/v3/Image/upload";

    /** URL of the last proof picture uploaded to be shown. */
    public MutableLiveData<String> proofImageUrl = new MutableLiveData<>();
    /** URL of the last proof picture uploaded and saved to the change. */
    public MutableLiveData<String> savedProofUrl = new MutableLiveData<>();
    /** The account record of the card number last submitted. */
    public MutableLiveData<BankcardManageModel.RecordsBean> submittedCard = new MutableLiveData<>();

    public void uploadProofImage(File file, LoadingView2 loadingView) {
        upload(file, loadingView, proofImageUrl);
    }

    public void saveProofImage(File file, LoadingView2 loadingView) {
        upload(file, loadingView, savedProofUrl);
    }

    private void upload(File file, LoadingView2 loadingView, MutableLiveData<String> target) {
        TaskRunner.direct().startTask(new UploadImageUseCase(loadingView), new UploadImageUseCase.Request(UPLOAD_URL, file),
                new ErrorObserver<UploadImageUseCase.Response2>() {
                    @Override
                    public void onSuccess(UploadImageUseCase.Response2 data) {
                        target.postValue(data.getImageResult().url);
                    }
                });
    }

    /** After a card number was submitted, its account record is looked up. */
    public void onCardSubmitted(Context context, String cardNo, LoadingView2 loadingView) {
        TaskRunner.direct().startTask(new BankcardRecordQuery(loadingView), new BankcardRecordQuery.Params(cardNo),
                new ErrorObserver<BankcardRecordQuery.Result>() {
                    @Override
                    public void onSuccess(BankcardRecordQuery.Result data) {
                        submittedCard.postValue(data.getRecord());
                    }
                });
    }
}
