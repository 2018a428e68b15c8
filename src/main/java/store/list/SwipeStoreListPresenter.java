/*
 * Fetches the swipe store list through StoreRepository and reports it to the callback as a
 * SwipeStoreListResult. Loading and errors are handled by LoadingObserver with the presenter's
 * view.
 */
package store.list;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import async.task.ApiCall;
import com.brisatix.rennevel.data.model.Store;

import java.util.List;

import store.data.StoreRepository;

public class SwipeStoreListPresenter extends BaseMvpPresenter<SwipeStoreListPresenter.SwipeStoreListRequest, SwipeStoreListPresenter.SwipeStoreListResult> {
 public SwipeStoreListPresenter(LoadingView2 loadingView) {
  super(loadingView);
 }

 /**
  * Leaves the loading view to the base class's no-argument constructor.
  */
 public SwipeStoreListPresenter() {
 }

 /**
  * 从仓库获取门店列表并回调结果
  */
 @Override
 public void execute(SwipeStoreListRequest request) {
  StoreRepository.getInstance()
          .getSwipeStores()
          .subscribe(new LoadingObserver<List<Store>>(this, getView()) {
   @Override
   public void onNext(List<Store> store) {
    // The list is wrapped as emitted, without filtering.
    SwipeStoreListPresenter.this.getCallback().onSuccess(new SwipeStoreListResult(store));
   }
  });
 }

 public static class SwipeStoreListResult implements ApiCall.Result {
  public final List<Store> stores;

  public SwipeStoreListResult(List<Store> stores) {
   this.stores = stores;
  }

  public List<Store> getStores() {
   return stores;
  }
 }

 public static class SwipeStoreListRequest implements ApiCall.Params {
 }
}
