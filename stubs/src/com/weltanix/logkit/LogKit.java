// Stand-in for the missing classes of the vendor log kit com.weltanix.logkit (not served): collects the app's
// request and crash logs and, once a developer tool is attached (startLocalServer), streams them to it over a
// WebSocket.
package com.weltanix.logkit;

import android.content.Context;

import com.google.gson.Gson;
import com.weltanix.logkit.model.LogModel;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class LogKit {

    private static final LogKit INSTANCE = new LogKit();
    private static final Gson GSON = new Gson();

    private volatile boolean enabled;
    private volatile WebSocket socket;
    private volatile String mark;
    private volatile Map<String, Object> extInfo = new HashMap<>();
    private File crashFile;

    public static LogKit getInstance() {
        return INSTANCE;
    }

    /** True while a developer tool is attached: only then do the interceptors build request logs. */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Attaches the developer tool whose WebSocket address is devtool; mark tags this device's records.
     * Logging is on from the moment the socket opens until it closes or fails.
     */
    public synchronized void startLocalServer(Context context, String devtool, String mark) {
        this.mark = mark;
        if (context != null) {
            crashFile = new File(context.getFilesDir(), "logkit/crash.log");
        }
        if (socket != null) {
            socket.close(1000, "restart");
            socket = null;
        }
        if (devtool == null || devtool.isEmpty()) {
            return;
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS)
                .build();
        client.newWebSocket(new Request.Builder().url(devtool).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                socket = webSocket;
                enabled = true;
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                detach(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                detach(webSocket);
            }
        });
    }

    private synchronized void detach(WebSocket webSocket) {
        if (socket == webSocket || socket == null) {
            socket = null;
            enabled = false;
        }
    }

    /** Extra fields (user, merchant, role...) sent with every record. */
    @SuppressWarnings("unchecked")
    public void setExtInfo(Map extInfo) {
        this.extInfo = extInfo == null ? new HashMap<>() : new HashMap<>(extInfo);
    }

    /** Sends one record to the attached tool; dropped when none is attached. */
    public void log(LogModel model) {
        WebSocket ws = socket;
        if (!enabled || ws == null || model == null) {
            return;
        }
        ws.send(toJson(model));
    }

    /** Keeps a record (a crash) on disk, so it survives the process, and sends it when a tool is attached. */
    public void saveLog(LogModel model) {
        if (model == null) {
            return;
        }
        String json = toJson(model);
        File file = crashFile;
        if (file == null) {
            try {
                Context app = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    file = crashFile = new File(app.getFilesDir(), "logkit/crash.log");
                }
            } catch (Throwable ignored) {
            }
        }
        if (file != null) {
            file.getParentFile().mkdirs();
            try (Writer w = new FileWriter(file, true)) {
                w.write(json);
                w.write('\n');
            } catch (Exception ignored) {
            }
        }
        log(model);
    }

    private String toJson(LogModel model) {
        Map<String, Object> record = new HashMap<>();
        record.put("type", model.getType());
        record.put("timestamp", model.getTimestamp());
        record.put("data", model.getData());
        record.put("mark", mark);
        record.put("extInfo", extInfo);
        return GSON.toJson(record);
    }
}
