package com.brisatix.rennevel.ui.merchant;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.data.model.RealNameAuth;
import com.brisatix.rennevel.data.model.risk.RiskLimit;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;
import com.brisatix.rennevel.ui.merchant.domain.model.MerchantVerificationRecord;

import java.util.List;

import app.bankcard.action.BankcardListUseCase;
import app.base.ErrorObserver;
import app.merchant.realname.task.MerchantVerificationTask;
import app.merchant.realname.task.RealNameAuthTask;
import app.merchant.realname.task.RiskLimitTask;
import async.task.TaskRunner;

/**
 * The merchant information page's data, behind the rows' status labels of
 * {@link MerchantInfoAdapter}: the real-name menu (store photo and holder ID), the store's audit
 * record, the settlement bank card and the risk limit (which modules show, real-name and audit
 * status).
 */
public class MerchantInfoViewModel extends ViewModel {

    public final MutableLiveData<RealNameAuth> realNameAuth = new MutableLiveData<>();
    public final MutableLiveData<MerchantVerificationRecord> storeRecord = new MutableLiveData<>();
    public final MutableLiveData<BankcardManageModel.RecordsBean> bankcardRecord = new MutableLiveData<>();
    public final MutableLiveData<RiskLimit> riskLimit = new MutableLiveData<>();

    /** The real-name menu (V2/RealNameAuth/menu). */
    public void loadMerchantInfo() {
        TaskRunner.direct().startTask(new RealNameAuthTask(), new RealNameAuthTask.RealNameAuthParams(),
                new ErrorObserver<RealNameAuthTask.RealNameAuthOutput>() {
                    @Override
                    public void onSuccess(RealNameAuthTask.RealNameAuthOutput output) {
                        realNameAuth.postValue(output.getAuth());
                    }
                });
    }

    /** The store's audit record (v3/NormalMerchantAudit/query). */
    public void loadStoreInfo() {
        TaskRunner.direct().startTask(new MerchantVerificationTask(null),
                new MerchantVerificationTask.MerchantVerificationParams(true),
                new ErrorObserver<MerchantVerificationTask.MerchantVerificationOutput>() {
                    @Override
                    public void onSuccess(MerchantVerificationTask.MerchantVerificationOutput output) {
                        storeRecord.postValue(output.getRecord());
                    }
                });
    }

    /** The settlement card: the default one, else the first; none leaves the user's own account to the row. */
    public void loadAccountInfo() {
        TaskRunner.direct().startTask(new BankcardListUseCase(), new BankcardListUseCase.BankcardListParams(0),
                new ErrorObserver<BankcardListUseCase.BankcardListResult>() {
                    @Override
                    public void onSuccess(BankcardListUseCase.BankcardListResult result) {
                        List<BankcardManageModel.RecordsBean> records = result.getModel() == null ? null : result.getModel().getRecords();
                        BankcardManageModel.RecordsBean card = null;
                        if (records != null) {
                            for (BankcardManageModel.RecordsBean r : records) {
                                if (card == null || (r.getDefault_status() == 1 && card.getDefault_status() != 1)) {
                                    card = r;
                                }
                            }
                        }
                        bankcardRecord.postValue(card);
                    }
                });
    }

    /** The risk limit (V2/RiskAudit/getLimit): which modules show, with their status. */
    public void loadSettings() {
        TaskRunner.direct().startTask(new RiskLimitTask(), new RiskLimitTask.RiskLimitParams(),
                new ErrorObserver<RiskLimitTask.RiskLimitResult>() {
                    @Override
                    public void onSuccess(RiskLimitTask.RiskLimitResult result) {
                        riskLimit.postValue(result.getRiskLimit());
                    }
                });
    }
}
