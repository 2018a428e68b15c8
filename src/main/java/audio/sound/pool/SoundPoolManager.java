/*
 * Keeps one shared SoundPool, loads the app's sounds into it and plays lists of them through
 * PoolPlayTask. initPool builds a fresh single-stream pool, asks the analytics reporter for the
 * sounds to load and counts successful load callbacks through a BehaviorSubject. When the count
 * reaches the expected total, the manager is marked initialized and the listener hears true; if
 * that has not happened within 30 seconds, the listener hears false instead. Load callbacks and
 * the timeout lock on the manager, so only one of them completes the subject. playSounds hands the
 * sounds to a new PoolPlayTask on the inherited executor.
 */
package audio.sound.pool;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;

import com.brisatix.util.dependence.Sound;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import sound.cache.Analytics;
import app.monitor.MonitorReporter;
import app.push.sound.player.AbstractSoundPlayer;
import app.util.log.AppLog;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.ResourceObserver;
import io.reactivex.Observable;

public class SoundPoolManager extends AbstractSoundPlayer {
    public volatile static SoundPoolManager instance = null;
    public SoundPool soundPool;
    public io.reactivex.subjects.BehaviorSubject<Integer> indexSubject;
    /**
     * Counts successful loads since the last initPool, which resets it so each rebuilt pool counts
     * from zero.
     */
    public int loadedCount = 0;

    /**
     * Set by the subject observer once every expected sound has loaded, and volatile so reads from
     * other threads see the latest write.
     */
    public volatile boolean initialized;
    private Disposable initTimeout;
    public long initStartTime;
    /**
     * Holds the number of sounds the reporter listed at the start of initPool, and the load count
     * is compared against it.
     */
    public int totalSounds;

    public SoundPoolManager() {
        initPool();
    }

    /**
     * Double-checked locking over the volatile field means the manager, and with it the first
     * pool, is created at most once.
     */
    public static SoundPoolManager getInstance() {
        if (instance == null) {
            synchronized (SoundPoolManager.class) {
                if (instance == null) {
                    instance = new SoundPoolManager();
                }
            }
        }
        return instance;
    }

