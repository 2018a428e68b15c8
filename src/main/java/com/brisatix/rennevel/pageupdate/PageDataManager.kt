/*
 * Lazily created singleton that forwards page loading, loaded-state checks, pending-load checks
 * and clearing to a PageGuard set through init; before init every call does nothing, isHotPage
 * returns null and needUpdate returns false.
 */
package com.brisatix.rennevel.pageupdate

import app.page.update.PageGuard
import app.page.update.PageListener

class PageDataManager private constructor() {

    companion object {
        @JvmStatic
        val instance: PageDataManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PageDataManager() }
    }

    private var pageData: PageGuard? = null

    fun init(onPageData: PageGuard) {
        this.pageData = onPageData
    }


    fun getPageContent(pagePath: String, onPageDownload: PageListener) {
        this.pageData?.loadPageWithListener(pagePath, onPageDownload)
    }

    fun isHotPage(pagePath: String): Boolean? {
        return this.pageData?.isPageLoaded(pagePath)
    }

    fun needUpdate(pagePath: String): Boolean {
        return this.pageData?.hasPendingLoad(pagePath) ?: false
    }

    /**
     * Clears the guard's pages and returns nothing.
     */
    fun getPageData() {
        this.pageData?.clearPages()
    }
}
