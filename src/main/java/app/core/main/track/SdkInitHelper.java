package app.core.main.track;

import app.log.crash.CrashCapture;
import android.app.Application;

import app.login.onekey.OneLoginDispatcher;
import app.tracking.TrackingDelegate;
import sound.cache.Analytics;
import app.util.log.AppLog;
import app.config2.EnvConfig;
import com.brisatix.service.config.ServiceEnv;
import valnoro.sdk.CameraSdk;

/**
 * Starts the SDKs that may only run after the user has agreed to the privacy statement
 * (WelcomeActivity calls this from the consent dialog; later starts skip the dialog).
 */
public class SdkInitHelper {

    private static volatile boolean initialized;

    public static synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        // Event tracking.
        LogTracker tracker = new LogTracker();
        tracker.init(application);
        Analytics.getInstance().setPlayer(tracker);
        // A push's sound, once played, is reported (push_sound) and marked played at the server.
        app.push.sound.player.SoundDispatcher.setListener(app.tracking.PushTracker::trackPushEvent);
        // Page stays: pages are named by their workflow and reported through the tracker.
        TrackingDelegate pages = new TrackingDelegate();
        Analytics.getInstance().setSounds(pages);
        pages.initialize(application);
        // One-key login reads the SIM operator and device state, hence the consent.
        OneLoginDispatcher.getInstance().init(application);
        // Crashes are kept by the log kit before the default handler runs.
        CrashCapture.getInstance().init(application);
        // The camera SDK's video service (a recorded video's upload), signed with the app's key; a custom
        // API host (this machine's server) serves it too.
        if (EnvConfig.useCustomEnv) {
            valnoro.config.ApiConfig.VIDEO_API_BASE_URL = EnvConfig.apiHost + "/";
        }
        CameraSdk.getInstance().init(application, ServiceEnv.appId, ServiceEnv.appId, ServiceEnv.appSecret);
        AppLog.debug("SdkInitHelper: sdks initialised");
    }
}
