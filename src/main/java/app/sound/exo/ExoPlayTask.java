/*
 * Background task that plays sounds on an ExoPlayer, blocks its worker thread until playback is
 * over, then reports timing figures. doInBackground skips everything when the session token is
 * empty. Otherwise it creates the player, hands the sounds to the subclass's playSounds, and waits
 * on lock until releasePlayer sets playEnded. Subclasses build sources with buildSource,
 * createRawSource and createUriSource, and must have releasePlayer called from a player callback,
 * or the worker thread keeps waiting. An optional held sound, kept in sound, adds its time to the
 * reported totals.
 */
package app.sound.exo;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.brisatix.util.app.BaseApplication;
import com.brisatix.util.dependence.Sound;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import sound.cache.Analytics;
import app.monitor.MonitorReporter;
import app.session.UserSession;
import app.util.log.AppLog;
import app.util.media.AudioUtils;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.SimpleExoPlayer;

public abstract class ExoPlayTask extends AsyncTask<Sound, Integer, Boolean> {

    /**
     * Used by formatSeconds with exactly three fraction digits, no grouping and default-locale
     * separators; 1500 ms formats as 1.500 in an English locale.
     */
    public static final NumberFormat timeFormat = NumberFormat.getInstance(Locale.getDefault());

    static {
        timeFormat.setMinimumFractionDigits(3);
        timeFormat.setMaximumFractionDigits(3);
        timeFormat.setGroupingUsed(false);
    }

    /**
     * Monitor for playEnded; the empty array serves only as an object to synchronize and wait on.
     */
    public final Object[] lock = new Object[0];

    /**
     * Written only by releasePlayer and read by waitForPlayEnd, both while holding lock.
     */
    private boolean playEnded;

    public ExoPlayer player;

    public long startTime;
    /**
     * Duration of the held sound from its getTime(), or 0 without one; reportPlayEnd adds it to
     * the total and counts one extra item when it is nonzero.
     */
    public long mediaTime = 0;
    public float volume;
    public Sound sound;
    public int rate;

    public String taskId;
    public String uuid;

    public ExoPlayTask(Sound sound, float volume, String taskId) {
        this.sound = sound;
        this.volume = volume;
        if (null != sound) {
            this.mediaTime = sound.getTime();
        }
        this.taskId = taskId;
        this.uuid = UUID.randomUUID().toString();
    }

    /**
     * Called once, after waitForPlayEnd returns; playCost is the time since startPlay. Example:
     * three sounds plus a held sound with nonzero time give mediaCount 4 and a mediaTime covering
     * all four durations.
     */
    private void reportPlayEnd(Sound... sounds) {
        Map<String, Object> params = new HashMap<>();
        params.put("playCost", (SystemClock.elapsedRealtime() - startTime) + "ms");
        params.put("taskId", taskId);
        params.put("mediaTime", MonitorReporter.totalSoundTime(sounds) + mediaTime);
        params.put("mediaCount", sounds.length + (mediaTime == 0 ? 0 : 1));
        params.put("uuid", this.uuid);

        params.put("curVolume", AudioUtils.getVolumePercent(BaseApplication.getInstance()));
        params.put("ringerMode", AudioUtils.getRingerModeName(BaseApplication.getInstance()));

        Analytics.getInstance().getSoundProvider().appendParams(params);
        MonitorReporter.reportSoundSuccess(getPlayType(), params);
        AppLog.debug("play end, messageId = " + taskId + ", mediaTime = " + params.get("mediaTime") + ", playCost = " + params.get("playCost"));
    }

    private void startPlay() {
        AppLog.debug("play start");
        // Must run before playSounds, which reaches the player through getPlayer().
        player = createPlayer();
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Uses extension renderer mode 0 and an adaptive track selector; playWhenReady is set, so each
     * later prepare starts audio as soon as the source is ready.
     */
    private SimpleExoPlayer createPlayer() {
        DefaultRenderersFactory extensionRendererMode = new DefaultRenderersFactory(BaseApplication.getInstance()).setExtensionRendererMode(0);
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(BaseApplication.getInstance(), trackSelectionFactory);
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(BaseApplication.getInstance(), extensionRendererMode).setTrackSelector(trackSelector).build();
        player.setPlayWhenReady(true);
        player.setVolume(1);
        return player;
    }

    public static String formatSeconds(long elapsed) {
        // -9223372036854775807L marks an unset time
        return elapsed == -9223372036854775807L ? "?" : timeFormat.format(elapsed / 1000f) + "s";
    }

    /**
     * An empty session token makes doInBackground return without creating a player or reporting.
     */
    private boolean isConfigEmpty() {
        return TextUtils.isEmpty(UserSession.getInstance().getToken());
    }

    /**
     * Loops on playEnded, so a wakeup that comes before the flag is set waits again. If the thread
     * is interrupted, the trace is printed and the method returns, so reportPlayEnd still runs.
     */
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
     * Must start playback on getPlayer() and arrange for releasePlayer to run once playback is
     * over.
     */
    public abstract void playSounds(Sound... sounds);

    public abstract String getPlayType();

    /**
     * Sends one monitor record whose key is the event name and whose value is data, tagged with
     * taskId and uuid.
     */
    public void reportEvent(String event, String data) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put(event, data);
        params.put("uuid", this.uuid);
        MonitorReporter.reportSound(getPlayType(), params);
    }

