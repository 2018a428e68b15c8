package downloader;

/**
 * Outcome of a download; called on the main thread. Only completion must be handled.
 */
public abstract class DownloadListener {

    public abstract void onCompleted(DownloadTask task);

    public void onError(DownloadTask task, Throwable error) {
    }
}
