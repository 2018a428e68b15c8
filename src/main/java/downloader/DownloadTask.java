/*
 * Performs one HTTP download, set up through chained setters and run by start on the owning
 * manager's executor with its shared client. download first checks for an existing file, then
 * streams the response into a temporary sibling file, replaces the target by renaming, and reports
 * the outcome through the listener posted to the main looper. path must be set before start, since
 * download reads it to build both files.
 */
package downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download of a URL to a file path. Unless forced, a file already at the path counts as
 * downloaded. The body is written to "path.tmp" and renamed when complete.
 */
public class DownloadTask {

    /**
     * Shared by all tasks and used only to post listener callbacks onto the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final DownloadManager manager;
    private final String url;
    private String path;
    private DownloadListener listener;
    private boolean forceReDownload;

    DownloadTask(DownloadManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    public DownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public DownloadTask setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public DownloadTask setForceReDownload(boolean forceReDownload) {
        this.forceReDownload = forceReDownload;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    /** Starts the download in the background. */
    public void start() {
        manager.executor.execute(this::download);
    }

    private void download() {
        File target = new File(path);
        // An existing regular file is reported as completed without any network call unless
        // forceReDownload is set.
        if (!forceReDownload && target.isFile()) {
            notifyCompleted();
            return;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Writing to path + ".tmp" keeps a partial body from ever sitting at the target path.
        File temp = new File(path + ".tmp");
        Request request = new Request.Builder().url(url).build();
        try (Response response = manager.client.newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-success response or a missing body becomes an IOException, so it shares the
            // catch below, which deletes the temp file.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // The old target is removed first because File.renameTo can fail on some platforms
            // when the destination exists.
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot move download to " + path);
            }
            notifyCompleted();
        } catch (Exception e) {
            // Any failure, including a failed rename, removes the partial temp file before the
            // error is reported.
            temp.delete();
            notifyError(e);
        }
    }

    private void notifyCompleted() {
        if (listener != null) {
            // Posting keeps onCompleted on the main thread even for the already-downloaded exit,
            // which runs on a pool thread.
            MAIN.post(() -> listener.onCompleted(this));
        }
    }

    private void notifyError(Throwable error) {
        if (listener != null) {
            MAIN.post(() -> listener.onError(this, error));
        }
    }
}
