/*
 * Presenter for the sync page that, on every resume, starts a background DialectAutoShowPresenter
 * task through the shared TaskRunner and reports success to the view.
 */
package app.sync;

import android.content.Context;

import androidx.annotation.NonNull;

import async.task.TaskRunner;
import app.base.ErrorObserver;
import app.presenter2.DialectAutoShowPresenter;
import app.presenter.BasePresenter;

public class SyncPresenter extends BasePresenter implements SyncContract.Presenter {

    public final SyncContract.View2 view;

    public SyncPresenter(Context context, @NonNull SyncContract.View2 view) {
        super(context, view);
        this.view = view;
        view.bindData(this);

    }


    private void fetchData() {
        // A fresh Request is built per call; only success reaches the view, as showResult(true),
        // and failures are left to ErrorObserver.
        TaskRunner.getInstance().startTask(new DialectAutoShowPresenter(),
                new DialectAutoShowPresenter.Request(),
                new ErrorObserver<DialectAutoShowPresenter.Response2>() {
                    @Override
                    public void onSuccess(DialectAutoShowPresenter.Response2 response) {
                        view.showResult(true);
                    }
                });
    }

    @Override
    public void refresh() {
        setFlags(false, false);
    }

    @Override
    public void setFlags(boolean retry, boolean reset) {
        // Both flags are ignored, so refresh and any direct call just start another fetch.
        fetchData();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
