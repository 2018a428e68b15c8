/*
 * Treats a page as loaded only when its path is non-empty and PageDataManager reports it hot.
 */
package app.page.update

import android.text.TextUtils
import com.brisatix.rennevel.pageupdate.PageDataManager

abstract class AbstractPageChecker : PageChecker {

    override fun isPageLoaded(path: String): Boolean {
        return !TextUtils.isEmpty(path) && PageDataManager.instance.isHotPage(path) == true
    }
}
