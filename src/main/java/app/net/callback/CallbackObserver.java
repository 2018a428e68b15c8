/*
 * Base RxJava observer whose subscribe and complete hooks do nothing; errors are only logged
 * through LogUtils.printLong, so subclasses override what they need.
 */
package app.net.callback;

import app.photo.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class CallbackObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        LogUtils.printLong(e.getMessage());
    }

    @Override
    public void onComplete() {

    }
}
