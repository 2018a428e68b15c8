/*
 * Turns a Glide file download into an RxJava Observable so the loaded File reaches the presenter
 * callback on the main thread. execute shows the loading view and asks Glide, through GlideAccess
 * and the Context given at construction, to resolve Params.source to a local File. Glide's failure
 * or success listener calls become onError or onNext. The observer hides the loading view,
 * forwards the File or the error to the callback, then disposes its subscription, so each execute
 * ends after its first delivery.
 */
package app.presenter2;

import android.content.Context;

import androidx.annotation.Nullable;

import app.base.BaseMvpPresenter;
import app.glide.helper.GlideAccess;
import app.loading.LoadingView2;
import async.task.ApiCall;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ImageFileTask extends BaseMvpPresenter<ImageFileTask.Params, ImageFileTask.Result> {

    @Override
    public void execute(final Params params) {
        // The view is read once into a final local, so the observer callbacks hide the same view
        // that was shown here. A null view simply skips both steps.
        final LoadingView2 loadingView = getView();
        if (loadingView != null) {
            loadingView.showLoading();
        }
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(final ObservableEmitter<File> emitter) throws Exception {
                // submit() starts the load without a target. Both listener methods return false,
                // so Glide still runs its own completion handling after the emitter has been
                // notified.
                GlideAccess.with(getContext(ImageFileTask.this)).asFile().load(Params.getSource(params)).listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        emitter.onError(e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        emitter.onNext(resource);
                        return false;
                    }
                }).submit();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<File>() {
            // Kept so that onNext and onError can end the subscription after the first result.
            public Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(File resource) {
                if (loadingView != null) {
                    loadingView.hideLoading();
                }
                getCallback().onSuccess(new Result(resource));
                // Disposing after delivery stops any later emission from reaching this observer.
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (loadingView != null) {
                    loadingView.hideLoading();
                }
                getCallback().onError(e);
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }

            // The emitter here never calls onComplete, so completion plays no part in ending the
            // flow.
            @Override
            public void onComplete() {
            }
        });
    }

    public ImageFileTask(LoadingView2 loadingView, Context context) {
        super(loadingView);
        this.context = context;
    }

    /**
     * The Context passed to GlideAccess.with on each execute, set by the constructor.
     */
    public Context context;

    public static Context getContext(ImageFileTask task) {
        return task.context;
    }

    public static class Params implements ApiCall.Params {

        public final Object source;

        public Params(Object source) {
            this.source = source;
        }

        public static Object getSource(Params params) {
            return params.source;
        }
    }

    public static class Result implements ApiCall.Result {

        public final File file;

        public Result(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }
    }

}
