/*
 * Sends sound playback events as flat fields through one shared PushAckLogger, which adds user and
 * device fields. logSound writes the event under the key given as message. It also adds the push
 * client id, a time and optional task and playSound values, and stores the whole data map's string
 * form under the event key.
 */
package app.monitor;

import com.aliyun.sls.android.sdk.model.Log;
import com.brisatix.service.cache.service.UserSessionPreferences;
import com.brisatix.util.app.BaseApplication;

import java.util.Map;

import app.push.sound.SoundSettings;

/**
 * 播放音响单独上报
 */
public class SoundEventLogger {

    public static void report(String event, Map<String, Object> data) {
        logSound(event, data, "info");
    }

    public static PushAckLogger pushAckLogger = new PushAckLogger(BaseApplication.getInstance());

    public static void logSound(String event, Map<String, Object> data, String message) {
        Log log = new Log();
        log.PutContent(message, event);
        // 增加client_id
        log.PutContent("brisatix_client_id", UserSessionPreferences.getPushClientId());
        // data must not be null, because containsKey is called on it.
        if (data.containsKey("taskId")) {
            log.PutContent("task_id", String.valueOf(data.get("taskId")));
        }

        long curTime = System.currentTimeMillis() + SoundSettings.getDelayMillis();
        log.PutContent("cur_time", String.valueOf(curTime));
        log.PutContent("soundOptimized", SoundSettings.isSoundOptimized() ? "1" : "0");
        if (data.containsKey("playSound")) {
            log.PutContent("playSound", String.valueOf(data.get("playSound")));
        }

        log.PutContent(event, String.valueOf(data));

        pushAckLogger.addContent(log);
    }

}
