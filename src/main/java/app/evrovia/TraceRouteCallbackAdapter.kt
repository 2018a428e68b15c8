/*
 * Adapts TraceRouteCallback to optional Kotlin lambdas: each override forwards to its matching
 * property and does nothing while that property is null. The failed, success and update setters
 * assign those properties, replacing any earlier lambda.
 */
package app.evrovia

class TraceRouteCallbackAdapter : TraceRouteCallback {

    var onSuccess: ((TraceRouteResult) -> Unit)? = null
    var onUpdate: ((String) -> Unit)? = null
    var onFailed: ((Int, String) -> Unit)? = null

    override fun onFailed(code: Int, reason: String) {
        onFailed?.invoke(code, reason)
    }

    override fun onSuccess(traceRouteResult: TraceRouteResult) {
        onSuccess?.invoke(traceRouteResult)
    }

    override fun onUpdate(text: String) {
        onUpdate?.invoke(text)
    }

    fun failed(failed: (Int, String) -> Unit) {
        onFailed = failed
    }

    fun success(success: (TraceRouteResult) -> Unit) {
        onSuccess = success
    }

    fun update(update: (String) -> Unit) {
        onUpdate = update
    }

}
