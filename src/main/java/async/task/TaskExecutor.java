/*
 * Contract that separates where a task runs, through execute, from where its outcome is delivered,
 * through notifySuccess and notifyError.
 */
package async.task;

@SuppressWarnings("unused")
public interface TaskExecutor {
	<V extends ApiCall.Result> void notifyError(ApiCall.Callback<V> callback, Throwable error);

	<V extends ApiCall.Result> void notifySuccess(V result, ApiCall.Callback<V> callback);

	void execute(Runnable action);
}
