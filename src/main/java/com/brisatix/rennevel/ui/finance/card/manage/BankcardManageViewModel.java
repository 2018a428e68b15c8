/*
 * Holds the LiveData that the bank card management screen observes. Each query fills one of them
 * from a use case started through TaskRunner: the card list, change-type permission, change-card
 * precheck, latest change application, top text links and promo records. Results are delivered
 * with postValue, so observers receive them on the main thread, and the getters return the same
 * instances as the public fields. Only queryAllowChangeTypes posts on failure, where it posts
 * null; every other query leaves its previous value in place.
 */
package com.brisatix.rennevel.ui.finance.card.manage;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.service.model.Content;
import com.brisatix.rennevel.ui.finance.card.domain.model.AllowChangeCardResult;
import com.brisatix.rennevel.ui.finance.card.domain.model.AllowChangeTypesResult;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankCardPreCheck;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;
import com.brisatix.rennevel.ui.finance.card.domain.model.LatestApplyResult;
import com.brisatix.rennevel.ui.pull.swipe.SwipeWithRecyclerViewPullLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cache.local.UserManager;
import app.remote.usecase.AdContentUseCase;
import app.bankcard.action.ChangeCardCheckUseCase;
import app.bankcard.action.ChangeTypesUseCase;
import app.bankcard.action.LatestApplyQuery;
import app.bankcard.action.PromoBankListUseCase;
import app.base.ErrorObserver;
import app.loading.LoadingView2;
import async.task.TaskRunner;
import app.json.FastJsonUtils;
import app.util.log.AppLog;

public class BankcardManageViewModel extends ViewModel {
    public MutableLiveData<List<BankcardManageModel.RecordsBean>> bankcardRecords = new MutableLiveData<>();
    public MutableLiveData<AllowChangeTypesResult> allowChangeTypes = new MutableLiveData<>();
    public MutableLiveData<AllowChangeCardResult> allowChangeCard = new MutableLiveData<>();
    public MutableLiveData<LatestApplyResult> latestApply = new MutableLiveData<>();
    public MutableLiveData<List<Content.Record>> topTextLinks = new MutableLiveData<>();
    public MutableLiveData<List<Content.Record>> promoRecords = new MutableLiveData<>();
    /**
     * Taken once at construction; queryLatestApply and preCheckBankcard read the merchant id and
     * cellphone from it at call time.
     */
    public User user = UserManager.getInstance().getUser();

    /**
     * 查询换卡权限
     */
    public void queryAllowChangeTypes(LoadingView2 loadingView) {
        TaskRunner.direct().startTask(new ChangeTypesUseCase(loadingView), new ChangeTypesUseCase.ChangeTypesParams(), new ErrorObserver<ChangeTypesUseCase.ChangeTypesResult>() {
            @Override
            public void onSuccess(ChangeTypesUseCase.ChangeTypesResult response) {
                // If several posts arrive before the main thread runs, observers see only the last
                // one.
                getAllowChangeTypes().postValue(response.getResult());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Null marks failure, so observers of allowChangeTypes must handle a null value.
                getAllowChangeTypes().postValue(null);
            }
        });
    }

    /**
     * 获取换卡申请的状态
     */
    public void queryLatestApply(LoadingView2 loadingView2) {
        // The request is scoped to the user's merchant, with the platform fixed to "APP".
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("merchant_id", user.admin.merchant_id);
        queryParams.put("platform", "APP");
        TaskRunner.direct().startTask(new LatestApplyQuery(loadingView2), new LatestApplyQuery.Params(queryParams),
                new ErrorObserver<LatestApplyQuery.Result>() {
                    @Override
                    public void onSuccess(LatestApplyQuery.Result response) {
                        getLatestApply().postValue(response.getResult());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the base error handling runs here; latestApply keeps whatever it
                        // held before.
                        super.onError(e);
                    }
                });
    }

    /**
     * 校验是否可换到银行卡
     */
    public void preCheckBankcard(LoadingView2 loadingView2, String url) {
        BankCardPreCheck preCheck = new BankCardPreCheck();
        // The setters are chained, so each returns the precheck object. The redirect url comes
        // from the caller, and the operator is the user's cellphone.
        preCheck.setMerchant_id(user.admin.merchant_id)
                .setOperator(user.admin.cellphone).setRedirect_url(url);
        TaskRunner.direct().startTask(new ChangeCardCheckUseCase(loadingView2), new ChangeCardCheckUseCase.ChangeCardCheckParams(preCheck), new ErrorObserver<ChangeCardCheckUseCase.ChangeCardCheckResult>() {
            @Override
            public void onSuccess(ChangeCardCheckUseCase.ChangeCardCheckResult response) {
                AllowChangeCardResult result = response.getResult();
                // The result is posted exactly as the response holds it, with no checks.
                getAllowChangeCard().postValue(result);

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }
        });
    }


    /**
     * No loading view is passed, and onError is not overridden, so a failure leaves topTextLinks
     * unchanged.
     */
    public void loadTopTextLinks() {
        TaskRunner.direct().startTask(new AdContentUseCase(),
                new AdContentUseCase.Request("cardwallet_top_textlink", "app_text_link"),
                new ErrorObserver<AdContentUseCase.Response2>() {
                    @Override
                    public void onSuccess(AdContentUseCase.Response2 response) {

                        getTopTextLinks().postValue(response.getContent().getRecords());
                    }
                });
    }

    public void loadBankcardList(LoadingView2 loadingView) {
        TaskRunner.direct().startTask(new PromoBankListUseCase(loadingView), new PromoBankListUseCase.PromoBankListParams(), new ErrorObserver<PromoBankListUseCase.PromoBankListResult>() {
            @Override
            public void onSuccess(PromoBankListUseCase.PromoBankListResult response) {
                // Records are posted unchanged; BankcardManageViewHolder renders each one as a
                // row.
                List<BankcardManageModel.RecordsBean> list = response.getRecords();
                getBankcardRecords().postValue(list);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public void loadPromoList(LoadingView2 loadingView, SwipeWithRecyclerViewPullLayout refreshLayout) {
        // Unlike loadTopTextLinks, this use case receives both the loading view and the pull
        // layout.
        TaskRunner.direct().startTask(new AdContentUseCase(loadingView, refreshLayout),
                new AdContentUseCase.Request("yhhz_yhkgl_jsbkhd", "list_guide"),
                new ErrorObserver<AdContentUseCase.Response2>() {
                    @Override
                    public void onSuccess(AdContentUseCase.Response2 response) {
                        // The whole response is logged as JSON at debug level before its records
                        // are posted.
                        AppLog.debug("promo list = " + FastJsonUtils.toJson(response));
                        getPromoRecords().postValue(response.getContent().getRecords());
                    }
                });
    }

    /**
     * These getters return the same LiveData objects as the public fields, so observers of either
     * see the same posts.
     */
    public MutableLiveData<AllowChangeTypesResult> getAllowChangeTypes() {
        return allowChangeTypes;
    }

    public MutableLiveData<AllowChangeCardResult> getAllowChangeCard() {
        return allowChangeCard;
    }

    public MutableLiveData<LatestApplyResult> getLatestApply() {
        return latestApply;
    }

    public MutableLiveData<List<BankcardManageModel.RecordsBean>> getBankcardRecords() {
        return bankcardRecords;
    }

    public MutableLiveData<List<Content.Record>> getTopTextLinks() {
        return topTextLinks;
    }

    public MutableLiveData<List<Content.Record>> getPromoRecords() {
        return promoRecords;
    }
}
