package async.task;

/**
 * Receives the result of an asynchronous job (for example a generated bitmap).
 */
public interface Callback<T> {
    void onResult(T result);
}
