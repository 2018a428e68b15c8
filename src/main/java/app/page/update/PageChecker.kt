/*
 * Declares a loaded test for a page path and a load that reports its progress to a listener.
 */
package app.page.update

interface PageChecker {
    fun isPageLoaded(path: String): Boolean
    fun loadPage(path: String, listener: PageListener)
}
