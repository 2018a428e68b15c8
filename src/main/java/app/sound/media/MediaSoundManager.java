/*
 * Sound player that plays each request through a new MediaPlayTask on the inherited executor. The
 * constructor loads soundMap from the analytics sound provider. getInstance builds a single shared
 * instance with double-checked locking on the volatile field. setCallback also reloads the map
 * before reporting success to the listener.
 */
package app.sound.media;

import android.os.AsyncTask;

import com.brisatix.util.dependence.Sound;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sound.cache.Analytics;
import app.monitor.MonitorReporter;
import app.push.sound.player.AbstractSoundPlayer;

public class MediaSoundManager extends AbstractSoundPlayer {

    public static volatile MediaSoundManager instance;

    public MediaSoundManager() {
        super();
        getSoundCount();// 初始化的时候就加载数据
    }

    /**
     * Later calls reuse the instance; the volatile field lets other threads see it fully built.
     */
    public static MediaSoundManager getInstance() {
        if (null == instance) {
            synchronized (MediaSoundManager.class) {
                if (null == instance) {
                    instance = new MediaSoundManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the map and refills it from the provider, returning the provider map's size.
     */
    @Override
    public int getSoundCount() {
        soundMap.clear();
        Map<String, Sound> loadedSounds = Analytics.getInstance().getSoundProvider().getSoundMap();
        soundMap.putAll(loadedSounds);
        return loadedSounds.size();
    }

    @Override
    public boolean setSoundFile(String key, String path) {
        if (null == soundMap) {
            return false;
        }
        if (null == path) {
            return false;
        }
        // Replaces any sound already stored under key.
        Sound sound = new Sound(toFileUri(path), getSoundDuration(path));
        soundMap.put(key, sound);
        return true;
    }

    @Override
    public boolean playSounds(List<Sound> sounds, float volume, Map<String, Object> params) {

        String messageId = null;
        if (null != params && params.containsKey("param_message_id")) {
            messageId = (String) params.get("param_message_id");
        }

        Map<String, Object> logParams = new HashMap<>();
        logParams.put("taskId", messageId);
        logParams.put("where", "start to play");
        MonitorReporter.reportSound("media", logParams);

        AsyncTask<Sound, Integer, Boolean> task = new MediaPlayTask(volume, messageId);

        Sound[] tmp = sounds.toArray(new Sound[0]); // size == 0, new Sound[0], size > 0 new Sound[size], 不能为null
        try {
            task.executeOnExecutor(executor, tmp);
            reportPlayResult(true, params);
        } catch (Exception e) {
            MonitorReporter.reportException(e);
            reportPlayResult(false, params);
            return false;
        }
        return true;
    }

    @Override
    public void setCallback(PlaybackListener listener) {
        setListener(listener);
        getSoundCount();// 刷新sound map
        if (null != listener) {
            listener.onPlayed(true); // 停止也是成功的
        }
    }
}
