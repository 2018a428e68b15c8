package app.evrovia

/**
 * Receives traceroute output line by line, then a final success or failure.
 */
interface TraceRouteCallback {
    /**
     * Trace success callback.
     */
    fun onSuccess(traceRouteResult: TraceRouteResult)

    /**
     * Trace failed callback.
     */
    fun onFailed(code: Int, reason: String)

    /**
     * Trace route update content.
     */
    fun onUpdate(text: String)
}
