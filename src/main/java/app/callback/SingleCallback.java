package app.callback;

/**
 * @param <R> type of element
 */
public interface SingleCallback<R> extends ResponseCallback {

    /**
     * single response
     *
     * @param result a single response
     */
    void onSingleResponse(R result);
}
