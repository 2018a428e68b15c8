/*
 * Process-wide event bus. post pushes an object to each current subscriber of a PublishSubject,
 * and toObservable and subscribeEvents filter by type. Subscriptions can be grouped by the
 * registering object's class name, so unregister disposes them together.
 */
package app.net.request;

import io.reactivex.BackpressureStrategy;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RxBus2 {

    public static volatile RxBus2 INSTANCE;

    /**
     * toSerialized lets post run from several threads without overlapping onNext calls. Events
     * posted before a subscription exists are not replayed.
     */
    public Subject<Object> subject = PublishSubject.create().toSerialized();
    public HashMap<String, CompositeDisposable> subscriptionsByClass;


    /**
     * Double-checked locking; the volatile field lets other threads see the fully built instance.
     */
    public static RxBus2 getInstance() {
        if (INSTANCE == null) {
            synchronized (RxBus2.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RxBus2();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Keyed by class name, so two live instances of the same class share one group, and
     * unregistering either one disposes both sets.
     */
    public void register(Object object, Disposable disposable) {
        if (subscriptionsByClass == null) {
            subscriptionsByClass = new HashMap<>();
        }
        String key = object.getClass().getName();
        if (subscriptionsByClass.get(key) != null) {
            subscriptionsByClass.get(key).add(disposable);
        } else {
            CompositeDisposable disposables = new CompositeDisposable();
            disposables.add(disposable);
            subscriptionsByClass.put(key, disposables);
        }
    }

    /**
     * Matching events are buffered as a Flowable and delivered on the Android main thread.
     */
    public <T> Disposable subscribeEvents(Class<T> tClass, Consumer<T> consumer, Consumer<Throwable> error) {
        return toObservable(tClass)
            .toFlowable(BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, error);
    }

    public void post(Object o) {
        subject.onNext(o);
    }

    /**
     * ofType also passes instances of subclasses of event.
     */
    public <T> Observable<T> toObservable(Class<T> event) {
        return subject.ofType(event);
    }

    public void unregister(Object object) {
        if (subscriptionsByClass == null) {
            return;
        }

        String key = object.getClass().getName();
        if (!subscriptionsByClass.containsKey(key)) {
            return;
        }

        if (subscriptionsByClass.get(key) != null) {
            subscriptionsByClass.get(key).dispose();
        }
        subscriptionsByClass.remove(key);
    }
}
