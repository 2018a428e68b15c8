package app.page.update

/**
 * Page load 情况监听
 *
 */
interface PageListener {
    fun onStart()
    /**
     * Receives the path of the page that failed to load.
     */
    fun onError(path: String)
    fun onFinish()
}
