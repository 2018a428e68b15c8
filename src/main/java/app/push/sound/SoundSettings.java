/*
 * Keeps the app's sound settings as static accessors over the default PreferenceStore, so the
 * values survive restarts, plus a few values held only in memory. The voice setting selects the
 * playback engine and is read by SoundDispatcher when that class loads. It also caches push app
 * credentials from manifest metadata and reports which push services are running in the app's
 * processes.
 */
package app.push.sound;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.brisatix.service.push.model.AudioPolicy;
import com.brisatix.util.app.BaseApplication;

import java.util.Map;

import app.session.storage.PreferenceStore;

public class SoundSettings {

    /**
     * Taken from BaseApplication when the class is loaded.
     */
    public static final Context appContext = BaseApplication.getInstance();

    /**
     * Null until loadAppCredentials first succeeds, after which the same array is returned.
     */
    public static String[] appCredentials;
    /**
     * Held only in memory, so it is 0 in a new process until setDelayMillis is called.
     */
    public static long delayMillis;
    public static final String AUDIO_POLICY_KEY = "audio_policy";
    /**
     * Once set true, isSoundOptimized returns true without reading the stored value.
     */
    public static boolean soundOptimizedFlag = false;

    public static String[] loadAppCredentials(Context context) throws PackageManager.NameNotFoundException {
        if (appCredentials == null) {
            // Throws NameNotFoundException if the package lookup fails, which leaves the cache
            // null so a later call tries again.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appCredentials = new String[]{
                    info.metaData.getString("WOSAIPUSH_APPID"),
                    info.metaData.getString("WOSAIPUSH_APPKEY")
            };
        }
        return appCredentials;
    }

    public static AudioPolicy getAudioPolicy() {
        // Falls back to policy 1 when nothing is stored; setAudioPolicy writes the int from
        // getPolicy under the same key.
        int policy = PreferenceStore.getDefault().getIntOr(AUDIO_POLICY_KEY, 1);
        return AudioPolicy.createPolicy(policy);
    }

    public static boolean isSoundOptimized() {
        if (soundOptimizedFlag) {
            return true;
        }
        return PreferenceStore.getDefault().getBooleanOr("soundOptimized", false);
    }

    public static float getSpeakSpeed() {
        return PreferenceStore.getDefault().getFloatOr("speakSpeed", 1F);
    }

    public static long getDelayMillis() {
        return delayMillis;
    }

    public static String getVoice() {
        // The default "pool" matches EngineType.ENGINE_POOL.
        return PreferenceStore.getDefault().getStringOr("voice", "pool");
    }

    public static void setVoice(String voice) {
        PreferenceStore.getDefault().putString("voice", voice);
    }

    public static void setAudioPolicy(AudioPolicy audioPolicy) {
        PreferenceStore.getDefault().putInt(AUDIO_POLICY_KEY, audioPolicy.getPolicy());
    }

    public static void setSoundOptimized(boolean optimized) {
        // Updates both the in-memory flag and the stored value, so the next read agrees either
        // way.
        soundOptimizedFlag = optimized;
        PreferenceStore.getDefault().putBoolean("soundOptimized", optimized);
    }

    public static void setSpeakSpeed(float speed) {
        PreferenceStore.getDefault().putObject("speakSpeed", speed);
    }

    public static void setDelayMillis(long delay) {
        delayMillis = delay;
    }

    public static Map<String, Object> addPushServiceStatus(Context context, Map<String, Object> statusMap) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager or a service list the map is returned untouched, with neither
        // key added.
        if (activityManager == null || activityManager.getRunningServices(Integer.MAX_VALUE) == null) {
            return statusMap;
        }
        boolean xiaomiRunning = false;
        boolean getuiRunning = false;
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (service == null || service.service == null) continue;
            // Services whose process name does not start with the package name are ignored; a null
            // process name is kept.
            if (service.process != null && !service.process.startsWith(context.getPackageName())) continue;
            if ("com.brisatix.pushservice.pushsdk.service.BrisatixGetuiService".equals(service.service.getClassName())) {
                getuiRunning = true;
            } else if (Build.BRAND.equalsIgnoreCase("xiaomi") || "com.xiaomi.mipush.sdk.MessageHandleService".equals(service.service.getClassName()) || "com.xiaomi.push.service.XMPushService".equals(service.service.getClassName())) {
                xiaomiRunning = true;
            }
        }
        // Both keys are written once the scan runs, false when nothing matched.
        statusMap.put("xiaomi push service", xiaomiRunning);
        statusMap.put("getui push service", getuiRunning);
        return statusMap;
    }

}
