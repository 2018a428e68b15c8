// Stand-in for the Aliyun VOD upload SDK (com.aliyun.video.android:upload, not served). It uploads each queued
// file with an HTTP PUT to the address the upload address gives (base64 JSON {Endpoint, Bucket, FileName}, OSS
// virtual-host style), reporting start, progress, success or failure to the callback on the main thread.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VODUploadClientImpl implements VODUploadClient {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;
    private volatile boolean stopped;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void addFile(String filePath, VodInfo vodInfo) {
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(filePath);
        info.setVodInfo(vodInfo);
        files.add(info);
    }

    /** Uploads the queued files one after another. */
    @Override
    public void start() {
        stopped = false;
        final List<UploadFileInfo> queue;
        synchronized (this) {
            queue = new ArrayList<>();
            for (UploadFileInfo f : files) {
                if ("INIT".equals(f.getStatus())) {
                    queue.add(f);
                }
            }
        }
        for (final UploadFileInfo info : queue) {
            worker.execute(() -> upload(info));
        }
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        info.setUploadAuthAndAddress(uploadAuth, uploadAddress);
    }

    @Override
    public void resumeWithAuth(String uploadAuth) {
        synchronized (this) {
            for (UploadFileInfo f : files) {
                if ("FAILURE".equals(f.getStatus())) {
                    f.setUploadAuthAndAddress(uploadAuth, f.getUploadAddress());
                    f.setStatus("INIT");
                }
            }
        }
        start();
    }

    private void post(Runnable r) {
        main.post(r);
    }

    private void upload(final UploadFileInfo info) {
        if (stopped || callback == null) {
            return;
        }
        info.setStatus("UPLOADING");
        // The callback sets the auth and address on the main thread; the upload waits for it.
        final Object lock = new Object();
        final boolean[] started = {false};
        post(() -> {
            callback.onUploadStarted(info);
            synchronized (lock) {
                started[0] = true;
                lock.notifyAll();
            }
        });
        synchronized (lock) {
            long end = System.currentTimeMillis() + 10000;
            while (!started[0] && System.currentTimeMillis() < end) {
                try {
                    lock.wait(end - System.currentTimeMillis());
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        File file = new File(info.getFilePath());
        if (!file.isFile()) {
            fail(info, "FileNotExist", "file not found: " + info.getFilePath());
            return;
        }
        String target;
        try {
            target = targetUrl(info.getUploadAddress());
        } catch (Exception e) {
            fail(info, "InvalidArgument", "bad upload address");
            return;
        }
        HttpURLConnection c = null;
        try {
            // The upload auth is never sent: this PUT carries no signature and goes up in one
            // request, while the Aliyun SDK signs its OSS requests with the STS credentials that
            // the upload auth carries.
            c = (HttpURLConnection) new URL(target).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(file.length());
            c.setRequestProperty("Content-Type", "application/octet-stream");
            final long total = file.length();
            long sent = 0;
            byte[] buf = new byte[64 * 1024];
            try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (stopped) {
                        return;
                    }
                    out.write(buf, 0, n);
                    sent += n;
                    final long done = sent;
                    post(() -> callback.onUploadProgress(info, done, total));
                }
            }
            int code = c.getResponseCode();
            if (code == 403) {
                info.setStatus("FAILURE");
                post(() -> callback.onUploadTokenExpired());
            } else if (code / 100 == 2) {
                info.setStatus("SUCCESS");
                post(() -> callback.onUploadSucceed(info));
            } else {
                fail(info, String.valueOf(code), "upload failed with HTTP " + code);
            }
        } catch (Exception e) {
            fail(info, "ClientException", String.valueOf(e.getMessage()));
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private void fail(final UploadFileInfo info, final String code, final String message) {
        info.setStatus("FAILURE");
        post(() -> callback.onUploadFailed(info, code, message));
    }

    /** https://{Bucket}.{Endpoint host}/{FileName} from the base64 JSON upload address. */
    private static String targetUrl(String uploadAddress) throws Exception {
        JSONObject json = new JSONObject(new String(Base64.decode(uploadAddress, Base64.DEFAULT), StandardCharsets.UTF_8));
        String endpoint = json.getString("Endpoint");
        String bucket = json.optString("Bucket", "");
        String fileName = json.getString("FileName");
        String scheme = "https://";
        if (endpoint.startsWith("http://")) {
            scheme = "http://";
            endpoint = endpoint.substring(7);
        } else if (endpoint.startsWith("https://")) {
            endpoint = endpoint.substring(8);
        }
        String host = bucket.isEmpty() ? endpoint : bucket + "." + endpoint;
        return scheme + host + "/" + fileName;
    }
}
