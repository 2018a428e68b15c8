/*
 * Keeps log records in one MMKV store, keyed by each record's timestamp, behind a lazily created
 * singleton. Writes, removals and the decoding of loaded records run on a single background
 * thread, so they execute in the order they were submitted. On construction, the store is wiped if
 * its keys cannot be listed or its size has reached 5 MB; otherwise only an "index" entry is
 * dropped.
 */
package o.e0.u.b.log;

import static o.e0.u.b.config.PushKeys.PUSH_LOG_STORE;

import com.aliyun.sls.android.sdk.model.Log;
import com.tencent.mmkv.MMKV;
import com.brisatix.pushservice.pushsdk.log.LogModel;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class LogStore {
    public static final String TAG = "d";

    public static volatile LogStore instance;

    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public MMKV store;

    public LogStore() {
        store = MMKV.mmkvWithID(PUSH_LOG_STORE);

        // check size
        // check index
        // reset if something is wrong
        String[] keys = store.allKeys();
        // 5 * 1024 * 1024 is 5,242,880 bytes; a store at or above that size is cleared completely
        // rather than trimmed.
        if (keys == null || store.totalSize() >= 5 * 1024 * 1024 ) {
            store.clear();
        } else if (store.contains("index")) {
            store.remove("index");
        }
    }

    public static LogStore getInstance() {
        // Double-checked locking: the volatile field ensures other threads see only a fully
        // constructed store.
        if (instance == null) {
            synchronized (LogStore.class) {
                if (instance == null) {
                    instance = new LogStore();
                }
            }
        }

        return instance;
    }


    public void save(final LogModel logModel) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The timestamp is the key, so two records with the same timestamp overwrite each
                // other and only the later write survives.
                store.encode(logModel.timestamp, logModel);
            }
        });
    }

    public void saveLog(String content, String time, String user, int type) {
        save(new LogModel(content, time, user, type));
    }

    public void remove(final List<Log> logs) {
        if (logs != null && !logs.isEmpty()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    for (Log log : logs) {
                        // Uses the log's "timestamp" content value as the key, which must match
                        // the key save wrote the record under for the removal to find it.
                        String key = (String) log.GetContent().get("timestamp");
                        if (store.contains(key)) {
                            store.remove(key);
                        }
                    }
                }
            });
        }
    }

    public Observable<LogModel> loadAll() {
        String[] keys = store.allKeys();
        if (keys == null) {
            return Observable.empty();
        } else {
            // The keys are listed on the caller's thread when loadAll is called. Each record is
            // decoded later on the store's executor, behind any writes or removals already queued
            // there.
            return Observable.fromArray(keys).observeOn(Schedulers.from(executor)).map(new Function<String, LogModel>() {

                public LogModel decode(String s) throws Exception {
                    return store.decodeParcelable(s, LogModel.class);
                }

                @Override
                public LogModel apply(String s) throws Exception {
                    return decode(s);
                }
            });
        }
    }
}
