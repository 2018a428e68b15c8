package app.callback;

import java.util.List;

/**
 * callback delivering a list as result.
 *
 * @param <R> type of list element
 */
public interface ListCallback<R> extends ResponseCallback {
    /**
     * List response
     *
     * @param result a list response
     */
    void onListResponse(List<R> result);

}
