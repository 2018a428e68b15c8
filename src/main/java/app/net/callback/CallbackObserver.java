package app.net.callback;

import app.photo.util.LogUtils;

import r.c.g0_2;
import r.c.s0.b;

/**
 * Base observer with empty subscribe and complete hooks; subclasses supply onNext.
 */
public abstract class CallbackObserver<T> implements g0_2<T> {

    @Override
    public void onSubscribe(b d) {

    }

    @Override
    public void onError(Throwable e) {
        LogUtils.printLong(e.getMessage());
    }

    @Override
    public void onComplete() {

    }
}
