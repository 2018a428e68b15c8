package app.base;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;

/**
 * 具备loading 视图的 mvpPresenter
 */
public abstract class BaseMvpPresenter<Q extends ApiCall.Params, P extends ApiCall.Result> extends ApiCall<Q, P> {

    /**
     * Either view may be null. In that case showLoading and hideLoading do nothing.
     */
    public LoadingView2 view;

    public ViewController dataView;

    public BaseMvpPresenter() {
        this(null, null);
    }

    public BaseMvpPresenter(LoadingView2 view) {
        this(view, null);
    }

    public BaseMvpPresenter(ViewController dataView) {
        this(null, dataView);
    }

    /**
     * The other constructors all delegate here.
     */
    public BaseMvpPresenter(LoadingView2 view, ViewController dataView) {
        this.view = view;
        this.dataView = dataView;
    }

    public LoadingView2 getView() {
        return view;
    }

    public ViewController getDataView() {
        return dataView;
    }

    public void showLoading() {
        if (view != null) {
            view.showLoading();
        }
    }

    public void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }

    /**
     * Use cases implement one of perform, execute, request or load; the call runs down this chain to
     * the one that is overridden.
     */
    @Override
    public void perform(Q param) {
        execute(param);
    }

    public void execute(Q param) {
        request(param);
    }

    public void request(Q param) {
        load(param);
    }

    public void load(Q param) {
        if (getCallback() != null) {
            getCallback().onError(new UnsupportedOperationException(getClass().getName() + " does no work"));
        }
    }
}
