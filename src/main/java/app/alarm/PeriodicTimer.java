/*
 * Runs the abstract timeout() callback at a fixed rate on a single daemon thread, either without
 * end or for a set number of runs. A start overload records the run count and period, then
 * schedules the task on the executor. Each run updates curCount before it calls timeout(). A
 * limited timer shuts its own executor down after the last run. shutDown() drops the executor to
 * null, so a later start builds a new one.
 */
package app.alarm;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public abstract class PeriodicTimer {
    /**
     * Period in whole seconds, set by start; isTimeOut is true once this is zero or below, e.g. a
     * 500 ms period gives 0.
     */
    public int time;
    /**
     * Requested number of runs; 0 means unlimited.
     */
    public int count;
    /**
     * Runs left when count is set, or runs done so far when unlimited; volatile because the
     * executor thread writes it while callers read it.
     */
    public volatile int curCount;
    public ScheduledExecutorService executorService;

    public PeriodicTimer() {
        this.time = 1;
        this.count = 0;
        this.curCount = 0;
        this.initExecutorService();
    }

    private void execute(final long delayMillis, final long periodMillis) {
        this.executorService.scheduleAtFixedRate(new Runnable() {
            public void run() {
                // With a limited count, count down and stop at zero; otherwise count the runs up
                if(PeriodicTimer.this.count > 0) {
                    --PeriodicTimer.this.curCount;
                    // With count 3, curCount goes 3→2→1→0, so shutdown happens on the third run;
                    // shutDown runs on the executor's own thread, and timeout() below still runs
                    // for that last tick.
                    if(PeriodicTimer.this.curCount <= 0) {
                        PeriodicTimer.this.shutDown();
                    }
                } else {
                    ++PeriodicTimer.this.curCount;
                }

                PeriodicTimer.this.timeout();
            }
        }, delayMillis, periodMillis, TimeUnit.MILLISECONDS);
    }

    private void initExecutorService() {
        // A single daemon thread, so runs never overlap and the timer does not keep the JVM alive.
        this.executorService = new ScheduledThreadPoolExecutor(1, (new BasicThreadFactory.Builder()).namingPattern("AlarmTimer-schedule-pool-%d").daemon(true).build());
    }

    public int getPeriodCount() {
        // E.g. count 5 with curCount 3 gives 2 runs done; an unlimited timer returns curCount as
        // is.
        return this.count > 0?this.count - this.curCount:this.curCount;
    }

    public boolean isShutdown() {
        // Null counts as shut down, because shutDown sets the field to null.
        return this.executorService == null || this.executorService.isShutdown();
    }

    public synchronized boolean isTimeOut() {
        return this.time <= 0;
    }

    public abstract void timeout();

    public void setPeriodCount(int count) {
        if(count < 0) {
            throw new IllegalArgumentException("执行次数小于0，count = " + count);
        } else {
            this.count = count;
            // curCount starts at count so each run can count it down to zero.
            this.curCount = count;
        }
    }

    public synchronized void shutDown() {
        if(this.executorService != null) {
            if(!this.executorService.isShutdown()) {
                this.executorService.shutdownNow();
            }

            this.executorService = null;
        }

    }

    public void start(int periodSec) {
        this.start(0, periodSec);
    }

    public synchronized void start(int delaySec, int periodSec) {
        this.start(delaySec, periodSec, 0);
    }

    public synchronized void start(int delaySec, int periodSec, int count) {
        // Multiplying by 1000L makes the product a long, so large second values do not overflow
        // int.
        this.start(delaySec * 1000L, periodSec * 1000L, count);
    }

    public synchronized void start(long delayMillis, long periodMillis, int count) {
        this.setPeriodCount(count);
        // Integer division truncates, e.g. 1500 ms gives time 1.
        this.time = (int)(periodMillis / 1000L);
        // After shutDown the executor is null, so a fresh one is built before scheduling.
        if(this.executorService == null) {
            this.initExecutorService();
            this.execute(delayMillis, periodMillis);
        } else if(!this.executorService.isShutdown()) {
            this.execute(delayMillis, periodMillis);
        }

    }
}
