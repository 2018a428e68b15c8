/*
 * Loads the stores from the user-auth store endpoint and reports them to the callback as a
 * UserAuthStoreListResult. The structure matches SwipeStoreListPresenter and differs only in the
 * repository call.
 */
package store.list;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import async.task.ApiCall;
import com.brisatix.rennevel.data.model.Store;

import java.util.List;

import store.data.StoreRepository;

public class UserAuthStoreListPresenter extends BaseMvpPresenter<UserAuthStoreListPresenter.UserAuthStoreListRequest, UserAuthStoreListPresenter.UserAuthStoreListResult> {
 public UserAuthStoreListPresenter(LoadingView2 loadingView) {
  super(loadingView);
 }

 /**
  * Without a loading view argument the base class's default constructor runs, and the base class
  * decides what getView() gives LoadingObserver.
  */
 public UserAuthStoreListPresenter() {
 }

 /**
  * 从仓库获取门店列表并回调结果
  */
 @Override
 public void execute(UserAuthStoreListRequest request) {
  StoreRepository.getInstance()
          .getUserAuthStores()
          .subscribe(new LoadingObserver<List<Store>>(this, getView()) {
   @Override
   public void onNext(List<Store> stores) {
    // One result is reported per emitted list.
    UserAuthStoreListPresenter.this.getCallback().onSuccess(new UserAuthStoreListResult(stores));
   }
  });
 }

 public static class UserAuthStoreListResult implements ApiCall.Result {
  public final List<Store> stores;

  public UserAuthStoreListResult(List<Store> stores) {
   this.stores = stores;
  }

  public List<Store> getStores() {
   return stores;
  }
 }

 public static class UserAuthStoreListRequest implements ApiCall.Params {
 }
}
