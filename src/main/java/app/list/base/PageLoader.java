package app.list.base;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brisatix.rennevel.widget.loadmore.LoadMoreAdapter;
import com.brisatix.ui.widget.EndlessRecyclerOnScrollListener;

import app.capture.callback.CaptureCallback;
import app.presenter.LoginView;

/**
 * Connects a RecyclerView, a load-more adapter and pull-to-refresh to one presenter, and tracks
 * the 1-based page it last requested.
 */
public class PageLoader {

    public int page = 1;
    public LoginView presenter;

    public PageLoader(LoginView queryPresenter,
                      RecyclerView swipeRecyclerView,
                      LoadMoreAdapter swipeAdapter,
                      SwipeRefreshLayout swipeRefreshLayout,
                      RecyclerView.LayoutManager mLayoutManager,
                      RecyclerView.ItemDecoration itemDecoration) {
        presenter = queryPresenter;
        EndlessRecyclerOnScrollListener recyclerOnScrollListener = new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemCount, RecyclerView recyclerView) {
                // Scroll triggers are ignored while a load is running, so one request never
                // advances page twice.
                if (!swipeAdapter.isLoading()) {
                    page++;
                    // page is raised before the request, so after a failure it still names the
                    // failed page, which retry and reloadCurrentPage request again.
                    queryPresenter.showLoginMode(page, false, false, true);
                }
            }
        };
        swipeRecyclerView.addOnScrollListener(recyclerOnScrollListener);
        swipeAdapter.setOnRetryListener(new LoadMoreAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                queryPresenter.showLoginMode(page, false, false, true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from the first page and asks the presenter to reload rather
                // than request a page number.
                page = 1;
                queryPresenter.setFlags(false, true);
            }
        });

        swipeRecyclerView.setHasFixedSize(true);
        if (itemDecoration != null) swipeRecyclerView.addItemDecoration(itemDecoration);
        swipeRecyclerView.setLayoutManager(mLayoutManager);
        swipeRecyclerView.setAnimation(null);
        swipeRecyclerView.setAdapter(swipeAdapter);
        // Load results drive the footer state. The start callback resets the scroll listener so it
        // can fire load-more again.
        queryPresenter.setModel(new CaptureCallback() {
            @Override
            public void onCaptureSuccess() {
                swipeAdapter.showLoadSuccess();
            }

            @Override
            public void onCaptureStart() {
                recyclerOnScrollListener.resetState();
            }

            @Override
            public void onCaptureFail() {
                swipeAdapter.showLoadFailed();
            }

            @Override
            public void onCaptureCancel() {
                swipeAdapter.showLoadCanceled();
            }
        });
    }

    public void reloadCurrentPage() {
        presenter.showLoginMode(page, false, false, true);
    }

}
