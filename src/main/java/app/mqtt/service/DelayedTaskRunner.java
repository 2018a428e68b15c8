/*
 * Runs delayed tasks on one background thread. Callers put Delayed items into a DelayQueue, and a
 * single Worker, started by start on a single-thread executor, takes each item once its delay has
 * expired and hands it to a DelayedCallback. The runner and its worker share the queue, so enqueue
 * works before or after start. shutdown empties the queue, sets the worker's stop flag and waits
 * up to five seconds for the executor to finish.
 */
package app.mqtt.service;

import android.content.Context;

import com.google.common.base.Optional;

import timber.log.Timber;

import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class DelayedTaskRunner<T extends Delayed>  {

    public final ExecutorService executor;
    public final DelayQueue<T> queue;
    public final Context context;
    public Worker<T> worker;

    public DelayedTaskRunner(Context context) {
        this.context = context;
        queue = new DelayQueue<>();
        executor = Executors.newSingleThreadExecutor();
    }

    public void enqueue(T t) {
        queue.put(t);
    }

    public void start(final DelayedCallback<T> callback) {
        worker = new Worker<>(context, queue, callback);
        executor.execute(worker);
    }

    public void shutdown() {
        try {
            // Clearing first means tasks still waiting are discarded rather than delivered.
            queue.clear();
            worker.stop();
            executor.shutdown();
            executor.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // ignore
        }
    }

    public interface DelayedCallback<T extends Delayed> {
        void onDelayed(Context context, T task);
    }

    public static final class Worker<T extends Delayed> implements Runnable {

        public final Context context;
        public final DelayQueue<T> queue;
        public final DelayedCallback<T> callback;
        /**
         * volatile so the worker thread sees a stop() made from another thread.
         */
        public volatile boolean stopped;

        public Worker(Context context, DelayQueue<T> queue, DelayedCallback<T> callback) {
            this.context = context;
            this.queue = queue;
            stopped = false;
            this.callback = callback;
        }

        @Override
        public void run() {
            // The 500 ms poll timeout bounds how long a stop request waits: the flag is rechecked
            // at least every half second, even when the queue is empty.
            while (!stopped) {
                try {
                    final Optional<T> task = Optional.fromNullable(queue.poll(500, TimeUnit.MILLISECONDS));
                    if (task.isPresent()) {
                        // With no callback, expired tasks are still taken off the queue and
                        // dropped.
                        if (callback != null) {
                            callback.onDelayed(context, task.get());
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop keeps running until stopped is set.
                    Timber.e("interrupted", e);
                }
            }
        }

        public void stop() {
            stopped = true;
        }
    }
}
