package app.common.mvp;

import android.content.Context;

/**
 * <p>
 * a view that holds a presenter.
 */
public interface PresenterHost<P extends ViewHost> {
    /**
     * BasePresenter reads this once in its constructor, so it must be available by then.
     */
    Context getContext();

    P getPresenter();
}
