/*
 * Keeps log entries for one topic, both in an in-memory buffer and in a persistent store, and
 * uploads them in batches on a single background thread that starts 3 seconds after construction
 * and then runs every 5 seconds. addLog stamps each entry, buffers it and saves a copy. The upload
 * task posts a batch to the configured log store and only then removes those entries from the
 * store. A failed post hands the batch back to the buffer. At construction, entries already stored
 * for the topic are read back into the buffer so they can be sent again.
 */
package com.brisatix.log;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.model.Log;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.push.util.DeviceIdHelper;
import app.log.LogBatch;
import app.log.LogBuffer;
import app.log.LogStore;
import app.log.SlsConfig;

import io.reactivex.functions.Consumer;

public class BrisatixAliyunSlsLogger {

    public static final String TAG = "AliyunSlsLogger";
    /**
     * The delays are in milliseconds; with a fixed rate on a single-thread executor, one run never
     * overlaps the next.
     */
    public static final long INITIAL_DELAY_MS = 3000L;
    public static final long PERIOD_MS = 5000L;

    public LogStore logModelStore;
    public LogBuffer logCache;
    public String topic;
    public LOGClient client;
    public ScheduledExecutorService scheduler;
    public String logStore;

    public BrisatixAliyunSlsLogger(Context context, String topic, String logStore) {
        this.topic = topic;
        this.logStore = logStore;
        // Endpoint, credentials and project all come from the shared config singleton, which must
        // be set up before construction.
        client = new LOGClient(SlsConfig.getInstance().getEndpoint(), SlsConfig.getInstance().getAccessKeyId(),
                SlsConfig.getInstance().getAccessKeySecret(), SlsConfig.getInstance().getProject());
        logCache = new LogBuffer(SlsConfig.getInstance().getProject(), DeviceIdHelper.getDeviceUuid(context));
        logModelStore = LogStore.getInstance();
        // Uploads buffered logs periodically on a background thread
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(createUploadTask(), INITIAL_DELAY_MS, PERIOD_MS, TimeUnit.MILLISECONDS);
        subscribeLogs();
    }

    // Moves the stored logs of this topic back into the upload buffer
    private void subscribeLogs() {
        // Each stored model is rebuilt into a Log: its time goes to PutTime, and its JSON content,
        // written by addLog, is parsed back into a map that refills the contents.
        logModelStore.queryLogs(topic).subscribe(new Consumer<AliyunSlsLogModel>() {
            @Override
            public void accept(AliyunSlsLogModel logModel) throws Exception {
                Log log = new Log();
                log.PutTime(logModel.time);
                HashMap map = JSON.parseObject(logModel.content, new TypeReference<HashMap<String, Object>>() {
                }.getType());
                log.GetContent().putAll(map);
                logCache.PutLog(log);
            }
        });
    }

    public Runnable createUploadTask() {
        return new Runnable() {
            @Override
            public void run() {
                LogBatch logBatch = null;
                try {
                    // When the buffer yields no batch, this run does nothing.
                    logBatch = logCache.takeBatch();
                    if (logBatch != null) {
                        client.PostLog(logBatch, logStore);
                        // Removal runs only after PostLog returns without throwing, so a failed
                        // batch keeps its stored copy.
                        logModelStore.removeLogs(logBatch.getLogs());
                        timber.log.Timber.tag(TAG).d("send log to %s log store ok", topic);
                    }
                } catch (LogException e) {
                    e.printStackTrace();
                    // Put the failed batch back so it is retried on the next run
                    logCache.addBatch(logBatch);
                }
            }
        };
    }

    public String getTopicName() {
        return topic;
    }

    public void addLog(Log log) {
        // The same millisecond string goes into the content under "timestamp" and into the model's
        // first field.
        String timestamp = String.valueOf(System.currentTimeMillis());
        log.PutContent("timestamp", timestamp);
        logCache.PutLog(log);
        // The content is serialized after the timestamp is added, so the stored JSON contains it;
        // the model's time is read from the "__time__" entry, which subscribeLogs later passes
        // back to PutTime.
        AliyunSlsLogModel model = new AliyunSlsLogModel(timestamp, topic, JSON.toJSONString(log.GetContent()), (Integer) log.GetContent().get("__time__"));
        logModelStore.saveLog(model);
    }

    public enum LogEvent {
        APP,
        PUSH,
        BIZMONIT
    }
}
