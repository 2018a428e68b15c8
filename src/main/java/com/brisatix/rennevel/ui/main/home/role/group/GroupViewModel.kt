/*
 * Loads the group's trade totals for today through GroupTodayTradeUseCase run by TaskRunner and
 * publishes them as LiveData. The foreground load requests the current page from
 * getTodayTradeInfoPage and posts the summary and store list. If it fails it posts an error and
 * steps the page back. The background refresh always requests page 1 and posts the list to a
 * separate LiveData. It does not start while either load is running, and it signals timerData once
 * it finishes.
 */
package com.brisatix.rennevel.ui.main.home.role.group

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.ErrorObserver
import app.home.query.GroupTodayTradeUseCase
import app.util.log.AppLog
import async.task.TaskRunner
import com.brisatix.rennevel.cache.service.MMKVHelper
import com.brisatix.rennevel.ui.main.domain.model.GroupTodayTradeInfo
import com.brisatix.rennevel.ui.main.domain.model.TodayAccountBookRecords

class GroupViewModel:ViewModel() {
//  门店日汇总
    val todayTradeInfoForGroup = MutableLiveData<List<GroupTodayTradeInfo.GroupTradeUnit>>()
    //  顶部汇总
    val topTradeInfo =
        MutableLiveData<GroupTodayTradeInfo.Summary>()

    //  页数
    val getTodayTradeInfoPage = MutableLiveData(1)

    //  门店日汇总后台数据
    val todayTradeInfoForGroupBackground = MutableLiveData<List<GroupTodayTradeInfo.GroupTradeUnit>>()
    //  门店日汇总错误
    val todayTradeInfoError = MutableLiveData<Any?>()
    //  后台加载结束通知
    val timerData = MutableLiveData<Any?>()
    //  首页顶部的集团今日交易
    val groupTradeInfoLiveData = MutableLiveData<TodayAccountBookRecords?>()

    /**
     * Busy flags set before a request starts and cleared in both callbacks, so a repeated call
     * returns early while a request is in flight.
     */
    private var isLoadDataBackground = false

    private var isLoadData = false



    fun getTodayTradeInfoFromKafkaForGroup(){
        AppLog.debug("GroupViewModel load data")
        // Only another foreground load blocks this one; a running background refresh does not, so
        // both can post topTradeInfo.
        if (isLoadData) {
            return
        }
        isLoadData = true
        // The page is read here, not advanced; callers move it forward for load-more. It falls
        // back to 1 when unset.
        val param = GroupTodayTradeUseCase.GroupTodayTradeParams().setPageNo(getTodayTradeInfoPage.value?:1).setOffsetHour(MMKVHelper.getAccountBookPeriod())
        TaskRunner.direct().startTask(GroupTodayTradeUseCase(), param, object : ErrorObserver<GroupTodayTradeUseCase.GroupTodayTradeResult>(){
            override fun onSuccess(response: GroupTodayTradeUseCase.GroupTodayTradeResult?) {
                val result = response?.info
                if (response == null || result == null) {
                    // A successful call with an empty body is reported to observers the same way
                    // as a failure.
                    todayTradeInfoError.postValue(null)
                } else {
                    //  顶部汇总
                    topTradeInfo.postValue(result.summary)
                    //  小卡片列表
                    todayTradeInfoForGroup.postValue(result.childUnit)
                }
                isLoadData = false
            }

            override fun onError(e: Throwable?) {
                todayTradeInfoError.postValue(null)
                //  如果加载更多失败，页数减一
                getTodayTradeInfoPage.value?.also {
                    // Page 1 is never lowered. A failed page 3 reverts to 2, and the value lands
                    // later, since postValue is asynchronous.
                    if (it != 1) {
                        getTodayTradeInfoPage.postValue(it - 1)
                    }
                }
                isLoadData = false
            }
        })
    }

    fun getTodayTradeInfoFromKafkaForGroupBackground(){
        AppLog.debug("GroupViewModel background load data")
        if (isLoadDataBackground || isLoadData) {
            return
        }
        isLoadDataBackground = true
        // The refresh is pinned to page 1 and leaves the page counter untouched, so it only
        // replaces the first page of data.
        val param = GroupTodayTradeUseCase.GroupTodayTradeParams().setPageNo(1).setOffsetHour(MMKVHelper.getAccountBookPeriod())
        TaskRunner.direct().startTask(GroupTodayTradeUseCase(), param, object : ErrorObserver<GroupTodayTradeUseCase.GroupTodayTradeResult>(){
            override fun onSuccess(response: GroupTodayTradeUseCase.GroupTodayTradeResult?) {
                val result = response?.info
                // An empty response is dropped silently here, without touching
                // todayTradeInfoError.
                if (response != null && result != null){
                    //  顶部汇总
                    topTradeInfo.postValue(result.summary)
                    //  小卡片列表
                    todayTradeInfoForGroupBackground.postValue(result.childUnit)
                }
                isLoadDataBackground = false
                // Posted on every outcome, so observers waiting on it, for example to schedule the
                // next refresh, are told even when the load fails.
                timerData.postValue(null)
            }

            override fun onError(e: Throwable?) {
                isLoadDataBackground = false
                timerData.postValue(null)
            }
        })
    }
}
