/*
 * Each call builds a fixed-size executor with its own counter and thread factory. Its threads are
 * daemons, so a pool never keeps the JVM alive. Tasks beyond the pool size wait in an unbounded
 * queue.
 */
package app.lib.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Named thread pools: threads are called "name-1", "name-2", ... and idle ones end after a
 * minute.
 */
public final class ThreadPoolFactory {

    private ThreadPoolFactory() {
    }

    public static ExecutorService create(final String name, int size) {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), factory);
        // Core size equals max size, so without this the 60 s keep-alive would never apply. With
        // it, an idle pool shrinks to zero threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
