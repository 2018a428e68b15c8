/*
 * Runs small task objects later on RxJava threads and ties each run to a CompositeDisposable, so
 * disposing that container cancels work not yet started. ItemTask runs go to the I/O scheduler and
 * CallbackTask runs go to the Android main thread. TaskWrapper runs call execute at once on the
 * caller and finish after the delay. Errors thrown by a task reach its subscriber's error consumer
 * and are printed. installErrorHandler separately sets the process-wide RxJava handler for errors
 * that no subscriber can take.
 */
package app.schedule;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

import app.schedule.model.CallbackTask;
import app.schedule.model.ItemTask;
import app.schedule.model.SubscribeTask;
import app.schedule.model.TaskWrapper;

import io.reactivex.ObservableEmitter;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public class TaskScheduler {
    /**
     * The composite is created here and dropped, so the caller has no handle to cancel the run.
     */
    public static <T> void runNow(ItemTask<T> task) {
        runDelayedTask(task, 0, TimeUnit.MILLISECONDS, new io.reactivex.disposables.CompositeDisposable());
    }

    public static <T> void runNowThen(ItemTask<T> task, io.reactivex.disposables.CompositeDisposable disposable) {
        runDelayedTask(task, 0, TimeUnit.MILLISECONDS, disposable);
    }

    /**
     * The delay runs on RxJava's default computation scheduler, then observeOn hops to the I/O
     * scheduler, so execute always runs on an I/O thread even with zero delay. Example: a 300 ms
     * delay runs execute on an I/O thread about 300 ms after the call.
     */
    public static <T> void runDelayedTask(ItemTask<T> task, long delay, TimeUnit unit, io.reactivex.disposables.CompositeDisposable disposable) {
        disposable.addAll(Observable.just(task)
                .delay(delay, unit)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<ItemTask<T>>() {
                    @Override
                    public void accept(ItemTask<T> tTask) throws Exception {
                        task.execute();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An exception from execute ends up here and is only printed.
                        throwable.printStackTrace();
                    }
                }));
    }

    public static <T> void runTimerNow(CallbackTask<T> task, io.reactivex.disposables.CompositeDisposable disposable) {
        runTimerDelayed(task, 0, TimeUnit.MILLISECONDS, disposable);
    }

    /**
     * Observable.timer emits once after the delay and the emitted 0 is ignored; observeOn moves
     * execute to the main thread, so it may touch views.
     */
    public static <T> void runTimerDelayed(CallbackTask<T> task, long delay, TimeUnit unit, io.reactivex.disposables.CompositeDisposable disposable) {
        disposable.addAll(Observable.timer(delay, unit)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        task.execute();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    public static <T> void runTaskNow(TaskWrapper<T> task, io.reactivex.disposables.CompositeDisposable disposable) {
        runTaskDelayed(task, 0, TimeUnit.MILLISECONDS, disposable);
    }

    public static <T> void runTaskDelayed(TaskWrapper<T> task, long delay, TimeUnit unit, io.reactivex.disposables.CompositeDisposable disposable) {
        // No subscribeOn is applied, so this subscribe body runs synchronously on the calling
        // thread inside runTaskDelayed itself, before addAll registers the subscription.
        disposable.addAll(Observable.create(new SubscribeTask<TaskWrapper<T>>(task) {
            @Override
            public void subscribe(@NonNull ObservableEmitter<TaskWrapper<T>> emitter) throws Exception {
                // execute runs before the delay and only finish waits. Example: a 2-second delay
                // runs execute now and finish about 2 seconds later. If execute throws, create
                // turns it into onError and finish is skipped.
                getValue().execute();
                emitter.onNext(getValue());
                emitter.onComplete();
            }
        })
                .delay(delay, unit)
                .subscribe(new Consumer<TaskWrapper<T>>() {
                    @Override
                    public void accept(TaskWrapper<T> task) throws Exception {
                        // finish runs on the computation thread that ended the delay, not on the
                        // caller or the main thread.
                        task.finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    // Global handler for otherwise undeliverable errors: wrapped ones are logged,
    // I/O errors and interrupts are ignored, programming errors go to the thread's handler
    public static void installErrorHandler() {
        // Installs only when no handler is set, so it never replaces one set elsewhere. After
        // lockdown the plugins can no longer be changed, and the call does nothing.
        if (io.reactivex.plugins.RxJavaPlugins.getErrorHandler() == null && !io.reactivex.plugins.RxJavaPlugins.isLockdown()) {
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    // Only the outer type is checked here. The unwrapped cause is logged at error
                    // level and not sorted further, so an UndeliverableException wrapping an
                    // IOException is still logged, not ignored.
                    if (e instanceof UndeliverableException) {
                        e = e.getCause();
                        timber.log.Timber.e(e, "Undeliverable exception received, not sure what to do");
                        return;
                    }
                    if (e instanceof OnErrorNotImplementedException) {
                        e = e.getCause();
                        timber.log.Timber.e(e, "The exception was not handled due to missing onError handler in the subscribe() method call");
                        return;
                    }
                    if (e instanceof IOException) {
                        return;
                    }
                    if (e instanceof SocketException) {
                        return;
                    }
                    if (e instanceof InterruptedException) {
                        return;
                    }
                    if (e instanceof NullPointerException || e instanceof IllegalArgumentException) {
                        // Passed to the current thread's uncaught exception handler rather than
                        // logged, as for an uncaught throw.
                        Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);

                        return;
                    }
                    if (e instanceof IllegalStateException) {
                        Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        return;
                    }
                    timber.log.Timber.w(e, "Undeliverable exception received, not sure what to do");
                }
            });
        }
    }
}
