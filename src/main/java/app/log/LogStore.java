/*
 * Persists log models in an MMKV store keyed by each model's timestamp, and later deletes or reads
 * them back by event. Saves and batch removals run on one single-thread executor, so they apply in
 * submission order. removeLog, removeByTimestamp and removeByEventAndTimestamp act on the calling
 * thread. queryLogs reads the key list when called and decodes each key on the executor.
 */
package app.log;

import com.aliyun.sls.android.sdk.model.Log;
import com.tencent.mmkv.MMKV;
import com.brisatix.log.AliyunSlsLogModel;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

/**
 * <p>
 * 日志存储
 */

public class LogStore {
    /**
     * One worker thread serializes queued saves, batch removals and query decoding against the
     * store.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public MMKV mmkv;

    public static final String INDEX_KEY = "index";

    public static final String TAG = LogStore.class.getSimpleName();

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    public static volatile LogStore instance;

    public static LogStore getInstance() {
        if (instance == null) {
            synchronized (LogStore.class) {
                if (instance == null) {
                    instance = new LogStore();
                }
            }
        }
        return instance;
    }

    public LogStore() {
        mmkv = MMKV.mmkvWithID("app_log");
        // On open the store is wiped if it returns no key list or has reached 5 * 1024 * 1024 =
        // 5,242,880 bytes; otherwise only the index key is dropped.
        if (mmkv.allKeys() == null || mmkv.totalSize() >= 5 * 1024 * 1024) {
            mmkv.clear();
        } else {
            if (mmkv.contains(INDEX_KEY)) {
                mmkv.remove(INDEX_KEY);
            }
        }
    }

    public void saveLog(final AliyunSlsLogModel alyunLog) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A second save with the same timestamp overwrites the first, since the timestamp
                // is the key.
                mmkv.encode(alyunLog.timestamp, alyunLog);
            }
        });
    }

    public void removeLog(AliyunSlsLogModel log) {
        removeByTimestamp(log.timestamp);
    }

    public void removeLogs(final List<Log> logs) {
        if (logs == null || logs.isEmpty()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (Log log : logs) {
                    // Each log is matched to its stored entry through its "timestamp" content
                    // field, the value saveLog used as the key.
                    String timestamp = (String) log.GetContent().get("timestamp");
                    if (mmkv.contains(timestamp)) {
                        mmkv.remove(timestamp);
                    }
                }
            }
        });

    }


    public void removeByTimestamp(String timestamp) {
        if (mmkv.contains(timestamp)) {
            mmkv.remove(timestamp);
        }
    }

    public void removeByEventAndTimestamp(String event, String time) {
        // Every key except the index key is decoded as a model and removed when both its event and
        // its timestamp match.
        String[] keys = mmkv.allKeys();
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            if (INDEX_KEY.equals(key)) {
                continue;
            }
            AliyunSlsLogModel model = mmkv.decodeParcelable(key, AliyunSlsLogModel.class);
            if (model != null && model.event.equals(event) && model.timestamp.equals(time)) {
                mmkv.remove(key);
            }
        }
    }

    public Observable<AliyunSlsLogModel> queryLogs(final String event) {
        final String[] keys = mmkv.allKeys();
        if (keys == null) {
            return Observable.empty();
        }
        // observeOn moves decoding and filtering onto the executor thread, while the keys array
        // was read on the caller's thread.
        return Observable.fromArray(keys)
                .observeOn(Schedulers.from(executor))
                .map(new Function<String, AliyunSlsLogModel>() {
                    @Override
                    public AliyunSlsLogModel apply(String key) throws Exception {
                        return mmkv.decodeParcelable(key, AliyunSlsLogModel.class);
                    }
                }).filter(new Predicate<AliyunSlsLogModel>() {
                    @Override
                    public boolean test(AliyunSlsLogModel aliyunSlsLogModel) throws Exception {
                        return aliyunSlsLogModel.event.equals(event);
                    }
                });
    }


}
