package async.task;

@SuppressWarnings("unused")
abstract public class ApiCall<Q extends ApiCall.Params, P extends ApiCall.Result> {
	public Q request;
	public Callback<P> callback;

	public Q getRequest() {
		return request;
	}

	public Callback<P> getCallback() {
		return callback;
	}

	/** Same as getCallback; the use cases under app.remote.usecase call it by this name. */
	public Callback<P> getUseCaseCallback() {
		return callback;
	}

	/** Same as getCallback; the loaders that hand results to a view call it by this name. */
	public Callback<P> getViewController() {
		return callback;
	}

	/**
	 * Runs perform with the stored request; TaskRunner.startTask sets the request and wrapped
	 * callback before this runs.
	 */
	public void start3() {
		perform(request);
	}

	public void setRequest(Q request) {
		this.request = request;
	}

	public void setCallback(Callback<P> callback) {
		this.callback = callback;
	}

	public abstract void perform(Q param);

	/**
	 * 事务返回结构
	 */
	public interface Callback<P> {
		void onSuccess(P result);

		void onError(Throwable throwable);
	}

	/**
	 * 事务结果
	 */
	public interface Result {
	}

	/**
	 * 事务参数
	 */
	public interface Params {
	}
}
