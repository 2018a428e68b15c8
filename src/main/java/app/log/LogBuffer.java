/*
 * Buffers single logs and ready-made batches in two unbounded queues and hands out one batch at a
 * time. takeBatch drains queued batches first. Only when none remain does it pack up to ten single
 * logs into a new batch tagged with this buffer's project and log store.
 */
package app.log;

import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;

import util.log.TaggedLog;

import java.util.concurrent.LinkedBlockingQueue;

public class LogBuffer extends LogGroup {


    public static final int MAX_BATCH_SIZE = 10; // 每批日志的最大条数

    public LinkedBlockingQueue<Log> logQueue;
    public LinkedBlockingQueue<LogBatch> batchQueue;

    public String project  = "";
    public String logStore = "";

    public static final String TAG = LogBuffer.class.getSimpleName();
    public LogBuffer(String project,String logstore)
    {
        logQueue = new LinkedBlockingQueue<>();
        batchQueue = new LinkedBlockingQueue<>();
        this.project  = project;
        this.logStore = logstore;
    }

    @Override
    public void PutLog(Log log) {
        // Offer on an unbounded LinkedBlockingQueue does not block, and the log is queued here
        // rather than added to this group's own content.
        logQueue.offer(log);
    }


    public void addBatch(LogBatch logBatch) {
        batchQueue.offer(logBatch);
    }

    // 优先返回已有的批次，否则从队列中取出最多 MAX_BATCH_SIZE 条日志组成新批次
    public LogBatch takeBatch() {
        if (batchQueue.size() != 0) {

            return batchQueue.poll();
        }
        if (logQueue.size() == 0) {
            return null;
        }
        LogBatch batch = new LogBatch(project, logStore);
        // With four logs queued, four are put, the fifth poll returns null, "Send 4 logs" is
        // logged and a batch of four is returned.
        for (int i = 0; i < MAX_BATCH_SIZE; i++) {
            Log log = logQueue.poll();
            if (log == null) {
                TaggedLog.tag(TAG).log("Send " + i + " logs");
                break;
            }
            batch.PutLog(log);
        }
        return batch;
    }
}
