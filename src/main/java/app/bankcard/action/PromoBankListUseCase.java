/*
 * Loads the merchant's bank cards together with promotional content and merges them into one
 * ordered list. Banner records become a map from bank name to promo text. The default card is
 * moved to the front, and each other card whose bank name is in the map gets its promo text. As a
 * side effect the default card's holder is stored in BankcardChangeState, where the proof checks
 * read it. The merged list reaches the callback on the main thread.
 */
package app.bankcard.action;

import com.brisatix.rennevel.service.model.Content;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.BankCardRepository;
import app.remote.api.ContentRepository;
import app.core.main.ui.finance.card.manage.BankcardChangeState;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;

public class PromoBankListUseCase extends BaseMvpPresenter<PromoBankListUseCase.PromoBankListParams, PromoBankListUseCase.PromoBankListResult> {

    /**
     * Rebuilt inside the zip function on every execute, so it holds the promo texts of the latest
     * content response and stays readable afterwards through this public field.
     */
    public Map<String, String> promoMap;

    public PromoBankListUseCase(LoadingView2 view) {
        super(view);
    }

    public PromoBankListUseCase() {
    }

    @Override
    public void execute(PromoBankListParams params) {

        // zip waits for one emission from each request before merging. If either request fails,
        // the merge function never runs and the error goes to the observer.
        Observable.zip(BankCardRepository.getInstance().getMerchantBankAccounts(1),
                ContentRepository.getInstance()
                        .getContent("yhhz_yhkgl_hd", 1, 10, "yhhz_yhkgl_hd1", false),
                new BiFunction<BankcardManageModel, Content, List<BankcardManageModel.RecordsBean>>() {
                    @Override
                    @NonNull
                    public List<BankcardManageModel.RecordsBean> apply(@NonNull BankcardManageModel bankcardManageModel, @NonNull Content content) throws Exception {
                        promoMap = new HashMap<>();
                        List<Content.Record> bannerList = content.getRecords();
                        // A null or empty banner list leaves the map empty, so no card gets a
                        // promo text.
                        if (bannerList != null && bannerList.size() > 0) {
                            for (int i = 0; i < bannerList.size(); i++) {
                                // Keys and values come from each record's extra map under
                                // bank_name and hd_wenan. When a bank name repeats, the last
                                // banner's text is kept.
                                promoMap.put(bannerList.get(i).getExtra().get("bank_name"),
                                        bannerList.get(i).getExtra().get("hd_wenan"));
                            }
                        }

                        List<BankcardManageModel.RecordsBean> records = bankcardManageModel.getRecords();
                        List<BankcardManageModel.RecordsBean> list = new ArrayList<>();
                        BankcardManageModel.RecordsBean bean = null;
                        if (records != null) {
                            for (int i = 0; i < records.size(); i++) {
                                BankcardManageModel.RecordsBean record = records.get(i);
                                // Example: records A(status 0), B(status 1), C(status 0) give [B,
                                // A, C]. If several records have status 1, the last one seen ends
                                // up first and is the one whose holder is stored. Default cards
                                // never get a promo text.
                                if (record.getDefault_status() == 1) {
                                    list.add(0, record);
                                    bean = record;
                                } else {
                                    if(promoMap.containsKey(record.getBank_name())){
                                        record.setPromoBanner(promoMap.get(record.getBank_name()));
                                    }

                                    list.add(record);
                                }
                            }

                            // With no default card, the stored holder is left as it was rather
                            // than cleared.
                            if (bean != null) {
                                BankcardChangeState.getInstance().setHolder(bean.getHolder());
                            }
                        }
                        return list;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<List<BankcardManageModel.RecordsBean>>(this) {
                    @Override
                    public void onNext(List<BankcardManageModel.RecordsBean> recordsBeans) {
                        getCallback().onSuccess(new PromoBankListResult(recordsBeans));
                    }
                });
    }

    public static class PromoBankListParams implements ApiCall.Params {
        public PromoBankListParams() {

        }
    }

    public static class PromoBankListResult implements ApiCall.Result {
        public List<BankcardManageModel.RecordsBean> records;

        public PromoBankListResult(List<BankcardManageModel.RecordsBean> recordsBeans) {
            this.records = recordsBeans;
        }

        public List<BankcardManageModel.RecordsBean> getRecords() {
            return records;
        }
    }
}
