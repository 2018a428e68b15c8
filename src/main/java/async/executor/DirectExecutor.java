/*
 * Runs each action on the calling thread and hands the result or error straight to the callback on
 * that same thread, before the call returns. A null callback makes delivery a no-op.
 */
package async.executor;

import async.task.ApiCall;
import async.task.TaskExecutor;

@SuppressWarnings({"unused", "WeakerAccess"})
public class DirectExecutor implements TaskExecutor {
	@Override
	public <V extends ApiCall.Result> void notifyError( ApiCall.Callback<V> callback, Throwable error ) {
		if (null != callback)
			callback.onError(error);
	}

	@Override
	public <V extends ApiCall.Result> void notifySuccess( V result, ApiCall.Callback<V> callback ) {
		if (null != callback)
			callback.onSuccess(result);
	}

	@Override
	public void execute( Runnable action ) {
		action.run();
	}
}
