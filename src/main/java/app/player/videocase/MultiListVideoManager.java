/*
 * Keeps one player manager per string key in a static concurrent map, so several lists can each
 * own an independent playback engine. Each manager runs the base init when it is constructed, and
 * getInstance creates a manager lazily the first time a key is requested. The static methods
 * pauseAll, resumeAll, resumeAllWithFlag and releaseAll apply the matching instance method to
 * every registered manager. Each instance method forwards only to the manager's current listener()
 * and does nothing when no listener is set. releaseAll completes and releases every manager and
 * then empties the map, while removeManager drops a key without releasing its player.
 */
package app.player.videocase;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

/**
 * 播放管理工具。
 * 按 key 区分多个播放管理器。
 */
public class MultiListVideoManager extends GSYVideoBaseManager {

    public static String TAG = "MutilListVideoManager";

    public static Map<String, MultiListVideoManager> managers = new ConcurrentHashMap<>();

    public MultiListVideoManager() {
        init();
    }

    public static void releaseAll() {
        if (managers.size() > 0) {
            for (Map.Entry<String, MultiListVideoManager> entry : managers.entrySet()) {
                entry.getValue().completeAndRelease();
            }
        }
        // Clearing after the loop means a later getInstance builds a fresh manager instead of
        // returning a released one.
        managers.clear();
    }

    /**
     * Synchronized so that two threads asking for the same new key get one shared instance, not
     * two. TextUtils.isEmpty is also true for null, so both a null and an empty key throw
     * IllegalStateException.
     */
    public static synchronized MultiListVideoManager getInstance(String key) {

        if (TextUtils.isEmpty(key)) throw new IllegalStateException("key not be empty");

        MultiListVideoManager manager = managers.get(key);
        if (manager == null) {
            manager = new MultiListVideoManager();
            managers.put(key, manager);
        }
        return manager;
    }

    /**
     * 暂停所有的播放
     */
    public static void pauseAll() {
        if (managers.size() > 0) {
            for (Map.Entry<String, MultiListVideoManager> entry : managers.entrySet()) {
                entry.getValue().pauseVideo();
            }
        }
    }

    public static void resumeAll() {
        if (managers.size() > 0) {
            for (Map.Entry<String, MultiListVideoManager> entry : managers.entrySet()) {
                entry.getValue().resumeVideo();
            }
        }
    }

    public static void resumeAllWithFlag(boolean showFullText) {
        if (managers.size() > 0) {
            for (Map.Entry<String, MultiListVideoManager> entry : managers.entrySet()) {
                entry.getValue().resumeVideoWithFlag(showFullText);
            }
        }
    }

    public static void removeManager(String key) {
        managers.remove(key);
    }

    public void pauseVideo() {
        if (listener() != null) listener().onVideoPause();
    }

    public void resumeVideo() {
        if (listener() != null) listener().onVideoResume();
    }

    public void resumeVideoWithFlag(boolean showFullText) {
        if (listener() != null) listener().onVideoResume(showFullText);
    }

    /**
     * The listener receives onCompletion before the media player is released, so it can still
     * update its views while the player exists.
     */
    public void completeAndRelease() {
        if (listener() != null) {
            listener().onCompletion();
        }
        releaseMediaPlayer();
    }
}
