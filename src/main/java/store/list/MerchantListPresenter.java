/*
 * Loads all merchant info through StoreRepository and passes the list to the callback as a
 * MerchantListResult. It follows the same pattern as DepartmentListPresenter, with an empty
 * request.
 */
package store.list;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import async.task.ApiCall;
import com.brisatix.rennevel.ui.store.domain.model.MerchantInfo;

import java.util.List;

import store.data.StoreRepository;

public class MerchantListPresenter extends BaseMvpPresenter<MerchantListPresenter.MerchantListRequest, MerchantListPresenter.MerchantListResult> {
    @Override
    public void execute(MerchantListRequest request) {
        StoreRepository.getInstance()
                .getMerchantInfoList()
                .subscribe(new LoadingObserver<List<MerchantInfo>>(this) {
                    @Override
                    public void onNext(@org.jetbrains.annotations.NotNull List<MerchantInfo> merchants) {
                        // Each emitted list produces one success callback; errors go to
                        // LoadingObserver's error path and never reach this method.
                        MerchantListPresenter.this.getCallback().onSuccess(new MerchantListResult(merchants));
                    }
                });
    }

    public static class MerchantListResult implements ApiCall.Result {

        /**
         * Held as given, so an empty list is passed through unchanged.
         */
        public final List<MerchantInfo> merchants;

        public MerchantListResult(List<MerchantInfo> merchants) {
            this.merchants = merchants;
        }

        public List<MerchantInfo> getMerchants() {
            return merchants;
        }
    }

    public static class MerchantListRequest implements ApiCall.Params {
    }
}
