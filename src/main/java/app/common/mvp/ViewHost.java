package app.common.mvp;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * <p>
 * presenter side of a {@link PresenterHost}.
 */
public interface ViewHost<V extends PresenterHost> {
    /**
     * Must never be null; BasePresenter returns the context captured at construction.
     */
    @NonNull
    Context getContext();

    /**
     * @return the view of this presenter
     */
    V getView();
}
