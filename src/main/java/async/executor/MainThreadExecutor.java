/*
 * Delivers results and errors by posting them to the handler from MainHandler.getHandler(), so the
 * callback runs later on that handler's thread. Actions themselves still run on the calling
 * thread.
 */
package async.executor;

import app.common.base.MainHandler;
import async.task.ApiCall;
import async.task.TaskExecutor;

@SuppressWarnings({"unused", "WeakerAccess"})
public class MainThreadExecutor implements TaskExecutor {

	@Override
	public <V extends ApiCall.Result> void notifyError( final ApiCall.Callback<V> callback, final Throwable error ) {
		// The callback is dereferenced only when the posted runnable runs, so it must be non-null
		// by then; unlike DirectExecutor, there is no null check.
		MainHandler.getHandler().post(new Runnable() {
			@Override
			public void run() {
				callback.onError(error);
			}
		});
	}

	@Override
	public <V extends ApiCall.Result> void notifySuccess( final V result, final ApiCall.Callback<V> callback ) {
		MainHandler.getHandler().post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(result);
			}
		});
	}

	@Override
	public void execute( Runnable action ) {
		// Runs the action on the caller's thread; only delivery goes through the handler.
		action.run();
	}
}
