/*
 * Plays a batch of preloaded SoundPool samples one after another on a background thread and
 * reports how the run went. doInBackground starts each sample, then sleeps for that sound's time
 * so the next sample starts only after it, and counts the samples that failed to start. Any
 * exception ends the run early with a failure report. onPreExecute runs on the main thread before
 * the background work, as AsyncTask requires, and sends a ready-to-play report tagged with the
 * message id.
 */
package audio.sound.pool;

import android.annotation.SuppressLint;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.brisatix.util.app.BaseApplication;
import com.brisatix.util.dependence.Sound;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import sound.cache.Analytics;
import app.monitor.MonitorReporter;
import app.session.UserSession;
import app.util.log.AppLog;
import app.util.media.AudioUtils;

public class PoolPlayTask extends AsyncTask<Sound, Integer, Boolean> {
    public final SoundPool pool;
    public float volume;
    public String messageId;
    public String uuid;

    public PoolPlayTask(SoundPool pool, float volume, String messageId) {
        this.pool = pool;
        this.volume = volume;
        this.messageId = messageId;
        // A fresh random uuid per task lets the success report be told apart from other runs that
        // share the same message id.
        uuid = UUID.randomUUID().toString();
    }

    /**
     * A missing or empty session token counts as no configuration, and doInBackground then skips
     * both playback and every report.
     */
    private boolean isConfigEmpty() {
        final String token = UserSession.getInstance().getToken();
        return TextUtils.isEmpty(token);
    }

    @SuppressLint("MissingPermission")
    @Override
    public Boolean doInBackground(Sound... sounds) {
        if (isConfigEmpty()) {
            // Returning true here means nothing was played, yet the run is not counted as a
            // failure.
            return true;
        }
        long startTime = SystemClock.elapsedRealtime();
        int errorCount = 0;
        for (Sound sound : sounds) {
            try {
                int soundID = 0;
                if (sound.getId() instanceof Integer) {
                    // SoundPool returns stream id 0 when play fails, and an id that is not an
                    // Integer is never played and also leaves 0, so both count as errors; with
                    // three sounds where one id is a String, errorCount ends at 1.
                    soundID = pool.play((int) sound.getId(), 1.0f, 1.0f, 0, 0, 1.0f);
                }
                if (soundID==0){
                    errorCount++;
                }
                // Sleeping for the sound's time in milliseconds keeps samples from overlapping;
                // with the single-stream pool SoundPoolManager builds, starting early could cut
                // off the sample still playing.
                Thread.sleep(sound.getTime());
            } catch (Exception e) {
                Map<String, Object> report = new HashMap<>();
                report.put("taskId", messageId);
                report.put("soundMap",
                        String.valueOf(SoundPoolManager.getInstance().getSoundMap()));
                report.put("sounds", Arrays.toString(sounds));
                Analytics.getInstance().getReporter().report(report);
                MonitorReporter.reportSound("pool", report);
                MonitorReporter.reportException(e);
                return false;
            }
        }
        long endTime = SystemClock.elapsedRealtime();
        Map<String, Object> report = new HashMap<>();
        report.put("playCost", (endTime - startTime) + "ms");
        report.put("taskId", messageId);
        report.put("mediaTime", MonitorReporter.totalSoundTime(sounds));
        report.put("mediaCount", sounds.length);
        report.put("uuid", uuid);
        report.put("errorCount", errorCount);
        report.put("curVolume", AudioUtils.getVolumePercent(BaseApplication.getInstance()));
        report.put("ringerMode", AudioUtils.getRingerModeName(BaseApplication.getInstance()));

        Analytics.getInstance().getReporter().report(report);
        MonitorReporter.reportSoundSuccess("pool", report);
        AppLog.debug("play end, messageId = " + messageId + ", mediaTime = "
                + report.get("mediaTime") + ", playCost = " + report.get("playCost"));
        // Partial failures still return true, and they surface only as a separate exception report
        // that carries the counts.
        if (errorCount>0){
            Bundle bundle = new Bundle();
            bundle.putString("messageId",messageId);
            bundle.putInt("mediaCount",sounds.length);
            bundle.putInt("errorCount",errorCount);
            MonitorReporter.reportException(new Exception("SoundPoolPlayError: "+ bundle.toString()));
        }
        return true;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        Map<String, Object> report = new HashMap<>();
        report.put("taskId", messageId);
        report.put("where", "onPreExecute");
        Analytics.getInstance().getReporter().report(report);

        MonitorReporter.reportSound("pool", report);
        AppLog.debug("ready to play: playType = pool, messageId = " + messageId);
    }
}
