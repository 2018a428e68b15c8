/*
 * Routes sound calls to one SoundPlayer singleton chosen by the engine name in currentEngine. That
 * name starts from the stored voice setting and is changed and stored by setEngineType. "mp" and
 * "exo" pick their own managers, and any other name uses the sound pool when it is initialized,
 * else the media player. The class also holds the single event listener that
 * AbstractSoundPlayer.reportPlayResult notifies.
 */
package app.push.sound.player;

import java.util.Map;

import app.push.sound.SoundSettings;
import app.sound.exo.ExoSoundManager;
import app.sound.media.MediaSoundManager;
import audio.sound.pool.SoundPoolManager;

public class SoundDispatcher {

    public interface SoundEventListener {
        void onSoundEvent(String event, Map<String, Object> data);
    }

    /**
     * Volatile, so a switch made in setEngineType is seen by all threads.
     */
    public static volatile String currentEngine = SoundSettings.getVoice();

    public static SoundEventListener listener;

    public static void playSound(String name, String value) {
        if ("pool".equals(currentEngine)) {
            SoundPoolManager.getInstance().setSoundFile(name, value);
            // While the pool is not ready, the file is also given to the media player, which
            // getDefaultEngine falls back to.
            if (!SoundPoolManager.getInstance().isInitialized()) {
                MediaSoundManager.getInstance().setSoundFile(name, value);
            }
        } else {
            getActiveEngine().setSoundFile(name, value);
        }
    }

    public static SoundPlayer getActiveEngine() {
        return getEngineFor(currentEngine);
    }

    public static SoundPlayer getEngineFor(String type) {
        switch (type) {
            case "mp":
                return MediaSoundManager.getInstance();
            case "exo":
                return ExoSoundManager.getInstance();
            default:
                return getDefaultEngine();
        }
    }

    public static SoundEventListener getListener() {
        return listener;
    }

    public static SoundPlayer getDefaultEngine() {
        return SoundPoolManager.getInstance().isInitialized() ? SoundPoolManager.getInstance() : MediaSoundManager.getInstance();
    }

    public static String getEngineType() {
        return currentEngine;
    }

    public static void registerPlaybackListener(AbstractSoundPlayer.PlaybackListener playbackListener) {
        // Only the engine current at call time receives the callback; after a switch it must be
        // registered again.
        getEngineFor(currentEngine).setCallback(playbackListener);
    }

    public static void setListener(SoundEventListener event) {
        listener = event;
    }

    public static void setEngineType(String type) {
        currentEngine = type;
        SoundSettings.setVoice(type);
        getEngineFor(type);
    }
}
