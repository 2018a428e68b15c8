package app.files;

/**
 * Progress of a download (FileUtils.downloadFile): percent done, completion, or the failure
 * that ended it.
 */
public interface ProgressListener {

    void onProgress(int percent);

    void onComplete();

    void onFailure(Exception e);
}
