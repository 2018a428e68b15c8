/*
 * Background task that plays sounds with one MediaPlayer per sound, blocks its worker thread until
 * the sequence is over, then reports timing. playSounds builds players on the shared pool and
 * starts them one by one on AsyncTask's serial executor, sleeping for each sound's time before the
 * next. Completion or any error calls notifyPlayEnd, which releases waitForPlayEnd. An optional
 * listener hears onPause at the start and onStop at the end, including when an empty session token
 * stops the task early.
 */
package app.sound.media;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.brisatix.util.app.BaseApplication;
import com.brisatix.util.dependence.Sound;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import sound.cache.Analytics;
import app.monitor.MonitorReporter;
import app.push.sound.player.NoOpSoundListener;
import app.session.UserSession;
import app.util.log.AppLog;
import app.util.media.AudioUtils;
import io.reactivex.Observer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class MediaPlayTask extends AsyncTask<Sound, Integer, Boolean> {

    /**
     * Shared by all tasks to create players away from the serial executor.
     */
    public static final Executor EXECUTOR = Executors.newCachedThreadPool();

    public final Object[] lock = new Object[0];

    /**
     * Set only by notifyPlayEnd under lock; the error and completion paths may both set it, and
     * setting it twice changes nothing.
     */
    private boolean playEnded;

    public float volume;
    public int state;
    public long startTime;

    public String taskId;
    public String uuid;

    public NoOpSoundListener listener;

    public MediaPlayTask(float volume, String taskId) {
        this.volume = volume;
        this.taskId = taskId;
        this.uuid = UUID.randomUUID().toString();
    }

    /**
     * Called once, after waitForPlayEnd; mediaTime sums the sounds' times and mediaCount is the
     * array length.
     */
    private void reportPlayEnd(Sound... sounds) {

        Map<String, Object> params = new HashMap<>();
        params.put("playCost", (SystemClock.elapsedRealtime() - startTime) + "ms");
        params.put("taskId", taskId);

        params.put("mediaTime", MonitorReporter.totalSoundTime(sounds));
        params.put("mediaCount", sounds.length);
        params.put("uuid", this.uuid);
        Analytics.getInstance().getSoundProvider().appendParams(params);

        params.put("curVolume", AudioUtils.getVolumePercent(BaseApplication.getInstance()));
        params.put("ringerMode", AudioUtils.getRingerModeName(BaseApplication.getInstance()));

        MonitorReporter.reportSoundSuccess("media", params);
        AppLog.debug("play end, messageId = " + taskId + ", mediaTime = " + params.get("mediaTime") + ", playCost = " + params.get("playCost"));
    }

    private void markStart() {
        AppLog.debug("play start");
        this.startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Integer ids are raw resources and Uri ids go through the Uri overload; other types throw.
     * Any exception here, such as from a player that could not be created, is raised inside the Rx
     * map step and ends the chain through onError.
     */
    private MediaPlayer createMediaPlayer(Object id) {

        MediaPlayer mp;
        if (id instanceof Integer) {
            mp = MediaPlayer.create(BaseApplication.getInstance(), (int) id);
        } else if (id instanceof Uri) {
            mp = MediaPlayer.create(BaseApplication.getInstance(), (Uri) id);
        } else {
            throw new IllegalArgumentException("Illegal argument is wrong");
        }

        // Both branches route audio to the music stream; AudioAttributes is used where the
        // platform provides it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes.Builder builder = new AudioAttributes.Builder();
            builder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            mp.setAudioAttributes(builder.build());
        } else {
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        mp.setVolume(1.0f, 1.0f);
        mp.setAuxEffectSendLevel(1.0f);

        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @SuppressLint("MissingPermission")
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AppLog.debug("MediaPlayer " + what + extra);

                Bundle bundle = new Bundle();
                bundle.putString("messageId", taskId);
                bundle.putInt("what", what);
                bundle.putInt("extra", extra);
                MonitorReporter.reportException(new Exception("MediaPlayer_OnErrorListener: " + bundle.toString()));

                // Ends the wait in doInBackground, even though later sounds in the chain may still
                // start.
                notifyPlayEnd();
                // Returning false makes MediaPlayer also call the completion listener, which
                // resets and releases this player.
                return false;
            }
        });

        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each player is freed once its own sound completes; it is not reused.
                mp.reset();
                mp.release();
            }
        });
        return mp;
    }

    private boolean isConfigEmpty() {
        return TextUtils.isEmpty(UserSession.getInstance().getToken());
    }

    private void waitForPlayEnd() {
        synchronized (lock) {
            try {
                while (!playEnded) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sequencing rests on getTime(), which Thread.sleep reads as milliseconds, not on completion
     * callbacks. Example: times 800 and 1200 start the second player about 800 ms after the first,
     * and notifyPlayEnd comes about 2000 ms after the first start, since onComplete follows the
     * last sleep. An empty array completes at once.
     */
    private void playSounds(Sound... sounds) {

        try {
            // players are created on the pool, then started one after another on the serial executor
            Observable.fromArray(sounds)
                    .observeOn(io.reactivex.schedulers.Schedulers.from(EXECUTOR))
                    .map(new Function<Sound, Pair<MediaPlayer, Long>>() {
                        @Override
                        public Pair<MediaPlayer, Long> apply(Sound sound) throws Exception {
                            return new Pair<>(createMediaPlayer(sound.getId()), sound.getTime());
                        }
                    })
                    .observeOn(io.reactivex.schedulers.Schedulers.from(SERIAL_EXECUTOR))
                    .subscribe(new Observer<Pair<MediaPlayer, Long>>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        }

                        @Override
                        public void onNext(Pair<MediaPlayer, Long> media) {
                            try {
                                media.first.start();
                                Thread.sleep(media.second);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {
                            notifyPlayEnd();
                        }

                        @Override
                        @SuppressLint("MissingPermission")
                        public void onError(Throwable e) {
                            Bundle bundle = new Bundle();
                            bundle.putString("messageId", taskId);
                            bundle.putString("when", (SystemClock.elapsedRealtime() - startTime) + "ms");
                            MonitorReporter.reportException(new Exception("MediaPlayer_playSound: " + bundle.toString(), e));
                            notifyPlayEnd();
                        }
                    });
        } catch (Exception e) {
            Map<String, Object> params = new HashMap<>();
            params.put("taskId", taskId);
            params.put("soundMap", String.valueOf(MediaSoundManager.getInstance().getSoundMap()));
            params.put("sounds", Arrays.toString(sounds));
            Analytics.getInstance().getSoundProvider().appendParams(params);
            MonitorReporter.reportSoundSuccess("media", params);
            MonitorReporter.reportException(e);
        }
    }

    /**
     * Sets the flag before notify, both under lock, so a waiter that checks playEnded cannot miss
     * the wakeup.
     */
    private void notifyPlayEnd() {
        synchronized (lock) {
            playEnded = true;
            lock.notify();
        }
    }

    /**
     * Order matters: markStart sets the startTime used by the error report and reportPlayEnd,
     * playSounds only schedules work, and waitForPlayEnd blocks until notifyPlayEnd.
     */
    @Override
    public Boolean doInBackground(Sound... sounds) {

        if (null != listener) {
            listener.onPause();// 刚开始的时候，认为是暂停播放
        }

        if (isConfigEmpty()) {

            if (null != listener) {
                listener.onStop();// 不能播放, 认为是停止播放
            }
            return true;
        }

        markStart();
        playSounds(sounds);

        waitForPlayEnd();

        reportPlayEnd(sounds);

        if (null != listener) {
            listener.onStop();// 播放结束了
        }
        return true;
    }

    /**
     * Returns this so it can be chained; it must be set before doInBackground runs for the
     * listener to receive onPause.
     */
    public MediaPlayTask setListener(NoOpSoundListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Runs before doInBackground and reports a where=onPreExecute event under media.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();

        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("where", "onPreExecute");
        Analytics.getInstance().getSoundProvider().appendParams(params);
        MonitorReporter.reportSound("media", params);
        AppLog.debug("ready to play: playType = media, messageId = " + taskId);
    }
}
