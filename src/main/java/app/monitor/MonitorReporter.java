/*
 * Helpers that shape monitoring data for specific features and pass it on. Most go to
 * MonitorFacade.report, which tags the record as succ. reportSoundSuccess goes to SoundEventLogger
 * and the push-ack topic instead. Several helpers write into the caller's map, so callers see the
 * added keys afterwards.
 */
package app.monitor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.util.app.BaseApplication;
import com.brisatix.util.dependence.Sound;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import app.device.DeviceInfo2;

public class MonitorReporter {
    /**
     * Sums getTime over the sounds with a reduce that has no seed: three sounds of 200, 300 and
     * 500 give 1000. With no sounds, the reduce completes empty and blockingGet returns null.
     */
    public static Long totalSoundTime(Sound... sounds) {
        return Observable.fromArray(sounds)
                .map(new Function<Sound, Long>() {
                    @Override
                    public Long apply(Sound sound) throws Exception {
                        return sound.getTime();
                    }
                })
                .reduce(new BiFunction<Long, Long, Long>() {
                    @Override
                    public Long apply(Long total, Long time) throws Exception {
                        return total + time;
                    }
                })
                .blockingGet();
    }

    /**
     * data must be non-null and mutable, since impl is written into it before reporting.
     */
    public static void reportSound(String impl, Map<String, Object> data) {
        data.put("impl", impl);
        MonitorFacade.report(MonitorEvents.CommonEvents.SOUND, data);
    }

    public static void reportSoundSuccess(String impl, Map<String, Object> data) {
        data.put("impl", impl);
        SoundEventLogger.report(MonitorEvents.CommonEvents.SOUND_SUCC, data);
    }

    public static void reportCamera(String event, Map<String, Object> data) {
        // A null map is replaced so that result can always be written; the event string is stored
        // under result.
        if (data == null) {
            data = new HashMap<>();
        }

        data.put("result", event);

        MonitorFacade.report(MonitorEvents.CommonEvents.CAMERA, data);
    }

    public static void reportDisplayMetrics(int type, float fontSacle, String oldDisplayMetrics, @Nullable String newDisplayMetrics) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", type == 1 ? "application" : "activity");
        data.put("oldDisplayMetrics", oldDisplayMetrics);
        data.put("fontScale", fontSacle);

        if (null != newDisplayMetrics) {
            data.put("newDisplayMetrics", newDisplayMetrics);
        }

        // Calls with type 1 return here, so only other types look up isPhoneRunning and get
        // reported.
        if (type == 1) return;

        data.put("isPhoneRunning", DeviceInfo2.isHandsetCached(BaseApplication.getInstance()));

        MonitorFacade.report(MonitorEvents.CommonEvents.DISPLAY_METRICS, data);
    }

    public static void reportException(@NonNull Throwable throwable) {
        // Only the throwable's toString is sent, so the stack trace is not included.
        Map<String, Object> data = new HashMap<>(1);
        data.put("message", throwable.toString());
        MonitorFacade.report(MonitorEvents.CommonEvents.EXCEPTION, data);
    }

    public static void reportFaceRecognition(Map<String, Object> data) {
        if (data == null) {
            data = new HashMap<>();
        }
        MonitorFacade.report(MonitorEvents.CommonEvents.FACE_RECOGNITION, data);
    }

}
