package downloader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Creates file downloads; they run on a small background pool with a shared HTTP client.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    final ExecutorService executor = Executors.newFixedThreadPool(3);
    final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public DownloadTask create(String url) {
        return new DownloadTask(this, url);
    }
}
