/*
 * Shows the selected store group as the toolbar title and opens the department selector when the
 * title is tapped. setStoreGroupInfo keeps the info and picks the title and subtitle; the selector
 * then gets the caller's from value and the last info passed in.
 */
package app.popup.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.cache.local.UserManager
import app.core.navigation.router.Router
import com.brisatix.rennevel.ui.store.domain.model.DepartmentInfo
import com.brisatix.rennevel.ui.store.domain.model.MerchantInfo
import com.brisatix.rennevel.ui.store.domain.model.StoreGroupInfo
import com.brisatix.ui.R
import com.brisatix.ui.widget.BrisatixToolbar

class StoreGroupHeader(val context: Context, val toolbar: BrisatixToolbar, val from: String) {
    private var storeGroupInfo: StoreGroupInfo? = null

    /**
     * The user is looked up once at construction; the fallback title uses that value.
     */
    private val user = UserManager.getInstance().user

    fun setStoreGroupInfo(storeGroupInfo: StoreGroupInfo?) {
        this.storeGroupInfo = storeGroupInfo
        if (storeGroupInfo is MerchantInfo) {
            showTitle(storeGroupInfo.merchant_name, storeGroupInfo.selectStoreName)
        } else if (storeGroupInfo is DepartmentInfo) {
            showTitle(storeGroupInfo.department_name, storeGroupInfo.selectStoreName)
        } else {
            // With no merchant or department, the fallback title depends only on the user's group
            // super admin flag and has no subtitle.
            if (user.isGroupSuperAdmin) {
                showTitle("所有商户", null)
            } else {
                showTitle("所有部门", null)
            }
        }
    }

    private fun showTitle(title: String, subTitle: String?) {
        toolbar.setTitleIcon(R.drawable.ic_black_arrow_down).setTitleText(title)
            .setTitleClickListener { view -> openDepartmentSelector() }
        // A null or empty subtitle hides the subtitle line and sets the title to 17; otherwise the
        // title drops to 14 to make room.
        if (TextUtils.isEmpty(subTitle)) {
            toolbar.setTitleTextSize(17f).hideSubTitle()
        } else {
            toolbar.setTitleTextSize(14f).setSubTitleText(subTitle).showSubTitle()
        }
    }

    private fun openDepartmentSelector() {
        val bundle = Bundle()
        bundle.putString("from", from)
        // When no info is set the key is left out rather than stored as null.
        if (storeGroupInfo != null) {
            bundle.putSerializable("store_group_info", storeGroupInfo)
        }
        Router.getInstance().build("/app/page/receipt/departments").with(bundle).navigation(context)
    }
}