    /**
     * Opens the file at once, so an unreadable file fails here. On IOException the error is
     * reported and an empty source is returned, which plays nothing, so a concatenation skips the
     * file. The factory hands back this same data source on every call.
     */
    public MediaSource createUriSource(Uri uri) {
        FileDataSource ds = new FileDataSource();
        try {
            ds.open(new DataSpec(uri));
            ds.close();
            MediaSource m = new ProgressiveMediaSource.Factory(new DataSource.Factory() {
                @Override
                public DataSource createDataSource() {
                    return ds;
                }
            }, Mp3Extractor.FACTORY).createMediaSource(MediaItem.fromUri(uri));
            return m;
        } catch (IOException e) {
            MonitorReporter.reportException(e);
        }
        return new ConcatenatingMediaSource();
    }

    /**
     * Same as createUriSource, but for a raw resource URI, and null is returned on IOException.
     */
    public MediaSource createRawSource(Uri rawUri) {
        RawResourceDataSource ds = new RawResourceDataSource(BaseApplication.getInstance());
        try {
            ds.open(new DataSpec(rawUri));
            ds.close();
            MediaSource m = new ProgressiveMediaSource.Factory(new DataSource.Factory() {
                @Override
                public DataSource createDataSource() {
                    return ds;
                }
            }, Mp3Extractor.FACTORY).createMediaSource(MediaItem.fromUri(rawUri));
            return m;
        } catch (IOException e) {
            MonitorReporter.reportException(e);
        }
        return null;
    }


    public void clearSound() {
        sound = null;
    }

    @Override
    public Boolean doInBackground(Sound... sounds) {

        if (isConfigEmpty()) {
            return true;
        }

        startPlay();
        playSounds(sounds);

        waitForPlayEnd();

        reportPlayEnd(sounds);
        return true;
    }

    /**
     * Builds one source per sound: raw resource for Integer ids, file source for Uri ids. A single
     * sound's source is returned as is. Zero or several sources go into a
     * ConcatenatingMediaSource, so an empty array yields an empty concatenation.
     */
    public MediaSource buildSource(Sound... sounds) {
        MediaSource[] sources = new MediaSource[sounds.length];
        for (int i = 0; i < sounds.length; i++) {
            Object id = sounds[i].getId();
            if (id instanceof Integer) {
                sources[i] = createRawSource(toUri(id));
            } else if (id instanceof Uri) {
                sources[i] = createUriSource((Uri) id);
            }
        }
        if (sounds.length == 1) {
            return sources[0];
        } else {
            return new ConcatenatingMediaSource(sources);
        }
    }

    public Sound getSound() {
        return sound;
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    /**
     * Time since startPlay; for example, 2345 ms gives 2.345s in an English locale.
     */
    public String getElapsed() {
        return formatSeconds(SystemClock.elapsedRealtime() - startTime);
    }

    /**
     * Runs before doInBackground and always reports under the type exo, not getPlayType().
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();

        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("where", "onPreExecute");
        Analytics.getInstance().getSoundProvider().appendParams(params);
        MonitorReporter.reportSound("exo", params);
        AppLog.debug("ready to play: playType = exo, messageId = " + taskId);
    }

    /**
     * Reports the exception wrapped with the type and taskId, then sends a separate error event
     * carrying the type.
     */
    @SuppressLint("MissingPermission")
    public void reportError(String type, Exception e) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("messageId", taskId);
        MonitorReporter.reportException(new Exception("ExoPlayError: " + bundle.toString(), e));

        reportEvent("error", type);
    }

    /**
     * Integer ids become raw resource URIs and Uri ids pass through; any other type throws
     * IllegalArgumentException.
     */
    public Uri toUri(Object id) {
        if (id instanceof Integer) {
            return RawResourceDataSource.buildRawResourceUri((Integer) id);
        } else if (id instanceof Uri) {
            return (Uri) id;
        } else {
            throw new IllegalArgumentException("Illegal argument is wrong");
        }
    }

    /**
     * Releases and drops the player, then sets playEnded and notifies under lock, so the waiting
     * doInBackground moves on to reportPlayEnd.
     */
    public void releasePlayer() {
        player.release();
        player = null;
        synchronized (lock) {
            playEnded = true;
            lock.notify();
        }
    }

    /**
     * Turns a player state code into the label used in logs; codes other than 1 to 4 give ?.
     */
    public static String stateName(int state) {

        switch (state) {
            case 1:
                return "Idle";

            case 2:
                return "Buffering";

            case 3:
                return "Ready";

            case 4:
                return "Ended";
        }
        return "?";
    }
}
