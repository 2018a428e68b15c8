/*
 * Handles the client side of push delivery: it registers the push client id with the backend and
 * turns each incoming payload into sounds, in-app bus events and telemetry. registerPushClient
 * loads the app credentials and starts an async bind; on success that bind sets the sound engine
 * type and then uploads the id through a token login. It also stores the id in PushService2,
 * starts status reporting and sends a monitor report. handlePushMessage parses the JSON, works out
 * the message's age from the timestamp in its id, reports arrival, and dispatches each event name
 * in the audio section. checkVolumeLevel feeds the foreground notification level through
 * PushService2.
 */
package app.notify;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.NonTradeSound;
import com.brisatix.pushservice.pushsdk.model.SnowflakeUUID;
import com.brisatix.service.cache.service.UserSessionPreferences;
import com.brisatix.service.push.model.Location;
import com.brisatix.service.push.model.PushEvent;
import com.brisatix.service.push.model.PushPayload;
import com.brisatix.util.app.BaseApplication;
import com.brisatix.util.rx.RxBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.sound.dialect.DialectSoundManager;
import app.util3.EventTracker;
import app.remote.usecase.BindTarget;
import app.remote.usecase.TokenLoginUseCase;
import app.monitor.MonitorFacade;
import app.monitor.MonitorReporter;
import app.monitor.SoundEventLogger;
import app.tracking.PushTracker;
import app.push.sound.SoundSettings;
import app.push.sound.player.SoundDispatcher;
import app.sound.dialect2.SoundStore;
import app.device.DeviceInfo2;
import app.device.NetworkUtils;
import app.device.ui.AppInfoUtils;
import app.device.ui.AppUtils;
import app.json.GsonHelper;
import app.util.log.AppLog;
import app.util.media.AudioUtils;
import app.base.ErrorObserver;
import async.task.TaskRunner;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class PushReceiver {
    /**
     * Only the request matters here; the success callback does nothing with the response.
     */
    public static void uploadClientId(String clientId) {
        TaskRunner.direct().startTask(
                new TokenLoginUseCase(),
                new TokenLoginUseCase.Request(DeviceInfo2.getAppDeviceId(), clientId),
                new ErrorObserver<TokenLoginUseCase.Response2>() {
                    @Override
                    public void onSuccess(TokenLoginUseCase.Response2 r) {

                    }
                }
        );
    }

    public static void reportClientId(String clientId) {
        uploadClientId(clientId);
    }

    public static void notifyUnknownEvent(String event)
    {
        postUnknownEvent(event);
    }
    public static void checkVolumeLevel(Context context) {
        float volumeValue = AudioUtils.getVolumePercent(context);
        // The value is compared as a percentage: 40 sets the low-volume level and records an
        // alert, while 50 or more restores the listening level.
        if (volumeValue < 50){
            PushService2.setSoundLevel(ServiceMessage.MSG_LOW_VOLUME);
            EventTracker.trackVoiceVolumeAlert("音量低");
        } else {
            PushService2.setSoundLevel(ServiceMessage.MSG_LISTENING);
        }
    }

    public static void registerPushClient(final Context context, final String clientId) {
        // 绑定推送客户端并上报

        String[] secret = null;
        try {
            secret = SoundSettings.loadAppCredentials(BaseApplication.getInstance());
            // The bind runs asynchronously; the client id is stored and status reporting starts
            // right away, without waiting for its result.
            TaskRunner.direct().startTask(new BindTarget(),
                    new BindTarget.BindTargetRequest(secret[0], secret[1], clientId, DeviceInfo2.getModel(), DeviceInfo2.getOsVersion()),
                    new ErrorObserver<BindTarget.BindTargetResult2>() {
                        @Override
                        public void onSuccess(BindTarget.BindTargetResult2 bindTargetResult) {
                            // The engine type is set before the id is uploaded, so the token login
                            // happens only after a successful bind.
                            SoundDispatcher.setEngineType(bindTargetResult.getResult().getVoice_way());
                            reportClientId(clientId);
                        }
                    }
            );
            PushService2.setPushClientId(clientId);
            PushService2.startStatusReporting();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("clientId", clientId);
        map.put("where", "receiver");
        if (secret != null) {
            map.put("push_id", secret[0]);
            map.put("push_key", secret[1]);
        }
        MonitorFacade.report("push_receiver", SoundSettings.addPushServiceStatus(context, map));
        timber.log.Timber.d(AppUtils.getProcessName(context));
    }

    public static void handlePushMessage(Context context, String messageId, String payload, long expire) {
        AppLog.debug("messageId:" + messageId);
        AppLog.error("payload:" + payload);
        // Observable.timer is cold, so each subscribe below starts its own 1500 ms timer from the
        // moment that event is handled.
        Observable delay = Observable.timer(1500, TimeUnit.MILLISECONDS);
        // A null or empty payload is ignored completely, including the arrival report.
        if (!TextUtils.isEmpty(payload)) {
            try {
                PushPayload pp = GsonHelper.getInstance().getGson().fromJson(payload, PushPayload.class);
                // extensions go to every sound played for this message and carry the message id
                // and the parsed payload.
                Map<String, Object> extensions = new HashMap<>();
                extensions.put("param_message_id", messageId);
                extensions.put("param_payload", pp);
                //消息延迟时间计算
                long messageIntervalTime = System.currentTimeMillis()
                        - new SnowflakeUUID(messageId).getTime()
                        + SoundSettings.getDelayMillis();
                // Age = now − timestamp taken from the message id + configured delay; e.g. id time
                // 10:00:00.000, now 10:00:02.000, delay 0 gives 2000 ms.
                AppLog.debug("The Message Interval Time: %s", messageIntervalTime);
                // A message counts as fresh when it is younger than 300000 ms (five minutes); only
                // AUDIO_EVENT checks this, and other events act regardless of age.
                boolean playVoice = messageIntervalTime < 5 * 60 * 1000;
                // Arrival is reported before any early return, so every payload that parses is
                // reported.
                reportArrival(context, messageId, payload, expire, pp, playVoice, messageIntervalTime);
                //推送统计
                PushTracker.trackPushShow(pp, messageId);

                if (pp.getAudio() == null) {
                    return;
                }

                List<String> eventList = pp.getAudio().getEvents();
                // Without an event list the audio plays straight away, with no freshness check.
                if (eventList == null) {
                    DialectSoundManager.getInstance().playAudio(pp, messageId);
                    return;
                }
                // Events run in list order; each case ends in continue, which moves on to the next
                // event just as break would.
                for (final String event : eventList) {
                    if (event == null) {
                        continue;
                    }
                    switch (event) {
                        case "DAILY_EVENT":
                            // After the delay this posts both a Daily event and an UnKnow event
                            // carrying "DAILY_EVENT".
                            delay.subscribe(new Consumer() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    RxBus.getDefault().post(new PushEvent.Daily());
                                    notifyUnknownEvent(event);
                                }
                            });
                            continue;
                        case "ORDER_ERROR_EVENT":
                            // 订单异常事件
                            delay.subscribe(new Consumer() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    RxBus.getDefault().post(new PushEvent.OrderError());
                                }
                            });
                            continue;
                        case "BADGE_UPDATE_EVENT":
                            //标记刷新事件
                            RxBus.getDefault().post(new PushEvent.BadgeRefresh());
                            continue;
                        case "CANCEL_ORDER_EVENT":
                            //取消订单
                            if (pp.getAudio() != null && pp.getAudio().getAmountKey() != -1) {
                                SoundDispatcher.getActiveEngine().playIfNotPlayed(SoundDispatcher.getActiveEngine().getCancelOrderSounds(String.valueOf(pp.getAudio().getAmountKey())), extensions);
                            } else {
                                SoundDispatcher.getActiveEngine().playIfNotPlayed(SoundDispatcher.getActiveEngine().getCancelOrderSounds(null), extensions);
                            }
                            continue;
                        case "BIZ_AUDIO_EVENT":
                            //非交易语音
                            final String file = pp.getAudio().getFile();
                            // An empty file name plays nothing; the sound name is added to
                            // extensions only when the store knows the file.
                            if (!TextUtils.isEmpty(file)) {
                                NonTradeSound nonTradeSound = SoundStore.getInstance().getNonTradeSound(file);
                                if (nonTradeSound != null) {
                                    extensions.put("param_sound_name", nonTradeSound.getName());
                                }
                                SoundDispatcher.getActiveEngine().playIfNotPlayed(SoundDispatcher.getActiveEngine().getSingleSound(file), extensions);
                            }
                            continue;
                        case "AOP_NOTICE_EVENT":
                            //Aop通知消息
                            RxBus.getDefault().post(new PushEvent.AopNotice());
                            continue;
                        case "AUDIO_EVENT":
                            // 语音播报
                            if (playVoice) {
                                DialectSoundManager.getInstance().playAudio(pp, messageId);
                                // The volume is checked after each broadcast, which updates the
                                // foreground notification level.
                                checkVolumeLevel(context);
                            } else {
                                AppLog.debug("The Message Has Expired, Drop it!%s", messageIntervalTime);
                            }
                            continue;
                        case "ASSISTANT_EVENT":
                            // 助手事件
                            continue;
                        default:
                            // Any other name is forwarded to bus subscribers as an UnKnow event.
                            postUnknownEvent(event);
                    }
                }
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                MonitorReporter.reportException(e);
            }
        }
    }

    public static void postUnknownEvent(String event) {
        PushEvent.UnKnow unKnow = new PushEvent.UnKnow();
        unKnow.setEvent(event);
        RxBus.getDefault().post(unKnow);
    }

    /**
     * Builds the arrival telemetry map; type and dest are added only when the payload has a
     * location carrying them.
     */
    public static void reportArrival(Context context, String messageId, String payload, long expire, PushPayload pp, boolean playVoice, long messageIntervalTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("clientId", UserSessionPreferences.getPushClientId());
        map.put("payload", payload);
        Location location = pp.getLocation();
        if (location != null) {
            String type = location.getType();
            if (!TextUtils.isEmpty(type)) {
                map.put("type", type);
            }
            String dest = location.getDest();
            if (dest != null) {
                Uri uri = Uri.parse(dest);
                if (uri != null) {
                    map.put("dest", uri.getHost());
                }
            }
        }
        map.put("taskId", messageId);
        map.put("expiry", String.valueOf(expire));
        map.put("intervalTime", messageIntervalTime);
        map.put("playSound", playVoice ? "1" : "0");
        map.put("network_type", NetworkUtils.getNetworkType(context));
        map.put("signal_level", PushService2.getSignalLevel());
        // In both flags 1 means the negative state: the app is in the background or the screen is
        // off.
        map.put("app_status", !AppInfoUtils.isAppForeground(context) ? 1 : 0);
        map.put("screen_status", !AppInfoUtils.isScreenOn(context) ? 1 : 0);
        SoundEventLogger.report("push_receiver_arrived", map);
    }

    public static String identity(String value) {
        return value;
    }

}
