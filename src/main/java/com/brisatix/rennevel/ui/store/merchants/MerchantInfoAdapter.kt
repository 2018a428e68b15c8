/*
 * Binds rows that represent a merchant, a department or a top-level group, each with a checkbox
 * and a "view stores" area. Tapping the area opens the stores page with a bundle describing the
 * row. Tapping the checkbox moves a single selection from row to row. Selection state is split
 * between the items (isChecked and the selectStore fields) and the adapter's position fields, so
 * both must be kept in step when rows change.
 */
package com.brisatix.rennevel.ui.store.merchants

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter
import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewViewHolder
import com.brisatix.rennevel.R
import com.brisatix.rennevel.ui.adapter.BaseRenneVelAdapter
import com.brisatix.rennevel.ui.adapter.BaseRenneVelViewHolder
import com.brisatix.rennevel.ui.store.domain.model.DepartmentInfo
import com.brisatix.rennevel.ui.store.domain.model.MerchantInfo
import com.brisatix.rennevel.ui.store.domain.model.StoreGroupInfo
import app.common.adapter.rv.RecyclerItemType
import app.ui.state.paging.list.ListView
import app.core.navigation.router.Router

class MerchantInfoAdapter(viewModule: ListView<StoreGroupInfo>, itemViewTypeEntity: SparseArray<RecyclerItemType>)
    : BaseRenneVelAdapter<StoreGroupInfo>(viewModule, itemViewTypeEntity) {

    /**
     * Follows the checked row only while isFilter is false, so after filtering it keeps pointing
     * at the row picked before.
     */
    var currentSelectPosition = 0//设置选中当前服务商服务的门店

    /**
     * Starts at 0, so row 0 is treated as the checked row until another is tapped.
     */
    var currentStoreSelectPosition = 0//当前具体门店选中

    /**
     * When true, a checkbox tap moves only currentStoreSelectPosition.
     */
    var isFilter = false//是否根据条件进行过筛选

    //最近一次点击查看门店时所在的位置
    var originalLocalSelectPosition = 0

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BrisatixRecyclerViewViewHolder<*>, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is MerchantInfoViewHolder) {
            val merchantInfoHolder = holder
            val item = getItem(position)
            if (item != null) {
                merchantInfoHolder.ivSelectStatus.setImageResource(if (item.isChecked) R.drawable.weex_rnd_checked else R.drawable.weex_unselected)
                // Rows without topGroupName show their own name and the store area; rows with one
                // show "name(所有商户)" and hide the store area.
                if (item.topGroupName.isNullOrEmpty()) {//无服务商时
                    merchantInfoHolder.tvMerchantName.text =
                            if (item is MerchantInfo) item.merchant_name else if (item is DepartmentInfo) item.department_name else ""
                    merchantInfoHolder.llStore.visibility = View.VISIBLE
                    // No selected store sn gives "已选择所有门店" when checked and "所有门店" when not; any
                    // sn gives "已选择1家门店".
                    merchantInfoHolder.tvSelectStore.text =
                            if (item.selectStoreSn.isNullOrEmpty()) {//当前没有选中门店
                                (if (item.isChecked) "已选择所有门店" else "所有门店")
                            } else {
                                "已选择1家门店"
                            }
                } else {//不为空，有服务商时
                    merchantInfoHolder.tvMerchantName.text = item.topGroupName + "(所有商户)"
                    // GONE views take no taps, so the listener set below only fires for rows
                    // without topGroupName.
                    merchantInfoHolder.llStore.visibility = View.GONE
                }
                merchantInfoHolder.llStore.setOnClickListener {//查看单个门店
                    val bundle = Bundle()
                    bundle.putString("from", "MerchantInfoList")
                    // Bundle keys depend on the row kind: store_sn appears only once a store was
                    // picked, then merchant_id or department_id plus group_name; group rows send
                    // only group_name.
                    if (item.topGroupName.isNullOrEmpty()) {
                        if (!item.selectStoreSn.isNullOrEmpty()) {
                            bundle.putString("store_sn", item.selectStoreSn)
                        }
                        if (item is MerchantInfo) {
                            bundle.putString("merchant_id", item.merchant_id)
                            bundle.putString("group_name", item.merchant_name)
                        } else if (item is DepartmentInfo) {
                            bundle.putString("department_id", item.department_id)
                            bundle.putString("group_name", item.department_name)
                        }
                    } else {
                        bundle.putString("group_name", item.topGroupName)
                    }
                    // Records which row the stores page was opened from.
                    originalLocalSelectPosition = position
                    Router.instance().path("/page/accountbook/stores").withBundle(bundle).navigate(merchantInfoHolder.getContext())
                }
                // Single-choice toggle: a row can be switched on here but never off.
                merchantInfoHolder.ivSelectStatus.setOnClickListener {
                    // Re-tapping the checked row returns early, so it cannot be unchecked.
                    if (currentStoreSelectPosition == position) {//自己位置已选中的不处理
                        return@setOnClickListener
                    }
                    //取消上次选中的
                    val checkOld = getItem(currentStoreSelectPosition)
                    // The previous row is fully reset, including its chosen store, so after the
                    // rebind it reads "所有门店" again.
                    checkOld.isChecked = false
                    checkOld.selectStoreName = null
                    checkOld.selectStoreSn = null
                    checkOld.selectStoreId = null
                    notifyItemChanged(currentStoreSelectPosition)
                    // Example: row 0 checked, tap row 2; row 0 is cleared and redrawn, both
                    // positions become 2 (only the first if filtered), and row 2 is checked.
                    currentStoreSelectPosition = position
                    //有筛选过，就不改变选中的服务商位置
                    if (!isFilter) {
                        currentSelectPosition = position
                    }
                    // The selectStore fields of the new row are untouched, so it shows "已选择所有门店"
                    // unless it already had a store sn.
                    item.isChecked = true
                    notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Looks up its four views once at construction; onSingleResponse does nothing, so all binding
     * happens in the adapter.
     */
    class MerchantInfoViewHolder(itemView: View, adapter: BrisatixRecyclerViewAdapter<*>)
        : BaseRenneVelViewHolder<Any?>(itemView, adapter) {
        val tvMerchantName: TextView
        val llStore: LinearLayout
        val tvSelectStore: TextView
        val ivSelectStatus: ImageView

        override fun onSingleResponse(response: Any?) {}

        /**
         * The item layout must contain all four ids.
         */
        init {
            tvMerchantName = itemView.findViewById(R.id.tv_merchant_name)
            llStore = itemView.findViewById(R.id.ll_store)
            tvSelectStore = itemView.findViewById(R.id.tv_select_store)
            ivSelectStatus = itemView.findViewById(R.id.iv_select_status)
        }
    }
}
