/*
 * Base presenter that keeps its view and that view's context in final fields and serves both from
 * them.
 */
package app.common.mvp;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * <p>
 * base presenter holding its view and the view's context.
 */
public abstract class BasePresenter<V extends PresenterHost> implements ViewHost<V> {

    public final V view;
    public final Context context;

    public BasePresenter(V view) {
        this.view = view;
        // The view must not be null, and its context is read only once here.
        this.context = view.getContext();
    }

    @NonNull
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public V getView() {
        return view;
    }
}
