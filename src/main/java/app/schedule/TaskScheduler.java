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

import r.c.b0_2;
import r.c.r0.e;
import r.c.v0.g;
import r.c.z_2;

public class TaskScheduler {
    public static <T> void runNow(ItemTask<T> task) {
        runDelayedTask(task, 0, TimeUnit.MILLISECONDS, null);
    }

    public static <T> void runNowThen(ItemTask<T> task, r.c.s0.a disposable) {
        runDelayedTask(task, 0, TimeUnit.MILLISECONDS, disposable);
    }

    public static <T> void runDelayedTask(ItemTask<T> task, long delay, TimeUnit unit, r.c.s0.a disposable) {
        disposable.b(z_2.just(task)
                .delay(delay, unit)
                .observeOn(r.c.c1.b.d())
                .subscribe(new g<ItemTask<T>>() {
                    @Override
                    public void accept(ItemTask<T> tTask) throws Exception {
                        task.execute();
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    public static <T> void runTimerNow(CallbackTask<T> task, r.c.s0.a disposable) {
        runTimerDelayed(task, 0, TimeUnit.MILLISECONDS, disposable);
    }

    public static <T> void runTimerDelayed(CallbackTask<T> task, long delay, TimeUnit unit, r.c.s0.a disposable) {
        disposable.b(z_2.timer(delay, unit)
                .observeOn(r.c.q0.d.a.c())
                .subscribe(new g<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        task.execute();
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    public static <T> void runTaskNow(TaskWrapper<T> task, r.c.s0.a disposable) {
        runTaskDelayed(task, 0, TimeUnit.MILLISECONDS, disposable);
    }

    public static <T> void runTaskDelayed(TaskWrapper<T> task, long delay, TimeUnit unit, r.c.s0.a disposable) {
        disposable.b(z_2.create(new SubscribeTask<TaskWrapper<T>>(task) {
            @Override
            public void subscribe(@e b0_2<TaskWrapper<T>> emitter) throws Exception {
                getValue().execute();
                emitter.onNext(getValue());
                emitter.onComplete();
            }
        })
                .delay(delay, unit)
                .subscribe(new g<TaskWrapper<T>>() {
                    @Override
                    public void accept(TaskWrapper<T> task) throws Exception {
                        task.finish();
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    // Global handler for otherwise undeliverable errors: wrapped ones are logged,
    // I/O errors and interrupts are ignored, programming errors go to the thread's handler
    public static void installErrorHandler() {
        if (r.c.a1.a.j() == null && !r.c.a1.a.M()) {
            r.c.a1.a.k0(new g<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    if (e instanceof UndeliverableException) {
                        e = e.getCause();
                        e0.a.b.g(e, "Undeliverable exception received, not sure what to do");
                        return;
                    }
                    if (e instanceof OnErrorNotImplementedException) {
                        e = e.getCause();
                        e0.a.b.g(e, "The exception was not handled due to missing onError handler in the subscribe() method call");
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
                        Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);

                        return;
                    }
                    if (e instanceof IllegalStateException) {
                        Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        return;
                    }
                }
            });
        }
    }
}