    private SoundPool createSoundPool() {
        SoundPool pool;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                SoundPool.Builder builder = new SoundPool.Builder();
                // With a single stream, a new play call can stop the sample still playing, which
                // is why PoolPlayTask waits between sounds.
                builder.setMaxStreams(1);
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                builder.setAudioAttributes(attrBuilder.build());
                pool = builder.build();
            } catch (Exception e) {
                pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
            }
        } else {
            pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
        }
        return pool;
    }

    private void initPool() {
        // Teardown comes first because a stale timer would read the indexSubject field, which by
        // then holds the new subject, and could fail it early; the old pool is released before a
        // new one replaces it.
        loadedCount = 0;
        if (initTimeout != null) {
            initTimeout.dispose();
        }
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = createSoundPool();
        indexSubject = BehaviorSubject.create();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Locking on the manager makes the completion check and the emission atomic
                // against the timeout, and the observer's success handling runs inside this block
                // because subjects deliver synchronously.
                synchronized (SoundPoolManager.this) {
                if (status == 0 && !indexSubject.hasComplete()) {
                    // Only successful loads count; a failed load leaves initialization to time out.
                    indexSubject.onNext(++loadedCount);
                }
                }
            }
        });
        initStartTime = SystemClock.elapsedRealtime();
        // getSoundCount refills soundMap from the reporter, which receives the new pool, and the
        // load listener is attached first so callbacks from any loads started here are caught; if
        // the total is 0, no load ever emits and the timer later reports failure.
        totalSounds = getSoundCount();

        // Initialization fails if not all sounds are loaded within 30 seconds
        final Disposable timeout =
                Observable.timer(
                        30L,
                        TimeUnit.SECONDS
                )
                        .subscribeWith(
                                new ResourceObserver<Object>() {
                                    @Override
                                    public void onNext(Object aLong) {
                                        synchronized (SoundPoolManager.this) {
                                        // Checking hasComplete stops a late timer from reporting
                                        // failure after success has already completed the subject.
                                        if (!indexSubject.hasComplete()) {
                                            indexSubject.onComplete();
                                            Map<String, Object> report = new HashMap<>();
                                            report.put("initSound", "onFail");
                                            MonitorReporter.reportSound("pool", report);
                                            if (listener != null) {
                                                listener.onPlayed(false);
                                            }
                                        }
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                }
                        );
        initTimeout = timeout;
        // Subscribing after getSoundCount still sees loads that finished earlier, because a
        // BehaviorSubject replays its latest count to a new observer.
        indexSubject.subscribe(new ResourceObserver<Integer>() {
            @Override
            public void onNext(Integer index) {
                AppLog.error("pool sound manager:"
                        + "index-" + index
                        + "  size:" + soundMap.size()
                        + "   size2:" + totalSounds);
                // With totalSounds at 4, counts 1 to 3 only log; the fourth successful load
                // cancels the timer, completes the subject, sets initialized and reports the time
                // elapsed since initStartTime.
                if (index >= totalSounds) {
                    if (!timeout.isDisposed()) {
                        timeout.dispose();
                    }
                    if (!indexSubject.hasComplete()) {
                        indexSubject.onComplete();
                        initialized = true;
                        Map<String, Object> report = new HashMap<>();
                        report.put("initCost",
                                (SystemClock.elapsedRealtime() - initStartTime) + "ms");
                        MonitorReporter.reportSound("pool", report);
                        if (listener != null) {
                            listener.onPlayed(true);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void startPlayTask(List<Sound> sounds,
                               float sonicVolumeDegree,
                               String messageID,
                               Map<String, Object> params) {
        PoolPlayTask task = new PoolPlayTask(
                soundPool,
                sonicVolumeDegree,
                messageID);
        Sound[] source = sounds.toArray(new Sound[0]);
        try {
            task.executeOnExecutor(executor, source);
            // A true result here means only that the task was submitted, and playback failures are
            // reported later by the task itself.
            reportPlayResult(true, params);
        } catch (Exception e) {
            reportPlayResult(false, params);
            MonitorReporter.reportException(e);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public int getSoundCount() {
        // The map is rebuilt from the reporter on each call, which drops any entries added earlier
        // through setSoundFile.
        soundMap.clear();
        Map<String, Sound> map = Analytics.getInstance().getReporter().getSounds(soundPool);
        soundMap.putAll(map);
        return map.size();
    }

    @Override
    public boolean setSoundFile(String content, String path) {
        if (soundMap == null) {
            return false;
        }
        if (path == null) {
            return false;
        }
        // load returns the sample id that play uses later, and the entry is keyed by content, so
        // it replaces any earlier sound stored under the same key.
        Sound sound = new Sound(soundPool.load(path, 1), getSoundDuration(path));
        soundMap.put(content, sound);
        return true;
    }

    @Override
    public boolean playSounds(List<Sound> sounds, float sonicVolumeDegree,
                              Map<String, Object> params) {
        String messageId = null;
        // Without the message id key, both the reports and the task carry a null id.
        if (params != null && params.containsKey("param_message_id")) {
            messageId = (String) params.get("param_message_id");
        }
        Map<String, Object> report = new HashMap<>();
        report.put("taskId", messageId);
        report.put("where", "ready to play");
        report.put("hasInit", initialized);
        MonitorReporter.reportSound("pool", report);
        startPlayTask(sounds, sonicVolumeDegree, messageId, params);
        // Always returns true, even before initialization, so the hasInit field in the report is
        // the only trace of a pool that was not ready.
        return true;
    }

    @Override
    public void setCallback(PlaybackListener listener) {
        setListener(listener);
        // Rebuilding after setting the listener makes the new listener receive this load's success
        // or failure; it also releases the old pool along with its loaded samples.
        initPool();
    }
}
