/*
 * Holds the sort-result screen's state as LiveData and runs its remote work. queryRecords builds a
 * summary request whose scope depends on the current user's role and runs it through TaskRunner.
 * On success it posts the flattened transactions and the last record time, and on failure an error
 * flag. The posted record time is passed into the next request, so repeated calls page onward
 * until the fragment clears it. loadMarquee separately starts a marquee binding task for a given
 * view.
 */
package com.brisatix.rennevel.ui.accountbook.sort.result;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.rennevel.ui.store.domain.model.DepartmentInfo;
import com.brisatix.rennevel.ui.store.domain.model.MerchantInfo;
import com.brisatix.rennevel.ui.store.domain.model.StoreGroupInfo;
import com.brisatix.rennevel.widget.marquee.MarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.date.DateUtils;
import async.task.TaskRunner;
import app.ui.state.paging.ViewController;
import app.loading.LoadingView2;
import app.base.ErrorObserver;
import app.home.operation.presenter.MarqueeBindPresenter;
import app.accountbook.query.SummaryRecordsLoader;
import app.cache.local.UserManager;

public class SortResultViewModel extends ViewModel {


  public MutableLiveData<List<AccountBookRecords.Order.Transaction>> getTransactionsLiveData() {
    return transactionsLiveData;
  }

  /**
   * Receives only the newest page, not the whole list; the fragment appends each page to its
   * adapter.
   */
  public MutableLiveData<List<AccountBookRecords.Order.Transaction>> transactionsLiveData = new MutableLiveData<>();

  public MutableLiveData<Boolean> getErrorLiveData() {
    return errorLiveData;
  }

  /**
   * Only ever posted as true, once per failed query.
   */
  public MutableLiveData<Boolean> errorLiveData = new MutableLiveData<>();

  public MutableLiveData<Long> getRecordTimeLiveData() {
    return recordTimeLiveData;
  }

  /**
   * Last record time of the latest page. It is given to the next SummaryRequest and reset to null
   * by the fragment on refresh.
   */
  public MutableLiveData<Long> recordTimeLiveData = new MutableLiveData<>();

  /**
   * Pay-way icon cache that lasts across pages; each response's entries are added, and a repeated
   * pay way overwrites the earlier entry.
   */
  public Map<String, AccountBookRecords.PayWayIcon> payWayIcons = new HashMap<>();
  public MutableLiveData<StoreGroupInfo> storeGroupLiveData=new MutableLiveData<>();



  /**
   * Flattens the per-day groups into one list. Each transaction gets view type 1, its day's date
   * and sales totals, and the icons found for its pay way, or null icons when none is cached. Two
   * days holding 3 and 2 transactions give 5 items, each carrying its own day's totals.
   */
  private List<AccountBookRecords.Order.Transaction> buildTransactions(AccountBookRecords result) {
    List<AccountBookRecords.Order.Transaction> transactions = new ArrayList<>();

    for (AccountBookRecords.PayWayIcon icon : result.getPayWayIcons()) {
      payWayIcons.put(icon.getPayWay(), icon);
    }
    for (AccountBookRecords.Order data : result.getData()) {
      String day = data.getDay();
      int salesAmount = data.getSalesAmount();
      int salesCount = data.getSalesCount();
      for (AccountBookRecords.Order.Transaction tran : data.getTransactions()) {
        tran.setViewType(1)
                .setDay(day)
                .setSalesAmount(salesAmount)
                .setSalesCount(salesCount)
                .setPayWayIcon(payWayIcons.get(tran.getPayWay()) == null ? null : payWayIcons.get(tran.getPayWay()).getPayWayIcon())
                .setPayWayGreyIcon(payWayIcons.get(tran.getPayWay()) == null ? null : payWayIcons.get(tran.getPayWay()).getPayWayGreyIcon())
                .setTag(tran.getTag())
                .setCategory(tran.getCategory());
        DateUtils.isToday(tran.getCtime());

        transactions.add(tran);
      }
    }
    return transactions;
  }

  /**
   * Starts the marquee task with request code "1" and the given view on TaskRunner.direct().
   */
  public void loadMarquee(MarqueeView marqueeView) {
    TaskRunner.direct().startTask(
            new MarqueeBindPresenter(null),
            new MarqueeBindPresenter.MarqueeBindRequest("1", marqueeView),
            new ErrorObserver<MarqueeBindPresenter.MarqueeVisibilityResponse>() {
              @Override
              public void onSuccess(MarqueeBindPresenter.MarqueeVisibilityResponse response) {
              }
            });
  }

  public MutableLiveData<StoreGroupInfo> getStoreGroupLiveData() {
    return storeGroupLiveData;
  }public User currentUser=UserManager.getInstance().getUser();
  public void queryRecords(String storeId, Map<String, String> params, LoadingView2 loadingView, ViewController viewController) {


    SummaryRecordsLoader.SummaryRequest request = new SummaryRecordsLoader.SummaryRequest(recordTimeLiveData.getValue(), params);
    // The department-manager check comes first, so a user who is also group super admin is scoped
    // by department. Both group branches set a group query even when the stored value is not of
    // the expected subtype and no id is added.
    if (currentUser.isDepartmentManager()){
      StoreGroupInfo value = storeGroupLiveData.getValue();
      if (value instanceof DepartmentInfo){
        DepartmentInfo department = (DepartmentInfo) value;
        request.setDepartmentId(department.getDepartment_id()).setStoreId(department.getSelectStoreId());
      }
      request.setGroupQuery(true);
    }else if (currentUser.isGroupSuperAdmin()){
      StoreGroupInfo value = storeGroupLiveData.getValue();
      if (value instanceof MerchantInfo) {
        MerchantInfo merchantStoreModel = (MerchantInfo) value;
        request.setMerchantId(merchantStoreModel.getMerchant_id()).setStoreId(merchantStoreModel.getSelectStoreId());
      }
      request.setGroupQuery(true);
    }  else request.setStoreId(storeId);
    TaskRunner.direct().startTask(
            new SummaryRecordsLoader(loadingView, viewController),
            request,
            new ErrorObserver<SummaryRecordsLoader.SummaryResponse>() {
              @Override
              public void onSuccess(SummaryRecordsLoader.SummaryResponse response) {
                AccountBookRecords records = response.getRecords();
                // postValue can be called from a background thread, and the values reach observers
                // later on the main thread.
                recordTimeLiveData.postValue(records.getLastRecordTime());
                transactionsLiveData.postValue(buildTransactions(records));
              }

              @Override
              public void onError(Throwable error) {
                // The base observer's error handling runs first, then the flag notifies the
                // fragment to show the retry view.
                super.onError(error);
                errorLiveData.postValue(true);
              }
            });
  }
}
