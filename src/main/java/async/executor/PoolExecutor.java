/*
 * Runs actions on a shared thread pool and posts their results and errors back through a Handler.
 * The Handler is made when the PoolExecutor is built, so callbacks come back on the thread that
 * built it. A task thus runs on a pool thread and reports to the building thread.
 */
package async.executor;

import android.os.Handler;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import async.task.ApiCall;
import async.task.TaskExecutor;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PoolExecutor implements TaskExecutor {
	// Threads kept alive even when idle; this is also the capacity of the waiting queue.
	public static final int CORE_POOL_SIZE = 10;
	// With a core of 10 and a queue of 10, tasks 1-10 start core threads and 11-20 wait in the
	// queue. From 21 on, extra threads start, up to 100 in all. With 100 busy and 10 queued, the
	// 111th submission is rejected.
	public static final int MAX_POOL_SIZE = 100;
	// Extra threads above the core size end after idling this long.
	public static final int KEEP_ALIVE_SECONDS = 30;

	// The no-argument Handler binds to the Looper of the constructing thread, so that thread must
	// have one.
	public final Handler handler = new Handler();
	public final ThreadPoolExecutor pool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
			KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(CORE_POOL_SIZE));

	@Override
	public <V extends ApiCall.Result> void notifyError( final ApiCall.Callback<V> callback, final Throwable error ) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(error);
			}
		});
	}

	@Override
	public <V extends ApiCall.Result> void notifySuccess( final V result, final ApiCall.Callback<V> callback ) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(result);
			}
		});
	}

	@Override
	public void execute( Runnable action ) {
		pool.execute(action);
	}
}
