package com.brisatix.pushservice.pushsdk.log;

import android.content.Context;

import com.aliyun.sls.android.sdk.model.Log;
import com.brisatix.log.BrisatixAliyunSlsLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The push SDK's log to Aliyun SLS (topic PUSH): every entry carries the event (receive, read,
 * error), the trace id and the extra fields the app set.
 */
public class AliyunSlsLogger extends BrisatixAliyunSlsLogger {

    public static final String LOG_STORE = "app-push-sdk";

    private final Map<String, String> extraLogs = new ConcurrentHashMap<>();
    private volatile String traceId;

    public AliyunSlsLogger(Context context, String traceId) {
        super(context, LogEvent.PUSH.name(), LOG_STORE);
        this.traceId = traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /** Fields added to every later entry; null is ignored. */
    public void putExtraLogs(Map<String, String> extras) {
        if (extras == null) {
            return;
        }
        for (Map.Entry<String, String> e : extras.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                extraLogs.put(e.getKey(), e.getValue());
            }
        }
    }

    /** A message arrived. */
    public void logReceive(Log log) {
        send("receive", log);
    }

    /** A message was read by the user. */
    public void logRead(Log log) {
        send("read", log);
    }

    public void logError(Throwable error) {
        Log log = new Log();
        StringWriter trace = new StringWriter();
        if (error != null) {
            error.printStackTrace(new PrintWriter(trace));
            log.PutContent("error_message", String.valueOf(error.getMessage()));
        }
        log.PutContent("error_trace", trace.toString());
        send("error", log);
    }

    private void send(String event, Log log) {
        for (Map.Entry<String, String> e : extraLogs.entrySet()) {
            log.PutContent(e.getKey(), e.getValue());
        }
        log.PutContent("event", event);
        log.PutContent("trace_id", traceId == null ? "<unset>" : traceId);
        addLog(log);
    }
}
