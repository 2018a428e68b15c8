/*
 * Static holder that sets up push delivery and reports on it; every method shares the static
 * fields, and init must run first because it sets appContext. init builds the push manager with
 * providers chosen by server environment and device model, binds SignalStrengthService for signal
 * data, and starts a five-minute device status upload when a push client id is stored.
 * registerPushClient binds an MQTT target through PushRepository, starts MQTT with the returned
 * password, and sends each connection event with network details to MonitorFacade.
 * checkSoundNotification connects to SoundNotificationService with a level derived from media
 * volume. stop undoes the manager, sound connection, signal binding and timer.
 */
package app.notify;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleRegistry;

import com.brisatix.rennevel.data.model.BindTargetResult;
import com.brisatix.rennevel.data.model.DeviceStatus;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.push.PushCallBackImpl;
import com.brisatix.rennevel.push.PushIntentService;
import com.brisatix.rennevel.push.SoundNotificationService;
import com.brisatix.pushservice.mqtt.IMqttConnectListener;
import com.brisatix.pushservice.pushsdk.api.PushInitCallback;
import com.brisatix.pushservice.pushsdk.api.BrisatixPushContextual;
import com.brisatix.pushservice.pushsdk.api.BrisatixPushManager;
import com.brisatix.pushservice.pushsdk.common.PushChannel;
import com.brisatix.pushservice.pushsdk.service.GetuiPushService;
import com.brisatix.pushservice.pushsdk.service.XiaomiPushService;
import com.brisatix.service.cache.service.UserSessionPreferences;
import com.brisatix.service.service.SignalStrengthService;
import com.brisatix.util.app.BaseApplication;
import com.brisatix.util.system.OSUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import async.task.TaskRunner;
import app.base.ErrorObserver;
import app.cache.local.UserManager;
import app.config2.EnvConfig;
import app.device.DeviceInfo2;
import app.device.NetworkUtils;
import app.device.ui.ActivityStack;
import app.device.ui.AppInfoUtils;
import app.monitor.MonitorFacade;
import app.monitor.MonitorReporter;
import app.mqtt.service.MqttServiceConnection;
import app.permission.PermissionHelper;
import app.push.core.PushMessageManager;
import app.push.sound.SoundSettings;
import app.remote.api.LoadingSubscriber;
import app.remote.api.PushRepository;
import app.remote.usecase.UpdateDeviceStatus;
import app.util.log.AppLog;
import app.util.media.AudioUtils;
import app.util2.StringUtils;

import io.reactivex.Observable;

public class PushService2 {
    /**
     * Built in init; null before that and after stop, which is why registerPushClient and
     * updateAckOptimized check it.
     */
    public static BrisatixPushManager pushManager;
    /**
     * Application context taken from the activity in init; ensureContext fills it from
     * ActivityStack only while it is still null.
     */
    public static Context appContext;
    public static boolean mqttConnecting;
    public static String mqttClientId;

    public static SignalStrengthService signalService;
    public static ServiceConnection serviceConnection;
    /**
     * Holds the bindService result. Together with serviceConnection it stops a second bind and
     * gates unbinding.
     */
    public static boolean serviceBound;
    public static Intent serviceIntent;
    public static io.reactivex.disposables.Disposable statusTimer;
    /**
     * Cached copy of the stored push client id read in init. The status timer rereads it on every
     * tick and skips the upload when it is empty.
     */
    public static String pushClientId;
    public static MessengerConnection soundService;
    /**
     * Set once a level message has been sent or a binding started, so later checks do not resend.
     * Cleared when notifications are disabled, so re-enabling them triggers a fresh send.
     */
    public static boolean soundStarted;
    public static final String KEY_PUSH_ENV = "push_env";
    public static final String KEY_APP_FLAG = "app_flag";
    public static final String KEY_CLIENT_BUILD = "client_build";
    public static final String KEY_CLIENT_VERSION = "client_version";
    public static final String KEY_ACK_OPTIMIZED = "ack_optimized";
    public static final String KEY_SYSTEM_VERSION = "system_version";
    public static final String KEY_DEVICE_TYPE = "device_type";
    public static final String KEY_DEVICE_BRAND = "device_brand";
    /**
     * One shared map is handed to the builder through addLogs and again through setExtraLogs, so
     * both init and updateAckOptimized write into the same instance.
     */
    public static Map<String, String> extraLogs = new HashMap<>();

    public static BrisatixPushManager getPushManager() {
        return pushManager;
    }

    /**
     * Returns the value it stores so callers can set and use it in one expression;
     * setMqttConnecting below follows the same pattern.
     */
    public static SignalStrengthService setSignalService(final SignalStrengthService signalService) {
        PushService2.signalService = signalService;
        return signalService;
    }

    public static boolean setMqttConnecting(final boolean connecting) {
        mqttConnecting = connecting;
        return connecting;
    }

