/*
 * Sound player that sends each play request to a new ExoNormalTask on the inherited executor. The
 * constructor fills soundMap from the analytics sound provider. getInstance creates one shared
 * instance lazily, using double-checked locking on the volatile field. playSounds pulls a trailing
 * payment sound off the list so the task plays it after the rest.
 */
package app.sound.exo;

import android.os.AsyncTask;

import com.brisatix.service.R;
import com.brisatix.util.dependence.Sound;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sound.cache.Analytics;
import app.monitor.MonitorReporter;
import app.push.sound.player.AbstractSoundPlayer;

public class ExoSoundManager extends AbstractSoundPlayer {

    public static volatile ExoSoundManager instance;

    public ExoSoundManager() {
        super();
        getSoundCount();// 初始化的时候就加载数据
    }


    public static ExoSoundManager getInstance() {
        if (null == instance) {
            synchronized (ExoSoundManager.class) {
                if (null == instance) {
                    instance = new ExoSoundManager();
                }
            }
        }
        return instance;
    }


    /**
     * True only for Integer ids equal to one of the three payment raw resources; Uri ids are never
     * payment sounds.
     */
    private boolean isPaymentSound(Sound sound) {
        Object id = sound.getId();
        if ((id instanceof Integer)) {
            int realId = (int) id;
            if (realId == R.raw.alipay || realId == R.raw.wechat || realId == R.raw.merchant) {
                return true;
            }
        }
        return false;
    }

    /**
     * The message id from params, or null, becomes the task id. reportPlayResult(true) means the
     * task was submitted, not that it played; an exception from executeOnExecutor is reported as
     * false.
     */
    private void playWithTask(Sound sound, float volume, Map<String, Object> params, Sound... sounds) {

        String messageId = null;
        if (null != params && params.containsKey("param_message_id")) {
            messageId = (String) params.get("param_message_id");
        }

        Map<String, Object> logParams = new HashMap<>();
        logParams.put("taskId", messageId);
        logParams.put("where", "start to play");
        MonitorReporter.reportSound("exo", logParams);

        AsyncTask<Sound, Integer, Boolean> task = new ExoNormalTask(sound, volume, messageId);
        try {
            task.executeOnExecutor(executor, (Sound[]) sounds);
            reportPlayResult(true, params);
        } catch (Exception e) {
            reportPlayResult(false, params);
            MonitorReporter.reportException(e);
        }
    }

    /**
     * Replaces the whole map with the provider's current contents and returns the provider map's
     * size.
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
        // An existing entry under the same key is replaced.
        Sound sound = new Sound(toFileUri(path), getSoundDuration(path));
        soundMap.put(key, sound);
        return true;
    }

    @Override
    public boolean playSounds(final List<Sound> sounds, float volume, Map<String, Object> params) {
        Sound lastSound = sounds.get(sounds.size() - 1);
        if (isPaymentSound(lastSound)) {
            List<Sound> subSounds = sounds.subList(0, sounds.size() - 1);
            Sound[] realSounds = subSounds.toArray(new Sound[0]);
            playWithTask(lastSound, volume, params, realSounds);
        } else {
            playWithTask(null, volume, params, sounds.toArray(new Sound[0]));
        }

        return true;
    }

    @Override
    public void setCallback(PlaybackListener listener) {
        setListener(listener);
        if (null != listener) {
            listener.onPlayed(true); // 停止也是成功的
        }
    }
}
