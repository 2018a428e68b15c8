/*
 * Lists the footer states a load-more list can show, plus whether more data remains.
 */
package app.ui.loadmore;

public interface LoadMoreCallback {

    void showLoadingMore();

    void hideLoadingMore();

    void showLoadFailed();

    boolean hasMoreData();

    void showNoMoreData();
}
