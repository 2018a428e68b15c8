/*
 * Declares page clearing, listener-driven loading and pending-load checks; isPageLoaded defaults
 * to false.
 */
package app.page.update

interface PageGuard {

    fun clearPages()

    fun isPageLoaded(path: String) = false

    fun loadPageWithListener(path: String, listener: PageListener)

    fun hasPendingLoad(page: String): Boolean
}
