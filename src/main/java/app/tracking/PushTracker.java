/*
 * Builds and sends push-notification analytics events. buildPushProperties creates the fields
 * shared by every event (business and application names, title, body, message id, and a send time
 * taken from a SnowflakeUUID built from the message id); each track method adds its own fields and
 * sends one named event through Analytics. Nothing is sent when the payload, its biz param or its
 * message is null. trackPushEvent is a string-keyed entry point that routes only "push_sound".
 */
package app.tracking;

import android.text.TextUtils;

import com.brisatix.pushservice.pushsdk.model.SnowflakeUUID;
import com.brisatix.service.push.model.PushPayload;

import java.util.List;
import java.util.Map;

import sound.cache.Analytics;
import app.base.ErrorObserver;
import app.remote.usecase.StringFlagUseCase;
import async.task.TaskRunner;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTracker {

    /**
     * 曝光
     */
    public static void trackPushShow(PushPayload payload, String messageId) {
        // push_sound holds the yes or no string below, depending on whether the payload lists a
        // recognised audio event.
        JSONObject properties = buildPushProperties(payload, messageId);
        if (properties == null) {
            return;
        }
        try {
            properties.put("push_sound", hasAudioEvent(payload) ? "是" : "否");
            Analytics.getInstance().getTracker().track("aop_push_show", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * push 返回点击
     */
    public static void trackPushBackClick(PushPayload payload, String messageId, String clickTime) {
        // click_time is supplied by the caller, while back_time is the current time in epoch
        // milliseconds as a string.
        JSONObject properties = buildPushProperties(payload, messageId);
        if (properties == null) {
            return;
        }
        try {
            properties.put("click_time", clickTime);
            properties.put("back_time", String.valueOf(System.currentTimeMillis()));
            Analytics.getInstance().getTracker().track("push_back_click", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * push 点击
     */
    public static void trackPushClick(PushPayload payload, String messageId) {
        JSONObject properties = buildPushProperties(payload, messageId);
        if (properties == null) {
            return;
        }
        try {
            properties.put("click_time", String.valueOf(System.currentTimeMillis()));
            Analytics.getInstance().getTracker().track("push_click", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 声音播放
     */
    public static void trackPushSound(Map<String, Object> params) {
        // Runs only when both the payload and message id keys are present; param_sound_play_result
        // must hold a Boolean, since it is unboxed directly.
        if (params == null || !params.containsKey("param_payload") || !params.containsKey("param_message_id")) {
            return;
        }
        String messageId = (String) params.get("param_message_id");
        PushPayload payload = (PushPayload) params.get("param_payload");
        boolean result = (Boolean) params.get("param_sound_play_result");
        JSONObject properties = buildPushProperties(payload, messageId);
        if (properties == null) {
            return;
        }
        try {
            if (result) {
                // On a successful play, starts StringFlagUseCase for this message id through
                // TaskRunner.direct().
                TaskRunner.direct().startTask(new StringFlagUseCase(), new StringFlagUseCase.Request(messageId), new ErrorObserver<StringFlagUseCase.Response2>() {
                    @Override
                    public void onSuccess(StringFlagUseCase.Response2 response) {

                    }
                });
            }
            // The sound name is optional and copied as is; sound_status is the success or failure
            // string chosen from the play result.
            if (params.containsKey("param_sound_name")) {
                properties.put("push_sound_name", params.get("param_sound_name"));
            }
            properties.put("sound_time", String.valueOf(System.currentTimeMillis()));
            properties.put("sound_status", result ? "成功" : "失败");
            Analytics.getInstance().getTracker().track("push_sound", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static JSONObject buildPushProperties(PushPayload payload, String messageId) {
        try {
            // Returns null, which every caller treats as "send nothing", when the payload or its
            // biz param or message is missing, or when JSON building fails.
            if (payload == null || payload.getBizParam() == null || payload.getMsg() == null) {
                return null;
            }
            JSONObject properties = new JSONObject();
            properties.put("bu_name", payload.getBizParam().getBizName());
            properties.put("pr_name", payload.getBizParam().getApplicationName());
            properties.put("push_title", payload.getMsg().getTitle());
            properties.put("push_substance", payload.getMsg().getBody());
            properties.put("push_id", messageId);
            properties.put("push_time", String.valueOf(new SnowflakeUUID(messageId).getTime()));
            return properties;
        } catch (JSONException e) {
        }
        return null;
    }

    public static void trackPushEvent(String eventName, Map<String, Object> extend) {

        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        // Only "push_sound" is dispatched; any other event name is ignored.
        switch (eventName) {
            case "push_sound":
                trackPushSound(extend);
                break;
        }
    }


    /**
     * True as soon as one audio event equals "BIZ_AUDIO_EVENT" or "AUDIO_EVENT"; a missing audio
     * block or an empty event list gives false.
     */
    public static boolean hasAudioEvent(PushPayload payload) {
        if (payload == null || payload.getAudio() == null) {
            return false;
        }

        List<String> events = payload.getAudio().getEvents();
        if (events == null || events.isEmpty()) {
            return false;
        }
        for (String event : events) {
            if (TextUtils.equals(event, "BIZ_AUDIO_EVENT") || TextUtils.equals(event, "AUDIO_EVENT")) {
                return true;
            }
        }
        return false;
    }
}
