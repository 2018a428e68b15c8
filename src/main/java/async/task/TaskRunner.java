/*
 * Pairs a TaskExecutor with ApiCall tasks. startTask stores the request on the task and wraps the
 * caller's callback in a CallbackWrapper. It then has the executor run the task. When the task
 * reports through its callback, the wrapper sends the result back through the same executor's
 * notify methods, so the executor picks both the work thread and the delivery thread. Three shared
 * runners (direct, background and mainThread) are created lazily on first request and reused
 * afterwards.
 */
package async.task;

import async.executor.DirectExecutor;
import async.executor.MainThreadExecutor;
import async.executor.PoolExecutor;

public class TaskRunner {
	/**
	 * Cached runners, null until the matching factory method first runs.
	 */
	public static TaskRunner direct;
	public static TaskRunner background;
	public static TaskRunner mainThread;

	/**
	 * Decides both where tasks run and where callbacks are delivered.
	 */
	public final TaskExecutor executor;

	public TaskRunner( TaskExecutor executor ) {
		this.executor = executor;
	}

	/**
	 * Called by CallbackWrapper; it uses raw types, so the result's type is not checked against
	 * the callback's.
	 */
	public static void deliverSuccess(TaskRunner runner, ApiCall.Result result, ApiCall.Callback callback) {
		runner.notifySuccess(result, callback);
	}

	public static void deliverError(TaskRunner runner, ApiCall.Callback callback, Throwable throwable) {
		runner.notifyError(callback, throwable);
	}

	/**
	 * Creates the pool runner on first use; its Handler belongs to the thread making that first
	 * call.
	 */
	public static TaskRunner background() {
		if (null == background)
			background = new TaskRunner(new PoolExecutor());
		return background;
	}

	/**
	 * The default runner: tasks run on the pool and results come back on the thread that first
	 * asked for it (the main thread in pages).
	 */
	public static TaskRunner getInstance() {
		return background();
	}

	public static TaskRunner mainThread() {
		if (null == mainThread)
			mainThread = new TaskRunner(new MainThreadExecutor());
		return mainThread;
	}

	public static TaskRunner direct() {
		if (null == direct)
			direct = new TaskRunner(new DirectExecutor());
		return direct;
	}

	private <V extends ApiCall.Result> void notifyError( ApiCall.Callback<V> callback, Throwable error ) {
		executor.notifyError(callback, error);
	}

	private <V extends ApiCall.Result> void notifySuccess( V result, ApiCall.Callback<V> callback ) {
		executor.notifySuccess(result, callback);
	}

	/**
	 * Request and wrapped callback are set before execute, so the runnable sees both when perform
	 * runs. The task holds one request and callback at a time, and starting it again replaces
	 * both.
	 */
	public <T extends ApiCall.Params, R extends ApiCall.Result> void startTask( final ApiCall<T, R> task, T request, ApiCall.Callback<R> resultHandler ) {
		task.setRequest(request);
		task.setCallback(new CallbackWrapper<>(resultHandler, this));
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// start3 calls perform with the stored request; perform must report through
				// getCallback() for delivery to go through this runner.
				task.start3();
			}
		});
	}

	/**
	 * Same as startTask.
	 */
	public <T extends ApiCall.Params, R extends ApiCall.Result> void execute( final ApiCall<T, R> task, T request, ApiCall.Callback<R> resultHandler ) {
		startTask(task, request, resultHandler);
	}

	// 包装回调, 转移响应到回调线程
	public static final class CallbackWrapper<V extends ApiCall.Result> implements ApiCall.Callback<V> {
		/**
		 * The caller's callback; it receives results only through the runner's executor.
		 */
		public final ApiCall.Callback<V> delegate;
		/**
		 * Its executor chooses the delivery thread, for example posting to the Handler for
		 * PoolExecutor.
		 */
		public final TaskRunner runner;

		public CallbackWrapper( ApiCall.Callback<V> delegate, TaskRunner runner ) {
			this.delegate = delegate;
			this.runner = runner;
		}

		@Override
		public void onSuccess( V result ) {
			deliverSuccess(runner, result, delegate);
		}

		@Override
		public void onError( Throwable error ) {
			deliverError(runner, delegate, error);
		}
	}
}
