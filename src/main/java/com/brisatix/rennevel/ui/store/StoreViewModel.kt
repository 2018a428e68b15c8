/*
 * Loads store lists for the store screens: each of the three loaders starts a presenter task
 * through TaskRunner and posts the stores it returns into the one shared storeListLiveData.
 * Observers therefore see the result of whichever request succeeded last, whatever kind of list it
 * was.
 */
package com.brisatix.rennevel.ui.store

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brisatix.rennevel.data.model.Store
import async.task.TaskRunner
import app.loading.LoadingView2
import app.base.ErrorObserver
import store.list.StoreListPresenter
import store.list.SwipeStoreListPresenter
import store.list.UserAuthStoreListPresenter

/**
 * 门店相应的一些业务
 */
class StoreViewModel : ViewModel() {

    /**
     * Written by all three loaders; it holds null when the result or its stores list is null.
     */
    val storeListLiveData = MutableLiveData<List<Store>?>()

    /**
     * Sets only one id field, chosen by group: ("42", true) sets groupMode true and
     * groupMerchantId "42", while ("42", false) sets departmentId "42" and leaves groupMerchantId
     * unset.
     */
    fun getStoreForeGroup(id: String, group: Boolean) {
        val request = StoreListPresenter.StoreListRequest().apply {
            groupMode = group
            if (group) {
                groupMerchantId = id
            } else {
                departmentId = id
            }
        }
        TaskRunner.direct().startTask(StoreListPresenter(), request, object : ErrorObserver<StoreListPresenter.StoreListResult>() {
            override fun onSuccess(result: StoreListPresenter.StoreListResult?) {
                // postValue can be called from any thread; if several posts land before the main
                // thread runs, observers get only the latest.
                storeListLiveData.postValue(result?.stores)
            }
        })
    }

    //获取刷卡配置门店
    fun getSwipeStoreList(loadingView: LoadingView2?) {
        // loadingView goes straight to the presenter and may be null.
        TaskRunner.direct().startTask(SwipeStoreListPresenter(loadingView), SwipeStoreListPresenter.SwipeStoreListRequest(), object : ErrorObserver<SwipeStoreListPresenter.SwipeStoreListResult>() {
            override fun onSuccess(result: SwipeStoreListPresenter.SwipeStoreListResult?) {
                storeListLiveData.postValue(result?.stores)
            }
        })
    }

    //获得用户已授权的门店
    fun getUserAuthStore(loadingView: LoadingView2?){
        TaskRunner.direct().startTask(UserAuthStoreListPresenter(loadingView), UserAuthStoreListPresenter.UserAuthStoreListRequest(),object :ErrorObserver<UserAuthStoreListPresenter.UserAuthStoreListResult>(){
            override fun onSuccess(result: UserAuthStoreListPresenter.UserAuthStoreListResult?) {
                storeListLiveData.postValue(result?.stores)
            }
        })
    }

}
