/*
 * Loads the group list shown on the store info home page, either as departments or as merchants;
 * both loaders post into storeGroupListLiveData, so the latest success replaces the list. A null
 * result posts nothing, leaving the previous value in place.
 */
package com.brisatix.rennevel.ui.store.merchants

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brisatix.rennevel.data.model.Store
import com.brisatix.rennevel.ui.store.domain.model.StoreGroupInfo
import async.task.TaskRunner
import app.base.ErrorObserver
import store.list.DepartmentListPresenter
import store.list.MerchantListPresenter

class MerchantListViewModel : ViewModel() {

    //供选择筛选列表时能有的列表内容数据返回
    val storeGroupFilterListLiveData = MutableLiveData<List<StoreGroupInfo>?>()

    //门店信息列表首页列表显示数据
    val storeGroupListLiveData = MutableLiveData<List<StoreGroupInfo>?>()

    val storeSelectInfo = MutableLiveData<Store>()

    //获取所有服务商以及商户信息
    fun getAllDepartInfoList() {
        // Posts result.departments, which may itself be null.
        TaskRunner.direct().startTask(DepartmentListPresenter(), DepartmentListPresenter.DepartmentListRequest(), object : ErrorObserver<DepartmentListPresenter.DepartmentListResult>() {
            override fun onSuccess(result: DepartmentListPresenter.DepartmentListResult?) {
                if (result != null) {
                    storeGroupListLiveData.postValue(result.departments)
                }
            }
        })
    }

    //获取商户信息列表
    fun getMerchantInfoList() {
        // Same shape as getAllDepartInfoList but fills the list with merchants; calling both
        // leaves whichever finished last.
        TaskRunner.direct().startTask(MerchantListPresenter(), MerchantListPresenter.MerchantListRequest(), object : ErrorObserver<MerchantListPresenter.MerchantListResult>() {
            override fun onSuccess(result: MerchantListPresenter.MerchantListResult?) {
                if (result != null) {
                    storeGroupListLiveData.postValue(result.merchants)
                }
            }
        })
    }
}
