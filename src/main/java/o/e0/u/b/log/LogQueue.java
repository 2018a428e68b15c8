/*
 * Buffers single logs and hands them out in batches of at most ten. nextBatch first hands back any
 * batch given to returnBatch. Otherwise it drains up to ten queued logs into a new batch, and it
 * returns null when both queues are empty.
 */
package o.e0.u.b.log;

import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;

import java.util.concurrent.LinkedBlockingQueue;

import timber.log.Timber;

/**
 * Ali Log Queue.
 */
public class LogQueue extends LogGroup {
    public static final String TAG = "c";

    public LinkedBlockingQueue<Log> logQueue;
    public String project;
    public String logStore;

    public LinkedBlockingQueue<LogBatch> batchQueue = new LinkedBlockingQueue<>();

    public LogQueue(String project, String logStore) {
        this.logQueue = new LinkedBlockingQueue<>();

        this.project = project;
        this.logStore = logStore;
    }

    @Override
    public void PutLog(Log logItem) {
        this.logQueue.offer(logItem);
    }

    public LogBatch nextBatch() {
        LogBatch logBatch = null;

        // Batches given back through returnBatch are handed out again before any newer logs are
        // batched.
        if (batchQueue.size() != 0) {
            logBatch = batchQueue.poll();
        } else if (logQueue.size() != 0) {
            logBatch = new LogBatch(project, logStore);

            // With 13 queued logs, the first call takes 10 and the second takes 3, then logs "Send
            // 3 logs" when the fourth poll finds the queue empty; a batch of exactly 10 logs
            // nothing.
            for (int count = 0; count < 10; ++count) {
                Log log = logQueue.poll();
                if (log != null) {
                    logBatch.PutLog(log);
                } else {
                    Timber.tag(TAG).d("Send "+count + " logs");
                    break;
                }
            }
        }

        return logBatch;
    }

    public void returnBatch(LogBatch batch) {
        batchQueue.offer(batch);
    }
}