    public static void logMqttMessage(final String message) {
        reportMqttEvent(message);
    }

    public static String getPushClientId() {
        return pushClientId;
    }

    /**
     * Binds only when both the stored push client id and the session token are non-empty.
     * Credentials come back as a two-element array: index 0 is reported as push_id and index 1 as
     * push_key. The report at the end runs on every call. When the bind was skipped or loading
     * threw NameNotFoundException, credentials is still null and the two push keys are left out of
     * the map.
     */
    public static void registerPushClient() {
        String[] credentials = null;
        try {
            if (!TextUtils.isEmpty(UserSessionPreferences.getPushClientId()) && !TextUtils.isEmpty(UserManager.getInstance().getSessionToken())) {
                credentials = SoundSettings.loadAppCredentials(BaseApplication.getInstance());

                // mqttConnecting stops a second bind from starting while one is in flight. It is
                // cleared on connect, when the bind or connect fails, and by stop(), so a later
                // call can bind again.
                if (!mqttConnecting) {
                    mqttConnecting = true;
                    // The bind request runs on the io scheduler. doOnError resets the flag before
                    // the error reaches the subscriber, so a failed request does not block later
                    // calls.
                    PushRepository.getInstance()
                            .bindMQTT(credentials[0], credentials[1], UserSessionPreferences.getPushClientId(), DeviceInfo2.getModel())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .doOnError(new io.reactivex.functions.Consumer<Throwable>() {
                                @Override
                                public void accept(final Throwable throwable) {
                                    setMqttConnecting(false);
                                }
                            })
                            .subscribeWith(new LoadingSubscriber<BindTargetResult>(appContext) {
                                @Override
                                public void onNext(@io.reactivex.annotations.NonNull final BindTargetResult bindTargetResult) {
                                    BrisatixPushManager manager = getPushManager();
                                    // If stop cleared the manager while the bind was in flight, or
                                    // the reply has no MQTT password, the flag is reset and no
                                    // connection is attempted.
                                    if (StringUtils.isNotEmpty(bindTargetResult.getMqtt_pwd()) && manager != null) {
                                        manager.setMqttConnectListener(new IMqttConnectListener() {
                                            @Override
                                            public void onConnect(final String message) {
                                                setMqttConnecting(false);
                                                logMqttMessage(message);
                                            }

                                            @Override
                                            public void onFailure(final String message) {
                                                setMqttConnecting(false);
                                                logMqttMessage(message);
                                            }

                                            @Override
                                            public void onSuccess(final String message) {
                                                logMqttMessage(message);
                                            }
                                        }).startMqtt(EnvConfig.configEnv, UserSessionPreferences.getPushClientId(), bindTargetResult.getMqtt_pwd());
                                    } else {
                                        setMqttConnecting(false);
                                    }
                                }
                            });
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // report
        Map<String, Object> pushMap = new HashMap<>();
        pushMap.put("clientId", UserSessionPreferences.getPushClientId());
        pushMap.put("where", "main");
        if (null != credentials) {
            pushMap.put("push_id", credentials[0]);
            pushMap.put("push_key", credentials[1]);
        }
        // addPushServiceStatus returns the map to report, so its result replaces pushMap.
        pushMap = SoundSettings.addPushServiceStatus(appContext, pushMap);
        MonitorFacade.report("push_receiver", pushMap);
    }

    /**
     * Asks for both fine and coarse location through PermissionHelper. Both callbacks are empty,
     * so the outcome is not acted on here.
     */
    public static void requestLocationPermission() {
        String[] permission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        PermissionHelper.getInstance().requestPermissions(appContext, permission, 6, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onPermissionDenied(final String[] deniedPermissions) {
            }
        });
    }

    /**
     * Returns an empty string until onServiceConnected has stored a SignalStrengthService, and
     * again after a disconnect or unbind clears it.
     */
    public static String getNetworkDbm() {
        String networkDbm = "";
        if (null != signalService)
            networkDbm = signalService.getNetworkDbm();
        return networkDbm;
    }

    /**
     * Falls back to -1 under the same conditions as getNetworkDbm.
     */
    public static int getSignalLevel() {
        int level = -1;
        if (null != signalService)
            level = signalService.getSignalLevel();
        return level;
    }

    public static MessengerConnection getSoundService() {
        return soundService;
    }

    /**
     * The trace id is the admin id when the user has one, otherwise a random UUID. Any exception
     * while building or starting the manager is printed and reported, and init still goes on to
     * bind the signal service and start status reporting.
     */
    public static void init(final AppCompatActivity activity) {
        appContext = activity.getApplicationContext();
        LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(activity);
        try {
            User user = UserManager.getInstance().getUser();
            String traceId = UUID.randomUUID().toString();
            if (user != null && user.admin != null && user.admin.id != null)
                traceId = user.admin.id;
            List<Class<?>> services = new ArrayList<>();
            boolean isChinaServerEnv = OSUtils.isChinaServerEnv();
            // In the China server environment GetuiPushService is the only provider. Otherwise
            // XiaomiPushService is always added, and GetuiPushService is added too unless the
            // device model equals "A850+".
            if (isChinaServerEnv) {
                services.add(GetuiPushService.class);
            } else {
                services.add(XiaomiPushService.class);
                if (!"A850+".equals(DeviceInfo2.getModel()))
                    services.add(GetuiPushService.class);
            }

            // Custom environments bind the signal service before the manager is built and add
            // MqttServiceConnection as a provider.
            if (EnvConfig.useCustomEnv) {
                bindSignalService();
                services.add(MqttServiceConnection.class);
            }

            // Records the ack-optimized setting as "1" or "0"; updateAckOptimized can later flip
            // it to "1".
            extraLogs.put(PushService2.KEY_ACK_OPTIMIZED, SoundSettings.isSoundOptimized() ? "1" : "0");
            extraLogs.put(PushService2.KEY_APP_FLAG, "SQBApp");
            pushManager = BrisatixPushManager.newBuilder()
                    .setTraceId(traceId)
                    .appendServiceProvider((Class[]) services.toArray(new Class[0]))
                    .setServerEnv(EnvConfig.envIndex)
                    .addLogs(extraLogs)
                    .build(activity);

            // Turns off Xiaomi handling in PushMessageManager, matching the provider list, which
            // has no XiaomiPushService in this environment.
            if (isChinaServerEnv) {
                PushMessageManager.getInstance().setXiaomiEnabled(false);
            }

            pushManager
                    .setLogEnabled(EnvConfig.isDebugEnv)
                    .registerPushCallback(PushCallBackImpl.class)
                    .registerPushIntentService(PushIntentService.class)
                    .setCallback(new PushInitCallback() {
                        @Override
                        public void onServiceReady(BrisatixPushContextual context) {
                        }

                        @Override
                        public void onChannelReady(BrisatixPushContextual context, PushChannel channel, String clientId) {
                            AppLog.debug("channel %s ready with cid %s", channel.name(), clientId);
                            // The delay is seeded from the manager's time interval only while it
                            // is still 0, so the first channel to become ready sets it and later
                            // channels leave it alone.
                            if (SoundSettings.getDelayMillis() == 0 && getPushManager() != null)
                                SoundSettings.setDelayMillis(getPushManager().getTimeInterval());
                        }
                    }).start(lifecycleRegistry);
        } catch (Exception e) {
            e.printStackTrace();
            MonitorReporter.reportException(e);
        }

        // Runs even if the block above threw; the guard in bindSignalService makes it return at
        // once when the custom-environment call already bound.
        bindSignalService();
        try {
            pushClientId = UserSessionPreferences.getPushClientId();
            if (StringUtils.isNotEmpty(pushClientId))
                startStatusReporting();
        } catch (Exception ignored) {
        }
    }

    /**
     * The isDisposed check prevents a second timer while one is running. interval(0, 5, MINUTES)
     * fires immediately and then every five minutes on the io scheduler. App and screen status are
     * sent as 0 for foreground or screen on and 1 otherwise. The task result and errors are
     * discarded.
     */
    public static void startStatusReporting() {
        if (statusTimer == null || statusTimer.isDisposed()) {
            //每5分钟上报一次设备状态
            statusTimer = Observable.interval(0, 5, TimeUnit.MINUTES)
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribeWith(new io.reactivex.observers.DisposableObserver<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            if (StringUtils.isEmpty(getPushClientId()))
                                return;
                            DeviceStatus status = new DeviceStatus().setClient_id(getPushClientId())
                                    .setNetwork_type(NetworkUtils.getNetworkTypeCode(BaseApplication.getInstance()))
                                    .setSignal_level(getSignalLevel())
                                    .setApp_status(AppInfoUtils.isAppForeground(BaseApplication.getInstance()) ? 0 : 1)
                                    .setScreen_status(AppInfoUtils.isScreenOn(BaseApplication.getInstance()) ? 0 : 1);
                            TaskRunner.direct().startTask(new UpdateDeviceStatus(), new UpdateDeviceStatus.UpdateDeviceStatusRequest(status),
                                    new ErrorObserver<UpdateDeviceStatus.UpdateDeviceStatusResult>() {
                                        @Override
                                        public void onSuccess(UpdateDeviceStatus.UpdateDeviceStatusResult updateDeviceStatusResult) {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }
                                    });
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Forwards the level only when a sound connection exists; otherwise the call does nothing.
     */
    public static void setSoundLevel(final int level) {
        if (null != soundService)
            soundService.sendMessage(level);
    }

    public static void setPushClientId(final String pushClientId) {
        PushService2.pushClientId = pushClientId;
    }

    public static void ensureContext(final boolean activityContext) {
        if (activityContext && appContext == null) {
            appContext = ActivityStack.getInstance().getBottomActivity();
        }
    }

    /**
     * If the bind fails, serviceBound stays false, so the next call builds a new connection and
     * tries again. The service reference is stored on connect and cleared on disconnect. A binder
     * that is not a SignalBinder makes the cast fail, and the error is only printed.
     */
    public static void bindSignalService() {
        if (serviceBound && null != serviceConnection)
            return;
        Intent intent = new Intent(appContext, SignalStrengthService.class);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                try {
                    SignalStrengthService.SignalBinder myBinder = (SignalStrengthService.SignalBinder) service;
                    setSignalService(myBinder.getService());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {
                setSignalService(null);
            }
        };

        serviceBound = appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Three cases. With notifications on and the service running, the level is sent once per
     * soundStarted cycle, and only through an existing connection. With the service not running, a
     * connection is created with the level and bound if none exists, and soundStarted is set
     * either way. With notifications off, soundStarted is cleared.
     */
    public static void checkSoundNotification() {
        if (AppInfoUtils.isNotificationEnabled(appContext)) {
            if (AppInfoUtils.isServiceRunning(appContext, SoundNotificationService.class)) {
                if (null != soundService && !soundStarted) {
                    int level = ServiceMessage.MSG_LOW_VOLUME;

                    float volumePercent = AudioUtils.getVolumePercent(appContext);
                    // Volume below 50 selects MSG_LOW_VOLUME and anything else selects
                    // MSG_LISTENING. For example, 40 gives low volume and exactly 50 gives
                    // listening.
                    if (volumePercent < 50)
                        level = ServiceMessage.MSG_LOW_VOLUME;
                    else
                        level = ServiceMessage.MSG_LISTENING;
                    soundService.sendMessage(level);
                    soundStarted = true;
                }
            } else {
                if (null == soundService) {
                    int level = ServiceMessage.MSG_LOW_VOLUME;
                    float volumePercent = AudioUtils.getVolumePercent(appContext);
                    if (volumePercent < 50)
                        level = ServiceMessage.MSG_LOW_VOLUME;
                    else
                        level = ServiceMessage.MSG_LISTENING;
                    soundService = new MessengerConnection(appContext.getApplicationContext(), SoundNotificationService.class, level);
                    soundService.bind();
                }
                soundStarted = true;
            }
        } else {
            soundStarted = false;
        }
    }

    /**
     * Each step checks its own field, so a second call finds nothing left to undo. Clearing
     * mqttConnecting here lets registerPushClient bind again once init has built a new manager.
     * appContext is kept.
     */
    public static void stop() {
        if (null != pushManager) {
            pushManager.stopService();
            pushManager = null;
            mqttConnecting = false;
        }

        stopSoundService();

        unbindSignalService();

        if (null != statusTimer && !statusTimer.isDisposed()) {
            statusTimer.dispose();
            statusTimer = null;
        }
    }

    public static void release() {
    }

    /**
     * serviceBound is cleared before unbinding. serviceConnection is kept, but bindSignalService
     * checks both fields, so the next call creates a fresh connection.
     */
    public static void unbindSignalService() {
        if (serviceBound && null != serviceConnection) {
            serviceBound = false;
            appContext.unbindService(serviceConnection);
            setSignalService(null);
        }
    }

    public static void stopSoundService() {
        if (null != soundService) {
            soundService.unbind();
            soundService = null;
        }
    }

    /**
     * Without a manager, the call returns before touching extraLogs, so the stored flag keeps its
     * old value.
     */
    public static void updateAckOptimized() {
        if (pushManager != null) {
            extraLogs.put(PushService2.KEY_ACK_OPTIMIZED, "1");
            pushManager.setExtraLogs(extraLogs);
        }
    }

    /**
     * Any exception, including a failure to load credentials, is printed and the event is not
     * reported.
     */
    public static void reportMqttEvent(final String message) {
        try {
            String[] credentials = SoundSettings.loadAppCredentials(BaseApplication.getInstance());
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("clientId", UserSessionPreferences.getPushClientId());
            eventMap.put("mqttClientId", mqttClientId);
            eventMap.put("push_id", credentials[0]);
            eventMap.put("push_key", credentials[1]);
            eventMap.put("networkOperator", NetworkUtils.getNetworkOperator(appContext));
            eventMap.put("networkType", NetworkUtils.getNetworkType(appContext));
            eventMap.put("networkDbm", getNetworkDbm());
            eventMap.put("signalLevel", getSignalLevel());
            eventMap.put("message", message);
            MonitorFacade.report("mqtt", eventMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
